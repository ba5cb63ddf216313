/*
 * First step of a password reset, where the user proves they own a phone number by SMS. getSms (or
 * the SMS layout, which is given the same request name) asks the server for a code, and the
 * reply's tempKey is kept in the field and starts the countdown. resetPwd refuses to run until
 * that key exists, then sends phone, key and typed code for validation. On success it opens
 * ResetPwdActivity with type "reset" and the key from the validation reply. The next button is
 * enabled only while ValidCallback finds an 11-character phone and a valid code, rechecked on
 * every text change.
 */
package com.fennetra.platfrom.rcpingan;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Zenvitor.Utils.DialogUtil;
import com.Zenvitor.Utils.JumpPageUtils;
import com.Zenvitor.Utils.StringUtil;
import com.Zenvitor.Utils.TextChangeListener;
import com.Zenvitor.interfaces.InputListener;
import com.Zenvitor.interfaces.SmsSendResultListener;
import com.Zenvitor.view.CtrlSmsLayout;
import com.Zenvitor.view.NewEditText;
import com.Zenvitor.views.HeadLayout;
import com.lib.Utils.HashMapUtil;
import com.lib.Utils.ToastUtils;

import java.util.HashMap;

public class ForgetActivity extends LBBaseActivity implements InputListener,
		SmsSendResultListener, TextChangeListener {
	private CtrlSmsLayout layout_sms;
	private NewEditText et_phone;
	private Button btn_next;
	/**
	 * Empty until an sms-code reply carries a non-empty key; resetPwd checks it before submitting.
	 */
	private String tempKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lReturn:
		case R.id.btnReturn:
			this.finish();
			break;
		case R.id.btn_next:
			resetPwd();
			break;
		case R.id.btn_sms:
			getSms();
			break;
		default:
			break;
		}
	}

	private void resetPwd() {
		// Blocks submission when no code was requested yet, or when the last sms-code reply gave
		// an empty key.
		if (StringUtil.isEmpty(tempKey)) {
			ToastUtils.getInstance().showTip(this, "请先获取短信验证码!");
			return;
		}
		String smscode = layout_sms.getPostValue();
		mPostdata.clear();
		mPostdata = new HashMap<String, String>();
		mPostdata.put("mobilePhone", et_phone.getText().toString());
		mPostdata.put("tempKey", tempKey);
		mPostdata.put("msgCode", smscode);
		this.requestData("mem-resetpwdvalidate", mPostdata, "加载中...", true, true);
	}

	public void getSms() {
		// Only the character count is checked, so a 10-character entry shows the tip and sends
		// nothing.
		if (et_phone.length() != 11) {
			ToastUtils.getInstance().showTip(this, "手机号码位数不够！");
			return;
		}
		mPostdata.clear();
		mPostdata = new HashMap<String, String>();
		mPostdata.put("mobilePhone", et_phone.getText().toString());
		mPostdata.put("func", "0");
		this.requestData("sms-code", mPostdata, "加载中...", true, true);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.cty_forget_index;
	}

	@Override
	protected void init_bundle_params(Bundle bundleExtra) {
	}

	@Override
	protected void init_head_params() {
		HeadLayout headLayout = (HeadLayout) this.findViewById(R.id.header);
		headLayout.load();
		headLayout.setTitleText("重置密码");
		headLayout.setLeftBtnListener(this);
	}

	@Override
	protected void init_foot_params() {
	}

	@Override
	protected void init_body_params() {
		layout_sms = (CtrlSmsLayout) this.findViewById(R.id.layout_sms);
		// The layout calls back into this activity so ValidCallback can re-evaluate the button.
		layout_sms.setInputListener(this);// 监听文本框信息，如果两个输入框都有字符则点亮
		// 设置请求短信的网络地址。
		layout_sms.setSendSmsUrl("sms-code");
		layout_sms.setSmsListener(this);// 等待发送短信回调
		layout_sms.setOnClickListener(this);
		// Total for the countdown that updateView_success starts after a key arrives.
		layout_sms.setTotalCount(60);
		et_phone = (NewEditText) this.findViewById(R.id.et_phone);
		// Phone edits reach afterTextChanged, which reruns the button check.
		et_phone.changeListener = this;
		btn_next = (Button) this.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);

	}

	@Override
	protected void init_finished() {

		// Sets the button's first enabled state and background before any typing.
		ValidCallback();
	}

	@Override
	protected String getStatisticPageID() {
		return null;
	}

	@Override
	public void sendSuccess(HashMap<String, Object> params) {
	}

	@Override
	public void sendFail(String msg) {
	}

	@Override
	public void onCounting(boolean isCounting) {
	}

	@Override
	protected void updateView_success(String requestUrl, Object retData) {
		// Responses are routed by request name, so this branch handles the SMS reply and the next
		// one handles validation.
		if (requestUrl.contains("sms-code")) {
			if (retData instanceof HashMap<?, ?>) {
				// A reply without tempKey yields "" through the default, which leaves resetPwd
				// blocked.
				tempKey = HashMapUtil.get((HashMap<String, Object>) retData, "tempKey", "")
						.toString();
				// The countdown and confirmation dialog only appear when a real key came back.
				if (tempKey.length() > 0) {
					layout_sms.startCountDown();
					View.OnClickListener onclick = new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							confirmDialog.dismiss();
						}
					};
					// The single "知道了" button gets the listener that closes the dialog held in
					// confirmDialog.
					android.view.View.OnClickListener[] clicks = new android.view.View.OnClickListener[] { onclick };
					confirmDialog = DialogUtil.getInstance()
							.ShowAppConfirmDialog(this, "提示",
									"短信已发送至" + et_phone.getText().toString() + "," + "请注意查收", new String[] { "知道了" }, clicks);
				}
			}
		} else if (requestUrl.contains("mem-resetpwdvalidate")) {

			if (retData instanceof HashMap<?, ?>) {
				HashMap<String, Object> retMap = (HashMap<String, Object>) retData;
				// This local hides the field, so the key passed on is the one from the validation
				// reply, not the one from the SMS step.
				String tempKey = retMap.get(
						"tempKey").toString();

				Bundle bundle = new Bundle();
				bundle.putString("type", "reset");
				bundle.putString("tempKey", tempKey);
				JumpPageUtils.jump2PageWithDefaultAnim(this,
						ResetPwdActivity.class, bundle);
			}
		}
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
		// Any failed request is shown in a one-button dialog. Prefixing "" turns a null message
		// into text.
		confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(this,
				"提示", "" + failInfo, new String[] { "知道了" }, clicks);

	}

	@Override
	public String inBackgroundHandler(String requestUrl, String retData) {
		return null;
	}

	@Override
	protected void destroy() {
	}

	@Override
	public void reloadData() {

	}

	/**
	 * Enabled state and background are switched together so the look always matches whether
	 * tapping does anything.
	 */
	@Override
	public void ValidCallback() {
		// 手机号码为11位且验证码有效时才可提交
		if (et_phone.getText().length() == 11&&layout_sms.isSmsValid()) {
			btn_next.setEnabled(true);
			btn_next.setBackgroundResource(R.drawable.btn_blue_round_40dp_selector);
		} else {
			btn_next.setEnabled(false);
			btn_next.setBackgroundResource(R.drawable.btn_blue_round_40dp_disable);
		}
	}

	@Override
	public void afterTextChanged(Editable s, TextView v) {
		ValidCallback();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
