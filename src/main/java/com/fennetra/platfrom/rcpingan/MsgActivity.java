/*
 * Shows the logged-in user's messages, which NewsItemService stores locally keyed by phone number.
 * getData appends the stored rows to listData and returns that same list, which is the list the
 * adapter was built with. Refreshing therefore means clearing listData, calling getData and
 * notifying the adapter, as onRestart and clearMsg do. When no rows exist and the user has not
 * cleared messages, an in-memory welcome entry is listed instead. The header's right button clears
 * the messages, and the phone item opens a two-button dialog.
 */
package com.fennetra.platfrom.rcpingan;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.Zenvitor.Utils.DialogUtil;
import com.Zenvitor.views.HeadLayout;
import com.lib.Utils.ToastUtils;
import com.lib.db.LocalStorage;
import com.login.LoginUtil;
import com.login.view.NewsAdspter;
import com.fennetra.model.NewsItemService;
import com.fennetra.model.NewsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页
 *
 */
public class MsgActivity extends LBBaseActivity {

    private ListView listView;
    private NewsAdspter adspter;

    /**
     * getData appends to this list and never replaces it, so it must be cleared before each reload
     * or entries would repeat.
     */
    List<NewsModel> listData = new ArrayList<>();
    /**
     * Built with the activity as context when the field is initialized.
     */
    NewsItemService news = new NewsItemService(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.phone_click:
                phone_click();break;
            case R.id.lReturn:
            case R.id.btnReturn:
                finish();break;
            case R.id.btnRight:
                clearMsg();break;
            default:
                break;
        }
    }

    /**
     * Empties the in-memory list, then deletes this phone number's stored messages. Only if the
     * delete succeeds does it set the per-user clear tag (so the reload adds no welcome entry),
     * reload and refresh the view.
     */
    private void clearMsg() {
        listData.clear();
        boolean ret = news.delete(LoginUtil.getinterface().getPhoneNum());
        if(ret){
            LocalStorage.set(LoginUtil.getinterface().getPhoneNum()+"clearTag","true");
            getData();
            // Notifying after getData lets the list view redraw from the refilled listData.
            adspter.notifyDataSetChanged();
            ToastUtils.getInstance().showTip(this,"已清空消息");
        }
    }

    public void phone_click()
    {
        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        };
        View.OnClickListener onclick1 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        };
        // Listeners pair with the button labels by position: the first with the first label, the
        // second with the second. Both only dismiss the dialog.
        View.OnClickListener[] l = { onclick,onclick1};
        confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(this, "温馨提示","拨打电话400-000-0000", new String[]{"取消", "拨打"}, l);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.cty_msg_index;
    }

    @Override
    protected void init_bundle_params(Bundle bundle) {

    }

    @Override
    protected void init_head_params() {
        HeadLayout headLayout = (HeadLayout) findViewById(R.id.header);
        headLayout.load();
        headLayout.setTitleText("消息管理");
        headLayout.setLeftBtnListener(this);
        headLayout.setRightText("清空消息");
        headLayout.setRightListening(this);

        // The return view is also wired directly to this activity, so its tap reaches onClick's
        // finish case.
        View left = findViewById(R.id.lReturn);
        left.setOnClickListener(this);
    }

    @Override
    protected void init_foot_params() {

    }

    @Override
    protected void init_body_params() {
        try{
            listView = (ListView)findViewById(R.id.listView_news);
            // The adapter receives the list getData has just filled. Any exception during setup is
            // printed and leaves the list view without an adapter.
            adspter = new NewsAdspter(this,getData());
            adspter.activity = this;
            listView.setAdapter(adspter);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        listData.clear();
        getData();
        adspter.notifyDataSetChanged();
    }

    public List<NewsModel> getData()
    {
        // Stored rows for the current phone number are appended after whatever listData already
        // holds.
        listData.addAll(news.getScrollAll(LoginUtil.getinterface().getPhoneNum()));
        if(listData.size() == 0){
            // 未手动清空过时显示欢迎消息
            String tag = (String)LocalStorage.get(LoginUtil.getinterface().getPhoneNum()+"clearTag");
            // Any tag value other than the exact string "true" shows the welcome entry.
            if(!"true".equals(tag)){
                // The welcome entry is built in memory only and never saved, so it comes back on
                // every load until the clear tag is set.
                NewsModel data = new NewsModel();
                data.isRead = "true";
                data.type = "sys";
                data.msg = "欢迎来到ExampleApp。\uD83D\uDE0A\uD83D\uDE0A";
                listData.add(data);
            }
        }else {
            // news.update for the phone number runs only when stored rows were found.
            news.update(LoginUtil.getinterface().getPhoneNum());
        }

        return listData;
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
}
