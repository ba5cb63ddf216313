/*
 * Settings screen with two toggles, a data-wipe action and a logout action. The toggles mirror
 * sound and shake settings held by RctdApp and write each change back at once. Wiping and logging
 * out both ask first through a two-button dialog held in confirmDialog, which each button's
 * listener dismisses. Logout posts "logout", but the local login state is cleared whether the
 * reply succeeds or fails. reloadData then shows the logout button only while a user is logged in.
 */
package com.fennetra.platfrom.rcpingan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.Zenvitor.Utils.DataCleanManager;
import com.Zenvitor.Utils.DialogUtil;
import com.Zenvitor.Utils.StringUtil;
import com.Zenvitor.views.HeadLayout;
import com.lib.db.LocalStorage;
import com.lib.db.SessionStorage;
import com.login.LoginUtil;

import java.util.HashMap;

public class SetActivity extends LBBaseActivity {

    private ToggleButton sound_switch;
    private ToggleButton shake_switch;
    private Button btn_next;
    private Button btn_clean;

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
            case R.id.btn_clean:
                //清除缓存
                clean_click();
                break;
            case R.id.btn_next:
                logout_click();
                break;
            default:
                break;
        }
    }

    /**
     * Listeners pair with labels by position: index 0 "取消" only dismisses, and index 1 "清除缓存"
     * wipes. Reordering one array without the other swaps the actions.
     */
    private void clean_click() {

        // 给出提示
        View.OnClickListener onclick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        };
        View.OnClickListener onclick1 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Order of the wipe: close the dialog, delete app data, log out, empty
                // LocalStorage and SessionStorage, then reloadData so the logout button hides now
                // that no one is logged in.
                confirmDialog.dismiss();
                DataCleanManager.cleanApplicationData(SetActivity.this);
                LoginUtil.getinterface().loginOut();
                LocalStorage.clear();
                SessionStorage.clear();
                reloadData();
            }
        };
        View.OnClickListener[] clicks = new View.OnClickListener[]{onclick, onclick1};
        confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(SetActivity.this, "温馨提示", "此操作会将应用中所有数据清空，还原到刚安装状态，请谨慎使用！", new String[]{"取消", "清除缓存"}, clicks);

    }

    public void logout_click() {

        // 给出提示
        View.OnClickListener onclick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        };
        View.OnClickListener onclick1 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the second ("确定") button sends the logout request.
                confirmDialog.dismiss();
                logout();
            }
        };
        View.OnClickListener[] clicks = new View.OnClickListener[]{onclick, onclick1};
        confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(SetActivity.this, "温馨提示", "退出登录？", new String[]{"取消", "确定"}, clicks);

    }

    /**
     * Posts an empty map; the outcome is handled in updateView_success and updateView_fail.
     */
    public void logout() {

        mPostdata.clear();
        mPostdata = new HashMap<>();
        requestData("logout", mPostdata, "加载中...", true, true);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.cty_set_index;
    }

    @Override
    protected void init_bundle_params(Bundle bundle) {

    }

    @Override
    protected void init_head_params() {
        HeadLayout headLayout = (HeadLayout) findViewById(R.id.header);
        headLayout.load();
        headLayout.setTitleText("系统设置");
        headLayout.setLeftBtnListener(this);
        // The return view also gets this activity as its click listener, so onClick finishes the
        // screen through the lReturn case.
        View btn = findViewById(R.id.lReturn);
        btn.setOnClickListener(this);
    }

    @Override
    protected void init_foot_params() {

    }

    @Override
    protected void init_body_params() {

        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        btn_clean = (Button) findViewById(R.id.btn_clean);
        btn_clean.setOnClickListener(this);

        sound_switch = (ToggleButton) findViewById(R.id.sound_switch);
        shake_switch = (ToggleButton) findViewById(R.id.shake_switch);
        // The stored values are applied before listeners are attached, so this first setChecked
        // does not write the settings back.
        sound_switch.setChecked(RctdApp.getInstance().getSoundSetting());
        shake_switch.setChecked(RctdApp.getInstance().getShakeSetting());
        sound_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the switch itself, which by now equals isChecked, and saves it on every
                // toggle.
                RctdApp.getInstance().setSoundSetting(sound_switch.isChecked());
            }
        });

        shake_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RctdApp.getInstance().setShakeSetting(shake_switch.isChecked());
            }
        });

    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Shows the logout button only while logged in. It runs after a wipe and after either
        // logout outcome.
        if (LoginUtil.getinterface().isLogin()) {
            btn_next.setVisibility(View.VISIBLE);
        } else {
            btn_next.setVisibility(View.GONE);
        }
    }

    @Override
    protected void init_finished() {

    }


    @Override
    protected String getStatisticPageID() {
        return null;
    }

    /**
     * A successful reply clears the login and hides the logout button.
     */
    @Override
    protected void updateView_success(String whichRequestUrl, Object retMap) {
        // 剔除登录态
        LoginUtil.getinterface().loginOut();
        reloadData();
    }

    @Override
    protected void updateView_fail(String whichRequestUrl, String errorMsg) {
        if (StringUtil.isEmpty(errorMsg)) {
        }
        // On failure a progress box is shown, and 500 ms later the handler logs out locally,
        // refreshes the view and removes the box. Either way the user ends up logged out on this
        // device.
        DialogUtil.getInstance().AddSendProgressBox(SetActivity.this, "加载中...", false, null, null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginUtil.getinterface().loginOut();
                reloadData();
                DialogUtil.getInstance().deleteProgressBox();
            }
        }, 500);
    }

    @Override
    public String inBackgroundHandler(String whichRequestUrl, String response) {
        return null;
    }

    @Override
    protected void destroy() {

    }
}
