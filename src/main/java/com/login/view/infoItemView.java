/*
 * Shows one profile field as a titled row and, when the field is editable, opens a page to change
 * it on tap. The owner sets data and parant before calling loadData: data[0] is the title, data[1]
 * "true" marks it editable, data[2] is the key whose value is shown, and data[3] is a url that
 * modify passes on.
 */
package com.login.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zenvitor.Utils.JumpPageUtils;
import com.login.LoginUtil;
import com.fennetra.platfrom.rcpingan.LBBaseActivity;
import com.fennetra.platfrom.rcpingan.ModifyActivity;
import com.fennetra.platfrom.rcpingan.ModifyPwdActivity;
import com.fennetra.platfrom.rcpingan.R;

public class infoItemView extends RelativeLayout implements OnClickListener{
	TextView item_title;//标题
	private TextView item_content;//内容
	private View item_right_image;
	private Button btn_Check;
	private RelativeLayout item_info;
	public String[] data;
	public LBBaseActivity parant;
	/**
	 * Key "next_one_phone" shows the phone number; any other key is read through getMemInfo. A
	 * short or null data array is caught and printed.
	 */
	public void loadData(){
		try {
			item_title.setText(data[0]);
			if("true".equalsIgnoreCase(data[1])){//可以修改
				// The listener is added only for editable rows, so other rows do not react to
				// taps.
				item_info.setOnClickListener(this);
				item_right_image.setVisibility(View.VISIBLE);
			}else{//不可以修改
				item_right_image.setVisibility(View.INVISIBLE);
			}
			if("next_one_phone".equalsIgnoreCase(data[2])){//手机号码
				item_content.setText(LoginUtil.getinterface().getPhoneNum());
			}else{
			 item_content.setText(LoginUtil.getinterface().getMemInfo(data[2]));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	Context context;
	public infoItemView(Context context) {
		super(context);
		this.context=context;
		init(context);
	}
	public infoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init(context);
	}

	public void  modify(){
		try{
		// "modifyPwd" opens ModifyPwdActivity without a bundle; any other key opens ModifyActivity
		// with url, key and title, which needs data[3]. An array without it throws, and nothing
		// opens.
		if("modifyPwd".equals(data[2].toString())){//是修改密码,跳转到修改密码页面
				JumpPageUtils.jump2PageWithDefaultAnim(parant, ModifyPwdActivity.class);
			}else{//其他信息
				Bundle bundle=new Bundle();
				bundle.putString("url", data[3]);
				bundle.putString("key", data[2]);//信息
				bundle.putString("title", data[0]);//标题
				JumpPageUtils.jump2PageWithDefaultAnim(parant, ModifyActivity.class, bundle);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Inflates item_info_view into this layout; only item_info is wired to onClick, and only in
	 * loadData.
	 */
	void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.item_info_view, this);	
		item_title=(TextView) findViewById(R.id.item_title);
		item_content=(TextView) findViewById(R.id.item_content);
		item_right_image=findViewById(R.id.item_right_image);
		item_info=(RelativeLayout) findViewById(R.id.item_info);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_info:
			modify();
			break;

		default:
			break;
		}
	}
}
