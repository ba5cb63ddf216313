/*
 * Shows one vehicle as a list row and lets the user change its status or act on it. loadData fills
 * the texts and picture from the row JSON and then calls changeState. changeState takes the status
 * from a value stored under vehsId+"state" or, when there is none, from the JSON, and sets the
 * icon, cover and release buttons to match. Tapping the centre icon posts a new status through
 * startRequest, and only a "00" reply stores that status and redraws the row. The other buttons go
 * to the inteFace callbacks and are ignored while inteFace is null.
 */
package com.login.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Config.EnvironmentUtil;
import com.Zenvitor.Utils.DialogUtil;
import com.Zenvitor.Utils.StringUtil;
import com.alibaba.fastjson.JSONObject;
import com.lib.Network.AppImageLoader;
import com.lib.Network.AppJsonRequest;
import com.lib.Network.RequestManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lib.Utils.DLog;
import com.lib.db.LoginStorage;
import com.login.LoginUtil;
import com.fennetra.platfrom.rcpingan.R;
import com.fennetra.platfrom.rcpingan.RctdApp;

import java.util.HashMap;
import java.util.Map;

public class CarItemView extends RelativeLayout implements OnClickListener{
    private ImageView car_leftImage,car_centerImage;
    private TextView tv_num,tv_color;
    private Button btn_Check,btn_alert,btn_unalert,btn_Check1,btn_unalert1;
    private View layout_cover;
    /**
     * Row JSON; if it is set before loadData, car_data is not parsed.
     */
    public JSONObject objectMap;
    public String car_data,vehsId;
    /**
     * Passed back unchanged to every inteFace callback.
     */
    public int index=0;
    /**
     * Status last drawn by changeState; any unrecognised value is stored as 1, which onClick
     * relies on when it picks the next status.
     */
    private int vehsStatus;
    /**
     * Status sent by the last centre-icon tap, read again in the response listener so the same
     * value is stored on success.
     */
    private String status;
    Context context;
	public Handler handler;
    //表示点击了哪个按钮的回调
    public CarInteFace inteFace;
	public CarItemView(Context context) {
		super(context);
		this.context=context;
		init(context);
	}
	public CarItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init(context);
	}
	/**
	 * Needs vehsId and objectMap already set by loadData; a missing or non-numeric status throws
	 * here.
	 */
	public void changeState(){
		Object object=LoginStorage.get(vehsId+"state");
		// The stored value wins over the JSON, so a status confirmed by a successful request
		// outlives the JSON the row was loaded with.
		if(object==null||object==""){
			vehsStatus=Integer.parseInt(objectMap.get("vehsStatus").toString());
		}else{
			vehsStatus=Integer.parseInt(object.toString());
		}
		// Cover and icon are reset first so a row redrawn from an alert or armed state does not
		// keep them for an available one.
		layout_cover.setVisibility(View.INVISIBLE);
		car_centerImage.setEnabled(true);
		if(vehsStatus==4){//已报警
			car_centerImage.setImageResource(R.drawable.state_alert);
			// A disabled view does not deliver clicks, so the centre icon can only be tapped in
			// states 1 and 2.
			car_centerImage.setEnabled(false);
		}else if(vehsStatus==3||vehsStatus==31){//已布防
			layout_cover.setVisibility(View.VISIBLE);
			car_centerImage.setImageResource(R.drawable.state_close);
			car_centerImage.setEnabled(false);
            // State 3 shows btn_unalert, which reports carUnAlert; state 31 shows btn_unalert1,
            // which reports carUnAlert1.
            if(vehsStatus==3){
            	btn_unalert.setVisibility(View.VISIBLE);
            	btn_unalert1.setVisibility(INVISIBLE);
            }else{
            	btn_unalert1.setVisibility(View.VISIBLE);
            	btn_unalert.setVisibility(INVISIBLE);
            }
		}else if(vehsStatus==2){//暂停服务
			car_centerImage.setImageResource(R.drawable.state_close);
		}else{//可用
			car_centerImage.setImageResource(R.drawable.open);
			// Any other value, for example 0 or 5, is drawn as available and normalised to 1.
			vehsStatus=1;
		}
	}
	/**
	 * A missing key throws; the exception is printed and the fields after it, including
	 * changeState, are skipped.
	 */
	public void loadData(){
		try {
			if(objectMap==null)
				objectMap=JSONObject.parseObject(car_data);
    	  String  vehsNumber=objectMap.get("vehsNumber").toString();
    	  tv_num.setText(vehsNumber);
    	  String vehsModel=objectMap.get("vehsModel").toString();
    	  vehsId=objectMap.get("vehsId").toString();
    	  String vehsColor=objectMap.get("vehsColor").toString();
    	  tv_color.setText(vehsModel+" "+vehsColor);
    	  String imageUrl=objectMap.get("vehsImg").toString();
          AppImageLoader.getInstance().getNetworkImage(car_leftImage, imageUrl, 0, R.drawable.img1); // 加载图片
          changeState();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//发送请求，成功后保存并刷新车辆状态
	public void startRequest(HashMap<String, String> postdata, final String Flag)
	{
			// Base server URL with Flag appended, for example "vehs-status", passed through
			// ConvertToAppUrl.
			String url = StringUtil.ConvertToAppUrl(EnvironmentUtil.BASEServerUrl+Flag, 1);
					AppJsonRequest request = new AppJsonRequest(url, postdata, new Response.Listener<Map<String, Object>>() {
						@Override
						public void onResponse(Map<String, Object> response) {
							DLog.d(getClass().getName(), response.toString());
							String result=response.get("resultCode").toString();
							if("00".equals(result)){//成功
								// Stored under the same key changeState reads, so the redraw right
								// after shows the new status.
								LoginStorage.set(vehsId+"state", status);
								changeState();
							}else if(LoginUtil.getinterface().getState(result)){
								// When getState accepts the code, no dialog is shown; the current
								// activity's reloadHandler receives -888 after 100 ms.
								RctdApp.getInstance().currentActivity.reloadHandler.sendEmptyMessageDelayed(-888,100);
							}else{
								// Logout codes clear the login and password and send 9999 before
								// any error message is shown.
								if (LoginUtil.getinterface().getLoginOutState(result)){//登出状态
									LoginUtil.getinterface().loginOut();
									LoginUtil.getinterface().setPWD("");
									RctdApp.getInstance().currentActivity.reloadHandler.sendEmptyMessage(9999);
								}
								String errorMsg = (String) response.get("errorMsg");
								if (!StringUtil.isEmpty(errorMsg)) {//不为空的话
									DialogUtil.getInstance().ShowAppConfirmDialog(CarItemView.this.getContext(), "提示", errorMsg, new String[]{"知道了"}, null);
								}
							}
	                    	// The progress box is removed on every reply path; the error listener
	                    	// does the same.
	                    	DialogUtil.getInstance().deleteProgressBox();
						}
					}, new Response.ErrorListener() {//请求失败
						@Override
						public void onErrorResponse(VolleyError error) {
							DialogUtil.getInstance().deleteProgressBox();
			                DialogUtil.getInstance().ShowAppConfirmDialog(CarItemView.this.getContext(), "提示", "当前网络不给力,请检查网络配置", new String[]{"知道了"}, null);
						}
					});
					// The tag is Flag so the cancel button's cancelAll(Flag) finds it; any other
					// queued request with the same tag is cancelled as well.
					request.setTag(Flag);
					DialogUtil.getInstance().AddSendProgressBox(context, "加载中...", true, new OnClickListener() {
						@Override
						public void onClick(View v) {
							RequestManager.getRequestQueue().cancelAll(Flag); //取消这个请求
							DialogUtil.getInstance().deleteProgressBox();//关闭加载框
						}
					}, Flag);
					RequestManager.getRequestQueue().add(request);//添加该请求
		}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Toggles between the two tappable states: state 1 sends "2", state 2 sends "1".
		case R.id.car_centerImage:
			status="2";
			if(vehsStatus!=1){
				status="1";
			}
			HashMap< String, String > map= new  HashMap<>();
			map.put("vehsId", vehsId);
			map.put("vehsStatus", status);
			startRequest(map, "vehs-status");
			break;
		// Both check buttons report the same carCheck callback.
		case R.id.btn_Check:
		case R.id.btn_Check1:
			if(inteFace!=null)
				inteFace.carCheck(index,vehsId, objectMap);
			break;
		case R.id.btn_alert:
			if(inteFace!=null)
				inteFace.carAlert(index,vehsId, objectMap);
			break;
		case R.id.btn_unalert:
			if(inteFace!=null)
				inteFace.carUnAlert(index,vehsId, objectMap);
			break;
		case R.id.btn_unalert1:
			if(inteFace!=null)
				inteFace.carUnAlert1(index,vehsId, objectMap);
			break;

		default:
			break;
		}
	}
	/**
	 * Inflates item_car into this layout and routes every button and the centre icon to onClick.
	 */
	void init(Context context){
		LayoutInflater.from(context).inflate(R.layout.item_car, this);
		btn_Check=(Button) findViewById(R.id.btn_Check);
		btn_Check1=(Button) findViewById(R.id.btn_Check1);
		btn_Check.setOnClickListener(this);
		btn_Check1.setOnClickListener(this);
		btn_alert=(Button) findViewById(R.id.btn_alert);
		btn_alert.setOnClickListener(this);
		btn_unalert1=(Button) findViewById(R.id.btn_unalert1);
		btn_unalert1.setOnClickListener(this);
		btn_unalert=(Button) findViewById(R.id.btn_unalert);
		btn_unalert.setOnClickListener(this);
		tv_num=(TextView) findViewById(R.id.tv_num);
		tv_color=(TextView) findViewById(R.id.tv_color);
        car_leftImage=(ImageView) findViewById(R.id.car_leftImage);
        car_centerImage=(ImageView) findViewById(R.id.car_centerImage);
        layout_cover=findViewById(R.id.layout_cover);
		car_centerImage.setOnClickListener(this);
	}
}
