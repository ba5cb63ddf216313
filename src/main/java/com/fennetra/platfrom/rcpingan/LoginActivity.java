/*
 * Phone-and-password login screen that runs a chain of requests. loginClick posts mem-login, and
 * its success stores the login data, phone and password through LoginUtil, then calls
 * uploadPushId. uploadPushId sends the push client id through its own Volley request. Result code
 * "00" saves the id in SessionStorage and starts mem-info, whose success saves member info and
 * closes the screen. Other result codes go through LoginUtil's checks and may log out or show the
 * server's message. Forget and register buttons open their own screens, and validData keeps the
 * submit button in step with the inputs.
 */
package com.fennetra.platfrom.rcpingan;

import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Config.EnvironmentUtil;
import com.Zenvitor.Utils.DialogUtil;
import com.Zenvitor.Utils.JumpPageUtils;
import com.Zenvitor.Utils.StringUtil;
import com.Zenvitor.Utils.TextChangeListener;
import com.Zenvitor.view.NewEditText;
import com.igexin.sdk.PushManager;
import com.lib.CommonData.MAPPHONE;
import com.lib.Network.AppJsonRequest;
import com.lib.Network.RequestManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lib.Utils.DLog;
import com.lib.Utils.ToastUtils;
import com.lib.db.LocalStorage;
import com.lib.db.SessionStorage;
import com.login.LoginUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends LBBaseActivity implements TextChangeListener {
	Button btn_forget, btn_register;
	Button btn_next;
	private NewEditText et_phone, et_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			loginClick();
			break;
		case R.id.lReturn:
		case R.id.btnReturn:
			this.finish();
			break;
		case R.id.btn_forget:
			forgetPwd();
			break;
		case R.id.btn_register:
			register();
			break;
		default:
			break;
		}
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.cty_login_index;
	}

	@Override
	protected void init_bundle_params(Bundle bundleExtra) {
	}

	@Override
	protected void init_head_params() {
	}

	@Override
	protected void init_foot_params() {
	}

	/**
	 * 获取状态栏高度
	 */
	public int getStatusBarHeight() {
		int result = 0;
		// Asks the platform for its own status bar dimension. getIdentifier returns 0 when it is
		// absent, so the height then stays 0.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	protected void init_body_params() {
		LinearLayout layout_bg = (LinearLayout) findViewById(R.id.layout_bg);
		// Fills the screen below the status bar: a 1920-pixel screen with a 72-pixel bar gives
		// 1848 pixels of height.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MAPPHONE.Activity_width,
				MAPPHONE.ScreenHeight - getStatusBarHeight());
		layout_bg.setLayoutParams(params);
		RelativeLayout layout_content = (RelativeLayout) findViewById(R.id.layout_content);
		RelativeLayout.LayoutParams paramsContent = new RelativeLayout.LayoutParams(MAPPHONE.Activity_width,
				MAPPHONE.ScreenHeight - getStatusBarHeight());
		layout_content.setLayoutParams(paramsContent);
		findViewById(R.id.lReturn).setOnClickListener(this);
		findViewById(R.id.btnReturn).setOnClickListener(this);
		btn_next = (Button) this.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		btn_forget = (Button) this.findViewById(R.id.btn_forget);
		btn_forget.setOnClickListener(this);
		btn_register = (Button) this.findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		et_phone = (NewEditText) findViewById(R.id.et_phone);
		et_phone.changeListener = this;
		et_pwd = (NewEditText) findViewById(R.id.et_pwd);
		et_pwd.changeListener = this;
		// Prefills the phone from storage. Any exception while reading it is printed and the field
		// is left as it was.
		try {
			et_phone
					.setText(LocalStorage.get("LOCAL_PHONE_NUM")
							.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void validData() {
		// Needs exactly 11 phone characters and at least 6 password characters, so 11 and 5 keep
		// the button disabled.
		if (et_phone.getText().length() == 11 && et_pwd.getText().length() >= 6) {
			btn_next.setEnabled(true);
			btn_next.setBackgroundResource(R.drawable.btn_blue_round_40dp_selector);
		} else {
			btn_next.setEnabled(false);
			btn_next.setBackgroundResource(R.drawable.btn_blue_round_40dp_disable);
		}
	}

	@Override
	protected void init_finished() {
		// 判断控件是否需要更新内容
		validData();
	}

	@Override
	protected String getStatisticPageID() {
		return null;
	}

	public void uploadPushId() {
		try {
			String pushId = PushManager.getInstance().getClientid(this);
			final String url = "upload-pushid";
			HashMap<String, String> mDate = new HashMap<String, String>();
			mDate.put("pushId", pushId);
			// The progress box is removed at the end of the response handler and in the error
			// handler.
			DialogUtil.getInstance().AddSendProgressBox(this, "加载中...", false,
					null, url);
			
			Log.e("pushid", "LoginActivity push id :" + pushId);
			AppJsonRequest JsonRequest = new AppJsonRequest(
					StringUtil.ConvertToAppUrl(EnvironmentUtil.BASEServerUrl + url, 1), mDate,
					new Response.Listener<Map<String, Object>>() {

						@Override
						public void onResponse(Map<String, Object> response) {
							DLog.d(getClass().getName(), response.toString());
							String resultCode = response.get("resultCode")
									.toString();
							// Only "00" counts as success and moves on to fetching member info.
							if ("00".equals(resultCode)) {
								String pushId = PushManager.getInstance()
										.getClientid(LoginActivity.this);
								SessionStorage.set("PUSHID_UPLOAD", pushId);
								getMemInfo();
							} else {
								// When LoginUtil's getState accepts the code, the current
								// activity's reload handler gets -888 after 100 ms and no dialog
								// is shown.
								if (LoginUtil.getinterface()
										.getState(resultCode)) {
									RctdApp.getInstance().currentActivity.reloadHandler
											.sendEmptyMessageDelayed(
													-888, 100);
								} else {
									// Codes LoginUtil treats as logged out clear the stored
									// password, log out and send 9999 before any error message is
									// shown.
									if (LoginUtil.getinterface()
											.getLoginOutState(resultCode)) {
										LoginUtil.getinterface().setPWD("");
										LoginUtil.getinterface().loginOut();
										RctdApp.getInstance().currentActivity.reloadHandler
												.sendEmptyMessage(9999);
									}
									final String errorMsg = (String) response
											.get("errorMsg");
									// The server's message is only shown when it is non-empty.
									if (!StringUtil.isEmpty(errorMsg)) {
										DialogUtil
												.getInstance()
												.ShowAppConfirmDialog(
														LoginActivity.this,
														"提示",
														errorMsg,
														new String[] { "知道了" },
														null);
									}
								}
							}
							DialogUtil.getInstance().deleteProgressBox();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							DialogUtil.getInstance().deleteProgressBox();
							DialogUtil.getInstance().ShowAppConfirmDialog(
									LoginActivity.this, "提示", "当前网络不给力,请检查网络配置",
									new String[] { "知道了" }, null);
						}
					});
			// Tagging with the request name lets the Volley queue cancel it by that tag.
			JsonRequest.setTag(url);
			RequestManager.getRequestQueue().add(JsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void updateView_success(String requestUrl, Object retData) {
		if (requestUrl.contains("mem-login")) {
			if (retData instanceof HashMap<?, ?>) {
				HashMap<String, Object> retMap = (HashMap<String, Object>) retData;
				// Login data is saved before the push upload, so the follow-up requests run with
				// the new session.
				LoginUtil.getinterface().saveLoginInfo(retMap);
				LocalStorage.set("SAVE_PHONE_KEY", et_phone.getText()
						.toString());
				ToastUtils.getInstance().showTip(this, "登录成功");
				LoginUtil.getinterface().setPhoneNum(
						et_phone.getText().toString());
				LoginUtil.getinterface().setPWD(et_pwd.getText().toString());
				// Continues the chain; this screen only closes after mem-info succeeds.
				uploadPushId();
			}
		} else if (requestUrl.contains("mem-info")) {
			// 获取会员信息
			if (retData instanceof HashMap<?, ?>) {
				HashMap<String, Object> retMap = (HashMap<String, Object>) retData;
				LoginUtil.getinterface().saveMemberInfo(retMap);
				// Closing here ends the login flow after member info is stored.
				finish();
			}
		}
	}

	public void getMemInfo() {
		mPostdata.clear();
		mPostdata = new HashMap<String, String>();
		this.requestData("mem-info", mPostdata, "加载中...", true, true);
	}

	@Override
	protected void updateView_fail(String requestUrl, String failInfo) {
		View.OnClickListener onclick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		};
		android.view.View.OnClickListener[] clicks = new android.view.View.OnClickListener[] { onclick };
		// Every failed request in the chain that goes through requestData ends in this one-button
		// dialog.
		confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(this,
				"提示", failInfo, new String[] { "知道了" }, clicks);

	}

	@Override
	public String inBackgroundHandler(String requestUrl, String retData) {
		return null;
	}

	@Override
	protected void destroy() {
	}

	public void loginClick() {
		mPostdata.clear();
		mPostdata = new HashMap<String, String>();
		mPostdata.put("mobilePhone", et_phone.getText().toString());
		mPostdata.put("passwd", et_pwd.getText().toString());
		this.requestData("mem-login", mPostdata, "加载中...", true, true);
	}

	public void forgetPwd() {
		JumpPageUtils.jump2PageWithDefaultAnim(this, ForgetActivity.class);
	}

	public void register() {
		JumpPageUtils.jump2PageWithDefaultAnim(this, RegisterActivity.class);
	}

	@Override
	public void afterTextChanged(Editable s, TextView v) {
		// Each edit in either field rechecks the submit button.
		validData();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
