/*
 * Holds one car record parsed from a server HashMap, in two shapes. The one-argument fromHashMap
 * fills the lost-car fields and copies lostTime into timeValue, which getTimeStr formats and
 * caches. The two-argument form fills only the fields of type 2 or type 3 and records the type for
 * the adapter's row choice. Both forms return null when a value in the map is not a String.
 */
package com.fennetra.model;

import com.Zenvitor.Utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CarListModel {
	public String lostCardNumber = null;
	public String lostTime = null;
	public String lostAddressDesc = null;
	public String vehsImagePath = null;
	public String searchId = null;
	public String timeValue = null;
	public String mTimeStr = null;

	/**
	 * Set to 2 or 3 by the two-argument fromHashMap; stays 0 for models made by the one-argument
	 * form.
	 */
	public int type = 0;

    public boolean canClick = false;
    
    /**
     * Caches the result in mTimeStr. timeValue must be epoch milliseconds as text. "0" formats to
     * 1970-01-01 in the default time zone. A parse failure returns null and is retried on the next call.
     */
    public String getTimeStr(){
    	if(!StringUtil.isEmpty(mTimeStr))
    		return mTimeStr;
    	try{
    		// A null timeValue makes parseLong throw, so the method returns null for models
    		// without a lost time.
    		Date nowTime = new Date(Long.parseLong(timeValue));
    		// Zero-padded 24-hour fields make these strings sort as text in time order, for
    		// example 2 PM gives 14.
    		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    		mTimeStr = sdFormatter.format(nowTime);
    	}catch(Exception e){
    		
    	}
    	
    	return mTimeStr;
    }
  	public String appearTime = null;
  	public String address = null;
  	public String uploadTime = null;
  	public String uploadImagePath = null;
  	public String mobilePhone = null;
  	
  	public static CarListModel fromHashMap(HashMap<String, Object> item,int type) {
  		CarListModel dataModel = null;
		// A non-String value makes the cast throw ClassCastException, caught below so the whole
		// call returns null rather than a half-filled model.
		try {
			dataModel = new CarListModel();
			// Type is set before the branch, so any other type still yields a model whose only set
			// field is type.
			dataModel.type = type;

			if(type == 2){
				dataModel.appearTime = (String) item.get("appearTime");
				dataModel.address = (String) item.get("address");
			}
			else if(type == 3){
				dataModel.address = (String) item.get("address");
				dataModel.uploadTime = (String) item.get("uploadTime");
				dataModel.uploadImagePath = (String) item.get("uploadImagePath");
				dataModel.mobilePhone = (String) item.get("mobilePhone");
			}

		} catch (Exception e) {
			e.printStackTrace();
			dataModel = null;
		}
		return dataModel;
	}
	public static CarListModel fromHashMap(HashMap<String, Object> item) {
		CarListModel dataModel = null;
		try {
			dataModel = new CarListModel();
			dataModel.lostCardNumber = (String) item.get("vehsNumber");
			dataModel.lostTime = (String) item.get("lostTime");
			dataModel.lostAddressDesc = (String) item.get("lostAddressDesc");
			dataModel.vehsImagePath = (String) item.get("vehsImagePath");
			dataModel.searchId = (String) item.get("searchId");
			// timeValue mirrors lostTime so getTimeStr formats the lost time, for example "0"
			// becomes 1970-01-01 00:00:00 in the default time zone.
			dataModel.timeValue = dataModel.lostTime;
		} catch (Exception e) {
			e.printStackTrace();
			dataModel = null;
		}
		return dataModel;
	}
}
