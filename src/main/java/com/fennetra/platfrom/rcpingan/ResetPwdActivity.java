/*
 * Sets a new password for an account, using a tempKey passed in the launching Bundle. The user
 * enters the password twice, and ValidCallback, run at start and on each edit of either field,
 * enables the button only while both have at least six characters. On click the two entries must
 * match before tempKey and password are posted to "mem-resetpwd". Success shows a "password set"
 * dialog whose button closes this screen and opens the index page.
 */
package com.fennetra.platfrom.rcpingan;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Zenvitor.Utils.DialogUtil;
import com.Zenvitor.Utils.JumpPageUtils;
import com.Zenvitor.Utils.TextChangeListener;
import com.Zenvitor.view.NewEditText;
import com.Zenvitor.views.HeadLayout;
import com.lib.Utils.ToastUtils;

import java.util.HashMap;

public class ResetPwdActivity extends LBBaseActivity implements TextChangeListener {

    private Button btn_next;
    private NewEditText et_pwd;
    private NewEditText et_pwd1;
    /**
     * Read from the Bundle and sent as-is with the new password. It stays null if the Bundle lacks
     * "tempKey".
     */
    private String tempKey;
    private String type ;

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
            case R.id.btn_next:
                reSetPwd();
                break;
            default:
                break;
        }
    }
    public void reSetPwd(){

        // Compared only here, on click. Equal lengths of six or more still reach this point with
        // different text, for example "123456" and "123457", which get a toast and no request.
        if(!et_pwd.getText().toString().equals(et_pwd1.getText().toString())){

            ToastUtils.getInstance().showTip(this,"两次输入密码不一致!");
            return ;
        }
        // Clearing and then replacing the map means the request holds only tempKey and passwd.
        mPostdata.clear();
        mPostdata = new HashMap<>();
        mPostdata.put("tempKey", tempKey);
        mPostdata.put("passwd", et_pwd.getText().toString());
        requestData("mem-resetpwd", mPostdata, null, true, false);

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.cty_forget_pwd;
    }

    @Override
    protected void init_bundle_params(Bundle bundle) {
        try {
            // Reading tempKey before type keeps tempKey set even when "type" is absent. A missing
            // key throws on toString, and the catch absorbs it.
            tempKey = bundle.get("tempKey").toString();
            type = bundle.get("type").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void init_head_params() {
        HeadLayout headLayout = (HeadLayout) findViewById(R.id.header);
        headLayout.load();
        headLayout.setTitleText("设置新密码");
        headLayout.setLeftBtnListener(this);
    }

    @Override
    protected void init_foot_params() {

    }

    @Override
    protected void init_body_params() {
        et_pwd= (NewEditText) findViewById(R.id.et_pwd);
        et_pwd.changeListener = this;
        et_pwd1= (NewEditText) findViewById(R.id.et_pwd1);
        et_pwd1.changeListener = this;
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
    }

    @Override
    protected void init_finished() {
        ValidCallback();
    }

    public void ValidCallback() {
        // For example, lengths 8 and 6 enable the button with the active background, while 8 and 0
        // disable it.
        if (et_pwd.getText().length() >= 6 && et_pwd1.getText().length() >= 6) {
            btn_next.setEnabled(true);
            btn_next.setBackgroundResource(R.drawable.btn_blue_round_40dp_selector);
        } else {
            btn_next.setEnabled(false);
            btn_next.setBackgroundResource(R.drawable.btn_blue_round_40dp_disable);
        }
    }

    @Override
    protected String getStatisticPageID() {
        return null;
    }

    /**
     * "mem-resetpwd" is the only request sent here, so the URL is not checked.
     */
    @Override
    protected void updateView_success(String whichRequestUrl, Object retMap) {

        // 给出提示
        View.OnClickListener onclick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is closed before this screen finishes and the index page opens.
                confirmDialog.dismiss();
                finish();
                JumpPageUtils.jumpToIndex(ResetPwdActivity.this,null);

            }
        };
        View.OnClickListener[] clicks = new View.OnClickListener[]{onclick};
        confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(ResetPwdActivity.this, "提示", "密码设置成功！", new String[]{"知道了"}, clicks);

    }

    @Override
    protected void updateView_fail(String whichRequestUrl, String errorMsg) {

    }

    @Override
    public String inBackgroundHandler(String whichRequestUrl, String response) {
        return null;
    }

    @Override
    protected void destroy() {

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
