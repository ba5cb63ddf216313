/*
 * Last step of registration: it reads tempKey and type from the launching Bundle, takes a new
 * password twice and posts tempKey plus password to "mem-register". ValidCallback, run at start
 * and after each edit of either field, enables the button once both fields hold at least six
 * characters. The two entries are compared only on click. A successful reply shows a dialog whose
 * button closes this screen and jumps to the index page.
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

public class RegisterPwdActivity extends LBBaseActivity implements TextChangeListener {

    private Button btn_next;
    /**
     * Filled from the Bundle in init_bundle_params and posted unchanged. It stays null if the
     * Bundle has no "tempKey".
     */
    private String tempKey;
    private String type ;
    private NewEditText et_pwd;
    private NewEditText et_pwd1;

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

        // The length gate does not ensure a match. "abcdef" and "abcdeg" both enable the button,
        // and the click then stops here with a toast.
        if(!et_pwd.getText().toString().equals(et_pwd1.getText().toString())){

            ToastUtils.getInstance().showTip(this,"两次输入密码不一致!");
            return ;
        }
        // The old map is cleared, then a new map holds only tempKey and passwd.
        mPostdata.clear();
        mPostdata = new HashMap<>();
        mPostdata.put("tempKey", tempKey);
        mPostdata.put("passwd", et_pwd.getText().toString());
        requestData("mem-register", mPostdata, null, true, false);

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.cty_register_pwd;
    }

    @Override
    protected void init_bundle_params(Bundle bundle) {
        try {
            // tempKey is read before type, so a missing "type" still leaves tempKey set. A missing
            // key makes toString throw, and the catch below absorbs it.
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
        // Both fields must reach six characters. For example, lengths 6 and 5 keep the button
        // disabled with the disabled drawable.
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
     * Only "mem-register" is sent from here, so every success shows the same dialog without
     * checking the URL.
     */
    @Override
    protected void updateView_success(String whichRequestUrl, Object retMap) {

        // 给出提示
        View.OnClickListener onclick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses the dialog first, then finishes this screen and opens the index page.
                confirmDialog.dismiss();
                finish();
                JumpPageUtils.jumpToIndex(RegisterPwdActivity.this,null);

            }
        };
        View.OnClickListener[] clicks = new View.OnClickListener[]{onclick};
        confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(RegisterPwdActivity.this, "提示", "注册成功！", new String[]{"知道了"}, clicks);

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
