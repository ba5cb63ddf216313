/*
 * Handles a password change through three fields: old password, new password and confirmation.
 * Each field sends its text changes to ValidCallback, which enables submit only while all three
 * hold at least six characters. On submit, reSetPwd checks that the new and confirm entries are
 * equal and shows a toast if they are not. Otherwise it posts the logged-in phone number from
 * LoginUtil with the old and new passwords to "mem-modify-pwd". On success, the dialog's button
 * closes this screen and opens the index page.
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
import com.login.LoginUtil;

import java.util.HashMap;

/**
 * 修改密码页
 */
public class ModifyPwdActivity extends LBBaseActivity implements TextChangeListener{

    /**
     * Submit button, enabled only while ValidCallback's length rule holds.
     */
    private Button btn_next;
    private NewEditText et_pwd;
    /**
     * Confirmation entry; it is compared with et_pwd but never posted.
     */
    private NewEditText et_pwd1;
    private NewEditText et_pwd_old;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_next:
                reSetPwd();break;
            case R.id.lReturn:
            case R.id.btnReturn:
                finish();break;
            default:
                break;
        }
    }

    public void reSetPwd()
    {
        // A mismatch stops here with a toast and no request. For example, "abc123" and "abc124"
        // both pass the length rule but are rejected here.
        if(!et_pwd.getText().toString().equals(et_pwd1.getText().toString())){
            ToastUtils.getInstance().showTip(ModifyPwdActivity.this,"两次输入密码不一致!");
        }else {
            mPostdata.clear();
            mPostdata = new HashMap<String, String>();
            // The account is identified by the phone number held by LoginUtil, not by any field on
            // this screen.
            mPostdata.put("mobilePhone",LoginUtil.getinterface().getPhoneNum());
            mPostdata.put("passwdOld",et_pwd_old.getText().toString());
            // Only the new password is sent; the confirm field exists only for the local match
            // check.
            mPostdata.put("passwd", et_pwd.getText().toString());
            requestData("mem-modify-pwd", mPostdata, "加载中...", true, false);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.cty_modify_pwd;
    }

    @Override
    protected void init_bundle_params(Bundle bundle) {

    }

    @Override
    protected void init_head_params() {
        HeadLayout headLayout = (HeadLayout) findViewById(R.id.header);
        headLayout.load();
        headLayout.setTitleText("修改密码");
        headLayout.setLeftBtnListener(this);
    }

    @Override
    protected void init_foot_params() {

    }

    @Override
    protected void init_body_params() {
        et_pwd = (NewEditText) findViewById(R.id.et_pwd);
        // All three fields must register, or edits to an unregistered field would not refresh the
        // button state.
        et_pwd.changeListener = this;
        et_pwd1 = (NewEditText)findViewById(R.id.et_pwd1);
        et_pwd1.changeListener = this;
        et_pwd_old = (NewEditText) findViewById(R.id.et_pwd_old);
        et_pwd_old.changeListener = this;

        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
    }

    @Override
    protected void init_finished() {
        // With all fields empty, every length is 0, so the button starts disabled.
        ValidCallback();
    }

    public void ValidCallback(){
        // Counts characters only. Lengths 6, 6, 5 keep the button disabled. Lengths 6, 8, 8 enable
        // it even when the new and confirm texts differ, which reSetPwd then catches.
        if(et_pwd_old.getText().length()>=6 && et_pwd.getText().length()>=6 && et_pwd1.getText().length()>=6) {
            btn_next.setEnabled(true);
            btn_next.setBackgroundResource(R.drawable.btn_blue_round_40dp_selector);
        }else {
            btn_next.setEnabled(false);
            btn_next.setBackgroundResource(R.drawable.btn_blue_round_40dp_disable);
        }
    }

    @Override
    protected String getStatisticPageID() {
        return null;
    }

    @Override
    protected void updateView_success(String whichRequestUrl, Object retMap) {
        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                // The screen is finished first, and then the index page is opened using this
                // activity as context.
                finish();
                JumpPageUtils.jumpToIndex(ModifyPwdActivity.this,null);
            }
        };
        View.OnClickListener[] l = { onclick};
        confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(this, "提示", "密码设置成功！", new String[]{"知道了"}, l);
    }

    /**
     * A failed request shows nothing here and leaves the entered text in the fields.
     */
    @Override
    protected void updateView_fail(String whichRequestUrl, String errorMsg) {

    }

    @Override
    public String inBackgroundHandler(String whichRequestUrl, String responseString) {
        return null;
    }

    @Override
    public void reloadData() {
        // Runs the base reloadData first, then closes the screen if the user has logged out.
        super.reloadData();
        if(!LoginUtil.getinterface().isLogin()){
            finish();
        }
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void afterTextChanged(Editable s, TextView tv) {
        ValidCallback();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
