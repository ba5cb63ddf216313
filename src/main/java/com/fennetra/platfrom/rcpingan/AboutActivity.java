/*
 * Shows an About screen built on the LBBaseActivity hooks. It fills the header title, the client
 * version from MAPPHONE.CLIENT_VERSION and a fixed service number. It also wires the back controls
 * and a call button to onClick. Tapping the call button opens a two-button confirm dialog, and its
 * dial choice starts a phone call to that number. Each dialog is kept in the inherited
 * confirmDialog field, so the button listeners can dismiss it.
 */
package com.fennetra.platfrom.rcpingan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Zenvitor.Utils.DialogUtil;
import com.Zenvitor.views.HeadLayout;
import com.lib.CommonData.MAPPHONE;

public class AboutActivity extends LBBaseActivity{
    /**
     * Used both for the on-screen label and for the dialled tel: URI, so the two always match.
     */
    final String number="020-00000000";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lReturn://回退按钮
            // Both back controls fall through to finish.
            case R.id.btnReturn:
                finish();
                break;
            case R.id.phone_click:
                phone_click();
                break;
        }
    }
    public void phone_click(){
        View.OnClickListener onclick=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        };
        View.OnClickListener onclick1=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // ACTION_CALL places the call directly without the dialer asking first, which
                // requires the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+number));
                startActivity(intent);
            }
        };
        // Listener order follows the label order passed below. Index 0 (cancel) only dismisses,
        // while index 1 dismisses and then dials.
        View.OnClickListener[] click=new View.OnClickListener[]{onclick,onclick1};
        confirmDialog=DialogUtil.getInstance().ShowAppConfirmDialog(this,"温馨提示", "拨打电话"+number,new String[]{"取消","拨打"},click);

    }
    @Override
    protected int getLayoutResID() {
        return R.layout.cty_about_index;
    }

    @Override
    protected void init_bundle_params(Bundle bundle) {
    }

    @Override
    protected void init_head_params() {
        HeadLayout headLayout = (HeadLayout) findViewById(R.id.header);
        headLayout.load();
        headLayout.setTitleText("关于我们");
        // The left header button reports to this activity's onClick, which finishes on the back
        // ids.
        headLayout.setLeftBtnListener(this);
    }

    @Override
    protected void init_foot_params() {
        Button btn = (Button)findViewById(R.id.phone_click);
        // The call button is routed through onClick, which opens the dial dialog.
        btn.setOnClickListener(this);
    }

    @Override
    protected void init_body_params() {
        TextView text=(TextView)findViewById(R.id.version);
        text.setText("版本号V"+ MAPPHONE.CLIENT_VERSION);
        TextView text_num=(TextView)findViewById(R.id.number);
        // Shows the same constant that phone_click dials.
        text_num.setText(number);

    }

    @Override
    protected void init_finished() {

    }

    @Override
    protected String getStatisticPageID() {
        return null;
    }

    @Override
    protected void updateView_success(String whichRequestUrl, Object retMap) {

        View.OnClickListener onclick=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        };
        View.OnClickListener[] click=new View.OnClickListener[]{onclick};
        // Shows a single-button notice whose only action dismisses it.
        confirmDialog=DialogUtil.getInstance().ShowAppConfirmDialog(this,"提示", "abcd",new String[]{"知道了"},click);
    }

    @Override
    protected void updateView_fail(String whichRequestUrl, String errorMsg) {

    }

    @Override
    public String inBackgroundHandler(String whichRequestUrl, String successData) {
        return null;
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void reloadData() {

    }
}
