/*
 * Shows an about screen with a header, the client version and a button that offers to place a
 * phone call. The three init_*_params methods wire up the header back button, the call button and
 * the version text, and every click goes through onClick. Both dialogs are kept in confirmDialog,
 * and each listener dismisses it before doing anything else.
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

public class TestActivity extends LBBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_click:
                phone_click();
                break;
            // Both return views just close the page.
            case R.id.lReturn:
            case R.id.btnReturn:
                finish();
                break;

        }
    }

    /**
     * The listener array follows the label order: the first button only dismisses the dialog, and
     * the second dismisses it and then starts the call.
     */
    public void phone_click() {
        final View.OnClickListener onclick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        };
        View.OnClickListener onclick1 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                String phone = "4000-1234-56";
                // ACTION_CALL places the call directly rather than opening the dialer, which
                // requires the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        };
        View.OnClickListener[] onlicks = new View.OnClickListener[]{onclick, onclick1};
        // The listeners read confirmDialog when clicked, so assigning it after they are built
        // still lets them dismiss this dialog.
        confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(TestActivity.this, "温馨提示", "拨打电话4000-1234-56", new String[]{"取消", "拨打"}, onlicks);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.cty_test_index;
    }

    @Override
    protected void init_bundle_params(Bundle bundle) {

    }

    @Override
    protected void init_head_params() {
        HeadLayout head = (HeadLayout) this.findViewById(R.id.header);
        head.load();
        head.setTitleText("关于我们");
        // Routes the header's left button to onClick, which finishes the page for the lReturn and
        // btnReturn ids.
        head.setLeftBtnListener(this);
    }

    @Override
    protected void init_foot_params() {
        Button btn = (Button) this.findViewById(R.id.phone_click);
        btn.setOnClickListener(this);
    }

    @Override
    protected void init_body_params() {
        TextView versiion = (TextView) this.findViewById(R.id.version);
        // Prefixes the version from MAPPHONE.CLIENT_VERSION with a fixed label.
        versiion.setText("版本号V" + MAPPHONE.CLIENT_VERSION);
    }

    @Override
    protected void init_finished() {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public String inBackgroundHandler(String requestFlag, String options) {
        return null;
    }

    @Override
    protected void updateView_success(String requestFlag, Object object) {
        // Shows a one-button notice whatever the requestFlag or result object; the button only
        // dismisses it.
        View.OnClickListener onclick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        };
        View.OnClickListener[] onlicks = new View.OnClickListener[]{onclick};
        confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(TestActivity.this, "提示", "abcd", new String[]{"知道了"}, onlicks);
    }

    @Override
    protected void updateView_fail(String requestFlag, String errorType) {

    }

    @Override
    protected void destroy() {

    }

    @Override
    protected String getStatisticPageID() {
        return null;
    }
}
