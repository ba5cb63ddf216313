/*
 * Registers a phone number in two server calls before handing off to the password screen. getSms
 * posts the number to "sms-code", and the tempKey in the reply is stored; register then posts
 * number, tempKey and the SMS code to "mem-register-validate". A successful validation opens
 * RegisterPwdActivity with the tempKey from that reply. Edits to the phone field, and the
 * InputListener callback set on the SMS layout, both run ValidCallback, which keeps the next
 * button usable only while the input looks complete. Server replies come back through
 * updateView_success and updateView_fail, keyed by request URL.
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

public class RegisterActivity extends LBBaseActivity implements InputListener, SmsSendResultListener,TextChangeListener {

    private CtrlSmsLayout layout_sms;
    private Button btn_next;

    /**
     * Empty until an "sms-code" reply supplies one. Each later reply overwrites it, possibly with
     * "" when the reply has no tempKey, which blocks register again.
     */
    private String tempKey;
    private NewEditText et_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lReturn:
            case R.id.btnReturn:
                finish();
                break;
            case R.id.btn_sms:
                getSms();
                break;
            case R.id.btn_next:
                register();
                break;
            default:
                break;
        }
    }

    /**
     * Needs a prior successful SMS request, because the server pairs msgCode with the tempKey that
     * request returned.
     */
    private void register() {
        if (StringUtil.isEmpty(tempKey)) {
            ToastUtils.getInstance().showTip(this, "请先获取短信验证码!");
            return ;
        }
        // The map is cleared and then replaced by a new one, so the post carries only the three
        // keys added below.
        mPostdata.clear();
        mPostdata = new HashMap<>();
        mPostdata.put("mobilePhone", et_phone.getText().toString());
        mPostdata.put("tempKey", tempKey);
        // The code comes from the SMS layout's own value, not a separate field.
        mPostdata.put("msgCode", layout_sms.getPostValue());
        requestData("mem-register-validate", mPostdata, "加载中...", true, true);
    }

    // 获取短信验证码
    public void getSms() {
        // Only the character count is checked: any 11 characters pass, and 10 or 12 are refused
        // with a toast.
        if (et_phone.length() != 11) {
            ToastUtils.getInstance().showTip(this, "手机号码位数不够！");
            return;
        }
        mPostdata.clear();
        mPostdata = new HashMap<>();
        mPostdata.put("mobilePhone", et_phone.getText().toString());
        mPostdata.put("func", "1");
        requestData("sms-code", mPostdata, "加载中...", true, true);

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.cty_register_index;
    }

    @Override
    protected void init_bundle_params(Bundle bundle) {

    }

    @Override
    protected void init_head_params() {
        HeadLayout headLayout = (HeadLayout) findViewById(R.id.header);
        headLayout.load();
        headLayout.setTitleText("注册");
        headLayout.setLeftBtnListener(this);
    }

    @Override
    protected void init_foot_params() {

    }

    @Override
    protected void init_body_params() {
        layout_sms = (CtrlSmsLayout) findViewById(R.id.layout_sms);
        layout_sms.setInputListener(this);
        // Matches the URL that getSms posts, so SMS replies take the "sms-code" branch of
        // updateView_success.
        layout_sms.setSendSmsUrl("sms-code");
        layout_sms.setSmsListener(this);
        layout_sms.setOnClickListener(this);
        // A 60-count countdown; it starts only after a reply with a non-empty tempKey.
        layout_sms.setTotalCount(60);
        et_phone = (NewEditText) findViewById(R.id.et_phone);
        // Makes afterTextChanged, and so ValidCallback, run on every phone edit.
        et_phone.changeListener = this;
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
    }

    @Override
    protected void init_finished() {
        // Runs the check once at start, so with empty fields the button begins disabled.
        ValidCallback();
    }

    @Override
    protected String getStatisticPageID() {
        return null;
    }

    @Override
    protected void updateView_success(String whichRequestUrl, Object retMap) {
        // Branches are chosen with contains, so any URL holding the fragment takes that branch.
        if (whichRequestUrl.contains("sms-code")) {
            if (retMap instanceof HashMap) {
                tempKey = HashMapUtil.get((HashMap<String, Object>) retMap, "tempKey", "").toString();
                // The countdown and the "sent" dialog appear only when a key came back, so a reply
                // without one leaves the user able to ask again.
                if (tempKey.length() > 0) {
                    layout_sms.startCountDown();
                    // 给出提示
                    View.OnClickListener onclick = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    };
                    View.OnClickListener[] clicks = new View.OnClickListener[]{onclick};
                    confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(RegisterActivity.this, "提示", "短信已发送至" + et_phone.getText().toString() + ",请注意查收", new String[]{"知道了"}, clicks);
                }
            }
        } else if (whichRequestUrl.contains("mem-register-validate")) {
            if (retMap instanceof HashMap) {
                HashMap<String, Object> recordObj = (HashMap<String, Object>) retMap;
                Bundle bundle = new Bundle();
                bundle.putString("type", "register");
                // The key forwarded is the one from the validation reply, not the stored SMS
                // tempKey; the password screen posts it with the new password.
                bundle.putString("tempKey", recordObj.get("tempKey").toString());
                JumpPageUtils.jump2PageWithDefaultAnim(RegisterActivity.this, RegisterPwdActivity.class, bundle);
            }
        }
    }

    /**
     * One handler serves both requests, so either failure shows the server's message in a
     * single-button dialog.
     */
    @Override
    protected void updateView_fail(String whichRequestUrl, String errorMsg) {
        // 给出提示
        View.OnClickListener onclick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        };
        View.OnClickListener[] clicks = new View.OnClickListener[]{onclick};
        confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(RegisterActivity.this, "提示", errorMsg + "", new String[]{"知道了"}, clicks);
    }

    @Override
    public String inBackgroundHandler(String whichRequestUrl, String response) {
        return null;
    }

    @Override
    protected void destroy() {

    }


    @Override
    public void sendSuccess(HashMap<String, Object> hashMap) {
    }

    @Override
    public void sendFail(String s) {
    }

    @Override
    public void onCounting(boolean b) {

    }

    @Override
    public void ValidCallback() {
        // Needs exactly 11 characters and a valid code from the layout. For example, "13800000000"
        // plus a valid code enables the button with the active background; any other combination
        // disables it and shows the disabled drawable.
        if (et_phone.getText().length() == 11 && layout_sms.isSmsValid()) {
            btn_next.setEnabled(true);
            btn_next.setBackgroundResource(R.drawable.btn_blue_round_40dp_selector);
        } else {
            btn_next.setEnabled(false);
            btn_next.setBackgroundResource(R.drawable.btn_blue_round_40dp_disable);
        }
    }

    @Override
    public void reloadData() {
    }

    @Override
    public void afterTextChanged(Editable editable, TextView textView) {
        ValidCallback();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
