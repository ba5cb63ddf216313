/*
 * Lets the user edit one member-profile field chosen by the launching bundle. init_bundle_params
 * reads the request url, the field key and the label, and takes the current value from LoginUtil's
 * member info. The edit box is prefilled with that value, and every text change reruns
 * ValidCallback, which enables submit only while the text differs from it. Submitting posts the
 * field through requestData. On success the new value is saved locally and a dialog closes the
 * screen; on failure a dialog shows the error message and the screen stays open.
 */
package com.fennetra.platfrom.rcpingan;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Zenvitor.Utils.DialogUtil;
import com.Zenvitor.Utils.StringUtil;
import com.Zenvitor.Utils.TextChangeListener;
import com.Zenvitor.view.NewEditText;
import com.Zenvitor.views.HeadLayout;
import com.login.LoginUtil;

import java.util.HashMap;

/**
 * 修改设置页
 */
public class ModifyActivity extends LBBaseActivity implements TextChangeListener{

    /**
     * Submit button; ValidCallback sets both its enabled state and its background.
     */
    private Button btn_next;
    private NewEditText et_content;
    /**
     * Name of the edited field, used three ways: as the post parameter name, as the LoginUtil
     * lookup key and as the key for the local save after success.
     */
    private String key;
    private String title;
    /**
     * Field value when the screen opened; ValidCallback compares the current text against it.
     */
    private String oldValue;
    /**
     * Endpoint taken from the bundle and handed unchanged to requestData.
     */
    private String url;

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
                modify_click();break;
            case R.id.lReturn:
            case R.id.btnReturn:
                finish();break;
            default:
                break;
        }
    }

    public void modify_click()
    {
        try {
            // The inherited post map is emptied and then replaced with a fresh map, so only the
            // parameters added below are sent.
            mPostdata.clear();
            mPostdata = new HashMap<String, String>();
            // The edited text goes under the field's own key. For example, editing homePhone to
            // "123" with no stored address posts {homePhone: "123", homeAddress: " "}.
            mPostdata.put(key, et_content.getText().toString());

            // 后台需要住址和电话同时提交
            if(key.equals("homePhone")){
                String value = LoginUtil.getinterface().getMemInfo("homeAddress");
                // An empty stored partner value is swapped for a single space, so the paired field
                // is still posted with a non-empty value.
                if(StringUtil.isEmpty(value)){
                    value = " ";
                }
                mPostdata.put("homeAddress",value);
            }

            if(key.equals("homeAddress")){
                String value = LoginUtil.getinterface().getMemInfo("homePhone");
                if(StringUtil.isEmpty(value)){
                    value = " ";
                }
                mPostdata.put("homePhone",value);
            }
            requestData(url, mPostdata, "加载中...", true, false);
        }catch (Exception e){
            // Any exception while building or sending the request is only printed; no dialog
            // appears and the screen stays open.
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.cty_modify_index;
    }

    @Override
    protected void init_bundle_params(Bundle bundle) {
        url = bundle.getString("url");
        key = bundle.getString("key");
        title = bundle.getString("title");
        // The baseline comes from the member info held by LoginUtil under the same key, so it
        // matches what a later successful save writes back.
        oldValue = LoginUtil.getinterface().getMemInfo(key);
    }

    @Override
    protected void init_head_params() {
        HeadLayout headLayout = (HeadLayout) findViewById(R.id.header);
        headLayout.load();
        headLayout.setTitleText("修改信息");
        headLayout.setLeftBtnListener(this);
    }

    @Override
    protected void init_foot_params() {

    }

    @Override
    protected void init_body_params() {
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        et_content = (NewEditText) findViewById(R.id.et_content);
        // Registering here is what routes each edit to afterTextChanged and so to ValidCallback.
        et_content.changeListener = this;
        et_content.setText(oldValue);
        et_content.setNoShowClear(true);

        TextView tv_title = (TextView)findViewById(R.id.textTitle);
        tv_title.setText(title);
    }

    @Override
    protected void init_finished() {
        // Sets the first button state. Because the box was prefilled with oldValue, the button
        // starts disabled.
        ValidCallback();
    }

    @Override
    protected String getStatisticPageID() {
        return null;
    }

    @Override
    protected void updateView_success(String whichRequestUrl, Object retMap) {
        // The local copy is updated only after the request succeeds, so later getMemInfo calls and
        // a reopened screen see the new value.
        LoginUtil.getinterface().saveLocalMemInfo(key, et_content.getText().toString());
        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                // The screen closes only when the user taps the dialog's single button.
                finish();
            }
        };
        View.OnClickListener[] l = { onclick};
        confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(this, "提示", "修改成功！", new String[]{"知道了"}, l);
    }

    @Override
    protected void updateView_fail(String whichRequestUrl, String errorMsg) {
        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On failure the dialog only dismisses, leaving the typed text in place for
                // another attempt.
                confirmDialog.dismiss();
            }
        };
        View.OnClickListener[] l = { onclick };
        confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(this, "提示", errorMsg, new String[]{"知道了"}, l);
    }

    @Override
    public String inBackgroundHandler(String whichRequestUrl, String responseString) {
        return null;
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void reloadData() {
        // If the user is no longer logged in, the screen closes.
        if(!LoginUtil.getinterface().isLogin()){
            finish();
        }
    }

    public void ValidCallback(){
        // Exact string comparison. With old value "abc", typing "abcd" enables the button and
        // deleting back to "abc" disables it again. A null oldValue never equals the text, so the
        // button is then enabled even for empty input.
        if(!et_content.getText().toString().equals(oldValue)){
            btn_next.setEnabled(true);
            btn_next.setBackgroundResource(R.drawable.btn_blue_round_40dp_selector);
        }else {
            btn_next.setEnabled(false);
            btn_next.setBackgroundResource(R.drawable.btn_blue_round_40dp_disable);
        }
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
