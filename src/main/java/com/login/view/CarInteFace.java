/*
 * Declares the four callbacks a car row uses to report its button taps, each given the row index,
 * vehicle id and row JSON.
 */
package com.login.view;

import com.alibaba.fastjson.JSONObject;

public interface CarInteFace {
	public void carCheck(int index,String vehsId,JSONObject jsonObject);
	public void carAlert(int index,String vehsId,JSONObject jsonObject);
	public void carUnAlert(int index,String vehsId,JSONObject jsonObject);
	public void carUnAlert1(int index,String vehsId,JSONObject jsonObject);
}
