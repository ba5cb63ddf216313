/*
 * Acts as the personal page. Four entry buttons lead to the profile or login screen, messages,
 * settings and about. reloadData fills the header from LoginUtil member info and shows a
 * message-count badge read from NewsItemService. A LocalStorage flag under "about_redPoint" hides
 * the about red dot once the about entry has been opened. Back presses are tracked in a volatile
 * counter that a background thread resets after a delay.
 */
package com.fennetra.platfrom.rcpingan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Zenvitor.Utils.DialogUtil;
import com.Zenvitor.Utils.JumpPageUtils;
import com.Zenvitor.Utils.StringUtil;
import com.lib.Network.AppImageLoader;
import com.lib.UIViews.CircleImageView;
import com.lib.db.LocalStorage;
import com.login.LoginUtil;
import com.fennetra.model.NewsItemService;

import java.util.HashMap;

/**
 * 个人页
 *
 */
public class MyActivity extends LBBaseActivity {

    private CircleImageView iv_person_logo;
    private TextView tv_login_tip1;
    private TextView tv_login_tip2;
    private TextView tv_redPoint;
    private TextView tv_msgCount;

    /**
     * 0 means the next back press only warns; 1 means the next press exits. It is volatile because
     * a timer thread resets it while the UI thread reads it.
     */
    private volatile int mBackKeyPressedTimes = 0;

    Button set_click;
    Button about_click;
    Button top_click;
    Button message_click;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.lReturn:
            case R.id.btnReturn:
                finish();break;
            case R.id.top_click:
                // The same button opens the profile page when logged in and the login page
                // otherwise.
                if (LoginUtil.getinterface().isLogin()){
                    JumpPageUtils.jump2PageWithDefaultAnim(this,MyInfoActivity.class);
                }else {
                    JumpPageUtils.jump2PageWithDefaultAnim(this,LoginActivity.class);
                }
                break;
            case R.id.message_click:
                JumpPageUtils.jump2PageWithDefaultAnim(this,MsgActivity.class);
                break;
            case R.id.set_click:
                JumpPageUtils.jump2PageWithDefaultAnim(this,SetActivity.class);
                break;
            case R.id.about_click:
                // The flag is written before it is read back, so the check below always finds
                // "true". On the first tap the visible dot is hidden before the about page opens.
                LocalStorage.set("about_redPoint","true");
                String tag = (String)LocalStorage.get("about_redPoint");
                if ("true".equals(tag)){
                    tv_redPoint.setVisibility(View.INVISIBLE);
                }else {
                    tv_redPoint.setVisibility(View.VISIBLE);
                }
                JumpPageUtils.jump2PageWithDefaultAnim(this,AboutActivity.class);
                break;
            default:
                break;
        }
    }

    public void check()
    {
        // Posts an empty parameter map to "advs" with no loading text.
        mPostdata.clear();
        mPostdata = new HashMap<String, String>();
        requestData("advs", mPostdata, null, true, false);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.cty_my_index;
    }

    @Override
    protected void init_bundle_params(Bundle bundle) {

    }

    @Override
    protected void init_head_params() {

    }

    @Override
    protected void init_foot_params() {

    }

    @Override
    protected void init_body_params() {
        top_click = (Button)findViewById(R.id.top_click);
        top_click.setOnClickListener(this);
        about_click = (Button)findViewById(R.id.about_click);
        about_click.setOnClickListener(this);
        set_click = (Button)findViewById(R.id.set_click);
        set_click.setOnClickListener(this);
        message_click = (Button)findViewById(R.id.message_click);
        message_click.setOnClickListener(this);

        tv_login_tip1 = (TextView)findViewById(R.id.tv_login_tip1);
        tv_login_tip2 = (TextView)findViewById(R.id.tv_login_tip2);
        iv_person_logo = (CircleImageView) findViewById(R.id.iv_person_logo);
        tv_redPoint = (TextView) findViewById(R.id.tv_redPoint);
        tv_msgCount = (TextView)findViewById(R.id.tv_msgCount);

        // The badge starts hidden; reloadData decides whether to show it.
        tv_msgCount.setVisibility(View.INVISIBLE);

        // The dot stays visible until "about_redPoint" has been stored as "true".
        String tag = (String)LocalStorage.get("about_redPoint");
        if ("true".equals(tag)){
            tv_redPoint.setVisibility(View.INVISIBLE);
        }else {
            tv_redPoint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // 1.5 秒内连按两次返回键退出
        if(mBackKeyPressedTimes == 0){
            // The first press warns with a short toast, sets the counter to 1 and starts a thread
            // that sleeps 1500 ms. The reset sits in finally, so it happens even if the sleep is
            // interrupted.
            showToast(this,"再按一次退出程序 ", 500L);
            mBackKeyPressedTimes = 1;
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        mBackKeyPressedTimes = 0;
                    }
                }
            }.start();
        } else {
            // A second press while the counter is still 1 finishes the activity and also runs the
            // default back handling.
            finish();
            super.onBackPressed();
        }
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
        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        };
        View.OnClickListener[] l = { onclick};
        confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(this, "提示", "abcd", new String[]{"知道了"}, l);
    }

    @Override
    protected void updateView_fail(String whichRequestUrl, String errorMsg) {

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
        if (LoginUtil.getinterface().isLogin()){
            // The avatar is loaded from the stored imgPath, with head_p passed as the fallback
            // image.
            AppImageLoader.getInstance().getNetworkImage(iv_person_logo, LoginUtil.getinterface().getMemInfo("imgPath"), 0, R.drawable.head_p);
            String nickName = LoginUtil.getinterface().getMemInfo("nickName");
            // Falls back to idName when nickName is empty. For example, an empty nickName with
            // idName "X" shows "X".
            if(StringUtil.isEmpty(nickName)){
                nickName = LoginUtil.getinterface().getMemInfo("idName");
            }
            String signeInfo = LoginUtil.getinterface().getMemInfo("signeInfo");
            tv_login_tip1.setText(nickName);
            tv_login_tip2.setText(signeInfo);
        }else {
            // When logged out, the header shows the login prompt and the default avatar.
            tv_login_tip1.setText("立即登录");
            tv_login_tip2.setText("登录后可以绑定车辆信息。");
            iv_person_logo.setImageResource(R.drawable.head_p);
            tv_msgCount.setVisibility(View.INVISIBLE);
        }

        // The count is read in both login states for whatever phone number LoginUtil returns. A
        // count of 3 shows "3" and overrides the hide done above, while 0 keeps the badge hidden.
        NewsItemService new_db = new NewsItemService(this);
        long count = new_db.getCount(LoginUtil.getinterface().getPhoneNum());
        if(count>0){
            tv_msgCount.setText(count+"");
            tv_msgCount.setVisibility(View.VISIBLE);
        }else {
            tv_msgCount.setVisibility(View.INVISIBLE);
        }
    }
}
