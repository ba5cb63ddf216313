/*
 * Home screen that shows a rotating ad banner, a configurable centre banner and one row per bound
 * vehicle. Creation starts three requests: member info, an upgrade check and system config. Member
 * info goes through the inherited requestData, and its replies arrive in updateView_success or
 * updateView_fail. Ads are kept as one delimited string in SharedPreferences: getAdvInfo fetches
 * them, saveAdv stores them and triggers a redraw only when the string changed, and refreshAdv
 * parses them back into the CycleViewPager. Vehicle rows call back through CarInteFace, which
 * records the chosen car in carIndex, carVeshId and carItemView; changeStatus reports the new
 * state, and the success handler then stores and redraws that row.
 */
package com.fennetra.platfrom.rcpingan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;
import cn.androiddevelop.cycleviewpager.lib.bean.ADInfo;
import cn.androiddevelop.cycleviewpager.lib.util.ViewFactory;

import com.Config.EnvironmentUtil;
import com.Zenvitor.Utils.DialogUtil;
import com.Zenvitor.Utils.JumpPageUtils;
import com.Zenvitor.Utils.StringUtil;
import com.Zenvitor.views.AppConfirmDialog;
import com.alibaba.fastjson.JSONObject;
import com.lib.CommonData.MAPPHONE;
import com.lib.Network.AppImageLoader;
import com.lib.Network.AppJsonRequest;
import com.lib.Network.RequestManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lib.Utils.DLog;
import com.lib.db.LocalStorage;
import com.lib.db.LoginStorage;
import com.login.LoginUtil;
import com.login.view.CarInteFace;
import com.login.view.CarItemView;
import com.obvara.commonWeb.CommonWebPage;
import com.fennetra.model.UpdateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements CarInteFace so that each CarItemView row can report check, alert and un-alert taps
 * back to this activity.
 */
public class HomeActivity extends LBBaseActivity implements CarInteFace {

    /**
     * 首页 车辆列表
     */

    static final String ITEM_SPERATOR = "&@&";
    /**
     * ITEM_SPERATOR ends each stored ad record and DATA_SPERATOR ends each field within a record.
     * Both are passed to String.split, which reads them as regular expressions; none of these
     * characters has a special meaning in a regex.
     */
    static final String DATA_SPERATOR = "&#&";

    /**
     * Centre banner image. Its URL comes from system config id 1, and init_body_params sizes it to
     * the full screen width and one fifth of that width in height.
     */
    ImageView centerImageView;
    LinearLayout layout_Car;
    LinearLayout layout_Center;


    /**
     * Banner pages handed to the CycleViewPager. It holds two more entries than infos: a copy of
     * the last ad at the front and a copy of the first ad at the end.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    /**
     * Seeds one placeholder ad in init_body_params. initialize reads infos.get(0) and
     * infos.get(size - 1), so infos must not be empty when it runs.
     */
    private String[] imageUrls =
            {
                    "default",

            };

    /**
     * 图片轮播视图
     */
    private CycleViewPager cycleViewPager;

    // 更新版本要用到的一些信息
    private UpdateManager mUpdateManager;
    private AppConfirmDialog updateDialog;
    /**
     * Set by getMemInfo. It is true only for the call from onCreate, which stops reloadData from
     * showing the no-vehicle dialog on the first load.
     */
    private boolean mIsfirst;
    /**
     * Set when a mem-info reply succeeds. reloadData clears it after showing the no-vehicle
     * dialog, so that dialog appears at most once per successful load.
     */
    private boolean isloadSuccess;
    private View loginClick;
    private View loadDataClick;
    private View layout_noData;
    /**
     * carIndex, carVeshId and carItemView describe the row last used in a car callback.
     * phone_click and the vehs-status branch of updateView_success read them.
     */
    private int carIndex;
    private String carVeshId;
    private boolean isUnAlert;
    private CarItemView carItemView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance in the application object. finish clears the registration again.
        RctdApp.getInstance().homeActivity = this;

        session.clear();

        // Passing true marks this as the first member load, so an empty vehicle list does not
        // raise a dialog here.
        getMemInfo(true);
        getUpdateInfo();
        getSysConfig();

    }

    /**
     * Message 10 rebuilds the banner from the stored ad string, and message 20 requests ads again.
     * The handler is bound to the looper of the thread that constructs the activity.
     */
    public Handler advHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    refreshAdv();
                    break;
                case 20:
                    getAdvInfo();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public boolean isAdvLoaded = false;
    public boolean isActivityShow = false;

    protected void onResume() {
        super.onResume();
        // Ads are requested from the first onResume only. Later resumes keep the banner that
        // refreshAdv built.
        if (!isAdvLoaded) {
            getAdvInfo();
        }
        isAdvLoaded = true;
        isActivityShow = true;
    }

    protected void onStop() {
        super.onStop();
        isActivityShow = false;

    }

    public void finish() {
        super.finish();
        RctdApp.getInstance().homeActivity = null;
    }

    /**
     * 网络请求开始
     */
    public void getSysConfig() {
        // Sends the stored updateTime, or the start of the epoch when none is stored, and saves
        // any newer updateTime from the reply for the next call. configData entries with ids 1, 2
        // and 3 are saved under their own keys; id 1 is the centre banner URL that updatePic
        // reads.
        String url = "sys-config";
        HashMap<String, String> postdata = new HashMap<String, String>();
        postdata.put("channelFlag", "1");

        // Only a stored String is used. Null or any other type leaves the value empty, and the
        // default time then replaces it.
        Object tObj = LocalStorage.get(this, "sys_config_updateTime");
        String updateTime = "";
        if (tObj instanceof String) {
            updateTime = "" + tObj;
        }
        if (StringUtil.isEmpty(updateTime)) {
            updateTime = "1970-01-01 00:00:00";
        }
        postdata.put("updateTime", updateTime);

        AppJsonRequest jsonRequest = new AppJsonRequest(StringUtil.ConvertToAppUrl(EnvironmentUtil.BASEServerUrl + url, 1), postdata,
                new Response.Listener<Map<String, Object>>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(Map<String, Object> desJson) {
                        DLog.d(getClass().getName(), desJson.toString());
                        String result = desJson.get("resultCode").toString();
                        // Replies whose resultCode is not "00" are ignored, and the stored config
                        // stays as it was.
                        if ("00".equals(result)) {
                            try {
                                HashMap dataJson = (HashMap) desJson.get("data");

                                String updateTime = (String) (dataJson.get("updateTime"));
                                // An empty updateTime in the reply leaves the stored time
                                // unchanged, so the next request asks for the same range again.
                                if (!StringUtil.isEmpty(updateTime)) {
                                    LocalStorage.set("sys_config_updateTime", updateTime);
                                }
                                DLog.d("sys-tag", dataJson.toString());
                                ArrayList dataList = (ArrayList<Object>) dataJson.get("configData");
                                for (Object obj : dataList) {

                                    // List elements that are not maps, and items without an id,
                                    // are skipped.
                                    if (obj instanceof HashMap) {
                                        HashMap configItem = (HashMap<Object, Object>) obj;
                                        String id = (String) configItem.get("id");
                                        if (!StringUtil.isEmpty(id)) {
                                            // Concatenating with "" turns a missing confValue into
                                            // the text "null", and that text is what gets stored.
                                            String confValue = "" + (String) configItem.get("confValue");
                                            DLog.i("sys-tag", id + "  " + confValue);

                                            if ("1".equals(id)) {
                                                LocalStorage.set("sys_config_url", confValue);
                                            }
                                            if ("2".equals(id)) {
                                                LocalStorage.set("sys_config_2", confValue);
                                            }
                                            if ("3".equals(id)) {
                                                LocalStorage.set("sys_config_3", confValue);
                                            }
                                        }
                                    }
                                }
                                // Runs after the loop so the centre banner shows the id 1 value
                                // that was just stored.
                                updatePic();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        jsonRequest.setTag(url);
        // Add the request to the RequestQueue.
        RequestManager.getRequestQueue().add(jsonRequest);
    }


    /**
     * Hides the centre layout when no URL is stored; otherwise it shows the layout and loads the
     * image into it. reloadData calls this too. It needs the views found in init_body_params, and
     * any exception is caught here.
     */
    public void updatePic() {
        try {
            String url = (String) LocalStorage.get("sys_config_url");
            if (StringUtil.isEmpty(url)) {
                layout_Center.setVisibility(View.GONE);
            } else {
                layout_Center.setVisibility(View.VISIBLE);
                AppImageLoader.getInstance().getNetworkImage(centerImageView,
                        url, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 网络请求结束
     */
    public String getAdv() {

        String ret = "";
        try {
            // Returns the string written by saveAdv, or an empty string when nothing is stored
            // yet.
            ret = getSharedPreferences("AdvInfo", MODE_PRIVATE).getString("advInfo", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity that returns here triggers a member reload with isfirst false. An empty
        // vehicle list can therefore show the no-vehicle dialog now.
        getMemInfo(false);
    }

    /**
     * 保存广告信息
     */
    public boolean saveAdv(ArrayList<Object> datalist) {
        //advInfo
        StringBuilder advInfo = new StringBuilder();
        // Keeps only entries whose position is "2". Example: titlePicPath a.png, adsUrl u,
        // fullTitlePicPath f.png and remark R become a.png&#&u&#&2&#&f.png&#&R&#& followed by &@&.
        // refreshAdv splits this back so that index 1 is the go URL, index 3 the shown image and
        // index 4 the title.
        for (Object obj : datalist) {

            // Each entry has its own try, so one bad entry is skipped and the others are still
            // saved.
            try {
                if (obj instanceof HashMap) {
                    HashMap<String, String> tempObj = (HashMap) obj;
                    // Appending "" turns a missing field into the text "null" instead of throwing.
                    String position = tempObj.get("position") + "";
                    if ("2".equals(position)) {
                        String titlePicPath = tempObj.get("titlePicPath") + "";
                        //goUrl
                        String adsUrl = tempObj.get("adsUrl") + "";
                        String title = tempObj.get("remark") + "";
                        String fulltitlePicPath = tempObj.get("fullTitlePicPath") + "";
                        String tempStr = titlePicPath +
                                DATA_SPERATOR +
                                adsUrl +
                                DATA_SPERATOR +
                                position +
                                DATA_SPERATOR +
                                fulltitlePicPath +
                                DATA_SPERATOR +
                                title +
                                DATA_SPERATOR;
                        advInfo.append(tempStr);
                        advInfo.append(ITEM_SPERATOR);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        String result = advInfo.toString();

        SharedPreferences settings = getSharedPreferences("AdvInfo", MODE_PRIVATE);
        String advStr = settings.getString("advInfo", "");

        // The comparison ignores case. An unchanged string returns false, so no redraw is queued.
        // A result with no position 2 ads that differs from the stored string is still saved and
        // returns true; refreshAdv then finds no items and leaves the banner as it was.
        if (result.equalsIgnoreCase(advStr)) {
            return false;
        } else {
            // commit writes synchronously, so the refreshAdv queued right after reads the new
            // string.
            settings.edit().putString("advInfo", result).commit();
            return true;
        }

    }

    /**
     * 网络请求开始
     */
    private void getAdvInfo() {
        String url = "advs";
        HashMap<String, String> postdata = new HashMap<String, String>();
        // The areaCode is fixed. The location fields below are added only when a position string
        // is stored.
        postdata.put("areaCode", "0755");

        //position
        String positionString = (String) LocalStorage.get("positionString");

        if (!StringUtil.isEmpty(positionString)) {
            try {
                // Reads city, district, province, street and street_number from the stored
                // location JSON. A missing key becomes the text "null". If parsing fails, the
                // request still goes out without the location fields.
                JSONObject city = (JSONObject) JSONObject.parse(positionString);
                if (city != null && city instanceof JSONObject) {
                    String cityName = "" + city.getString("city");
                    postdata.put("city", cityName);

                    cityName = "" + city.getString("district");
                    postdata.put("district", cityName);

                    cityName = "" + city.getString("province");
                    postdata.put("province", cityName);

                    cityName = "" + city.getString("street");
                    postdata.put("street", cityName);

                    cityName = "" + city.getString("street_number");
                    postdata.put("street_number", cityName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        AppJsonRequest jsonRequest = new AppJsonRequest(StringUtil.ConvertToAppUrl(EnvironmentUtil.BASEServerUrl + url, 1), postdata,
                new Response.Listener<Map<String, Object>>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(Map<String, Object> desJson) {
                        DLog.d(getClass().getName(), desJson.toString());
                        String result = desJson.get("resultCode").toString();
                        if ("00".equals(result)) {
                            try {


                                // If data is not a list, the cast throws, the exception is caught
                                // here, and the stored ads stay unchanged.
                                ArrayList dataList = (ArrayList<Object>) desJson.get("data");

                                boolean isUpdateAdv = saveAdv(dataList);
                                if (isUpdateAdv) {
                                    DLog.i("tag", "show");
                                    // The rebuild is queued through advHandler instead of being
                                    // called directly, and it happens only when saveAdv reported a
                                    // change.
                                    advHandler.sendEmptyMessage(10);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        jsonRequest.setTag(url);
        // Add the request to the RequestQueue.
        RequestManager.getRequestQueue().add(jsonRequest);
    }


    /**
     * 刷新广告
     */
    protected void refreshAdv() {

        try {

            // Rebuilds the banner from the stored string. Items with fewer than four fields get
            // the image "default" and no go URL or title.
            ArrayList<ADInfo> adList = new ArrayList<ADInfo>();

            String allAdvStr = getAdv();
            String[] dataArrayList = allAdvStr.split(HomeActivity.ITEM_SPERATOR);

            for (int i = 0; i < dataArrayList.length; i++) {
                ADInfo info = new ADInfo();
                String tempItem = dataArrayList[i];
                // split can return empty strings, for example one empty item when nothing is
                // stored. These are skipped, so an empty store adds no ads.
                if (!StringUtil.isEmpty(tempItem)) {
                    String[] adv = tempItem.split(HomeActivity.DATA_SPERATOR);
                    if (adv.length >= 4) {
                        info.setUrl(adv[3]);
                        if (adv.length >= 5) {
                            info.setContent("" + adv[4]);
                        } else {
                            // Default title used when a record has only four fields.
                            info.setContent("车卫通");
                        }
                        info.setGoUrl(adv[1]);
                    } else {
                        info.setUrl("default");
                    }
                    adList.add(info);
                }
            }

            // When no item was parsed, the current banner, including the seeded placeholder, is
            // kept.
            if (adList.size() != 0) {
                infos.clear();
                views.clear();

                infos.addAll(adList);
                // Pads the list for wrap-around. Ads A, B, C give the pages C, A, B, C, A, five
                // views for three ads. The click listener subtracts 1 from the position because of
                // this padding.
                views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getUrl()));
                for (int i = 0; i < infos.size(); i++) {
                    views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
                }
                views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));

                // Several ads cycle and auto-advance every 2000 ms with the indicator shown. A
                // single ad cannot be scrolled and does not advance, and its indicator is hidden
                // but still takes up space.
                if (infos.size() > 1) {
                    cycleViewPager.setCycle(true);
                    cycleViewPager.setWheel(true);
                    cycleViewPager.setTime(2000);
                    cycleViewPager.indicatorLayout.setVisibility(View.VISIBLE);
                } else {
                    cycleViewPager.setScrollable(false);
                    cycleViewPager.setCycle(true);
                    cycleViewPager.setWheel(false);
                    cycleViewPager.indicatorLayout.setVisibility(View.INVISIBLE);
                }

                cycleViewPager.setData(views, infos, mAdCycleViewListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络请求开始
     */
    private void getUpdateInfo() {
        // Asks for upgrade info. A successful reply passes packageUrl, remark and upgradeType to
        // showUpdateDialog.
        String url = "upgrade";
        HashMap<String, String> postdata = new HashMap<String, String>();
        postdata.put("areaCode", "0755");

        AppJsonRequest jsonRequest = new AppJsonRequest(StringUtil.ConvertToAppUrl(EnvironmentUtil.BASEServerUrl + url, 1), postdata,
                new Response.Listener<Map<String, Object>>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(Map<String, Object> desJson) {
                        DLog.d(getClass().getName(), desJson.toString());
                        String result = desJson.get("resultCode").toString();
                        if ("00".equals(result)) {
                            try {
                                HashMap dataJson = (HashMap) desJson.get("data");

                                String updateUrl = (String) (dataJson.get("packageUrl"));
                                String updateStr = (String) (dataJson.get("remark"));

                                String upgradeType = (String) (dataJson.get("upgradeType"));

                                showUpdateDialog(updateUrl, updateStr, upgradeType);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        jsonRequest.setTag(url);
        // Add the request to the RequestQueue.
        RequestManager.getRequestQueue().add(jsonRequest);
    }

    /**
     * 网络请求结束
     */


    public void showUpdateDialog(final String apkUrl, String remarkStr, final String type) {
        // Does nothing unless the package URL has at least two characters. A remark shorter than
        // two characters is replaced by the default upgrade text.
        if (!StringUtil.isEmpty(apkUrl) && apkUrl.length() >= 2) {
            String remark =
                    (StringUtil.isEmpty(remarkStr) || remarkStr.length() < 2) ?
                            "尊敬的用户，我们已发布最新版本，请尽快升级到最新版本。"
                            : remarkStr;
            // The dialog is offered only when external storage is mounted, because the download
            // needs it; otherwise only a toast appears.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {

                View.OnClickListener leftListener = new View.OnClickListener() {
                    public void onClick(View v) {
                        updateDialog.dismiss();

                    }
                };
                // The right button, "立即升级", hands the package URL to a new UpdateManager and
                // starts its update check. The left button only closes the dialog.
                View.OnClickListener rightListener = new View.OnClickListener() {
                    public void onClick(View v) {

                        updateDialog.dismiss();
                        mUpdateManager = new UpdateManager(HomeActivity.this);
                        mUpdateManager.apkUrl = apkUrl;
                        // 检查软件更新
                        mUpdateManager.checkUpdateInfo();
                    }
                };
                View.OnClickListener[] listenerArr = new View.OnClickListener[]{
                        leftListener, rightListener};
                // Closes any dialog still showing, so at most one upgrade dialog is open at a
                // time.
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }

                updateDialog = DialogUtil
                        .getInstance()
                        .ShowAppConfirmDialog(
                                this,
                                "发现新版本",
                                remark,
                                new String[]{"稍后再说",
                                        "立即升级"}, listenerArr);
                // The dialog cannot be cancelled with back or an outside tap; the user has to pick
                // one of the two buttons.
                updateDialog.setCancelable(false);

            } else {

                Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
            }
        }

    }

    public void getMemInfo(boolean isfirst) {
        // Does nothing when logged out. Otherwise it records whether this is the first load and
        // posts mem-info through the inherited requestData; the reply arrives in
        // updateView_success or updateView_fail.
        if (LoginUtil.getinterface().isLogin()) {
            mIsfirst = isfirst;
            // Empties the previous parameter map and then replaces it with a new empty one, so
            // mem-info is sent with no parameters.
            mPostdata.clear();
            mPostdata = new HashMap<String, String>();
            requestData("mem-info", mPostdata, "加载中...", true, true);
        }
    }


    @SuppressLint("NewApi")
    private void initialize() {
        // Builds the first banner from the seeded infos with the same end padding as refreshAdv,
        // so it needs infos to be non-empty. Only this first build centres the indicator.
        views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getUrl()));
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
        }
        views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));

        if (infos.size() > 1) {
            cycleViewPager.setCycle(true);
            cycleViewPager.setWheel(true);
            cycleViewPager.setTime(2000);
            cycleViewPager.indicatorLayout.setVisibility(View.VISIBLE);
        } else {
            cycleViewPager.setScrollable(false);
            cycleViewPager.setCycle(true);
            cycleViewPager.setWheel(false);
            cycleViewPager.indicatorLayout.setVisibility(View.INVISIBLE);
        }

        cycleViewPager.setData(views, infos, mAdCycleViewListener);

        cycleViewPager.setIndicatorCenter();

    }


    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            try {
                // Clicks act only while cycling is on, which both branches of the banner setup
                // turn on.
                if (cycleViewPager.isCycle()) {
                    position = position - 1;
                    Bundle bundle = new Bundle();
                    String tilte = info.getContent();
                    String gourl = info.getGoUrl();
                    // Opens the web page only when the ad has a go URL, using the ad's content as
                    // the page title.
                    if (!StringUtil.isEmpty(gourl)) {
                        bundle.putString("title", tilte);
                        bundle.putString("url", info.getGoUrl());

                        JumpPageUtils.jump2PageWithDefaultAnim(HomeActivity.this,
                                CommonWebPage.class, bundle );
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginClick:
                JumpPageUtils.jump2PageWithDefaultAnim(this, LoginActivity.class);
                break;
            case R.id.loadDataClick:
                loadMemberData();
                break;
            case R.id.layout_left:
                leftClick();
                break;
            case R.id.layout_right:
                rightClick();
                break;
            // Both return controls close the activity through finish, which also clears the
            // application registration.
            case R.id.lReturn:
            case R.id.btnReturn:
                finish();
                break;
        }
    }

    /**
     * Opens a fixed product introduction page in the shared web page activity.
     */
    private void leftClick() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "产品介绍");
        bundle.putString("url", "http://product.carguard.example");

        JumpPageUtils.jump2PageWithDefaultAnim(HomeActivity.this,
                CommonWebPage.class, bundle );
    }

    /**
     * Opens a fixed installation points page in the shared web page activity.
     */
    private void rightClick() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "安装点");
        bundle.putString("url", "http://install.carguard.example");

        JumpPageUtils.jump2PageWithDefaultAnim(HomeActivity.this,
                CommonWebPage.class, bundle );
    }

    private void loadMemberData() {
        getMemInfo(false);
    }


    public void check() {
        // Posts advs through the inherited requestData with empty parameters.
        mPostdata.clear();
        mPostdata = new HashMap<String, String>();
        requestData("advs", mPostdata, null, true, false);
    }


    private int mBackKeyPressedTimes = 0;

    @Override
    public void onBackPressed() {
        // The first press shows a toast and arms the counter, and a background thread resets it
        // after 1500 ms. A second press inside that window closes the app; for example, presses at
        // 0 ms and 1000 ms exit, while presses at 0 ms and 2000 ms only show the toast twice.
        if (mBackKeyPressedTimes == 0) {
            showToast(this, "再按一次退出程序 ", 500);
            mBackKeyPressedTimes = 1;
        } else {
            finish();
            super.onBackPressed();
            return;
        }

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

    }


    @Override
    protected int getLayoutResID() {
        return R.layout.cty_home_index;
    }

    @Override
    protected void init_bundle_params(Bundle savedInstanceState) {

    }

    @Override
    protected void init_head_params() {

    }

    @Override
    protected void init_foot_params() {

    }

    @Override
    protected void init_body_params() {
        loginClick = this.findViewById(R.id.loginClick);
        loginClick.setOnClickListener(this);

        loadDataClick = this.findViewById(R.id.loadDataClick);
        loadDataClick.setOnClickListener(this);

        layout_noData = findViewById(R.id.layout_noData);
        layout_Car = (LinearLayout) findViewById(R.id.layout_Car);

        layout_Center = (LinearLayout) findViewById(R.id.layout_Center);
        centerImageView = (ImageView) findViewById(R.id.centerBtn);

        // Sets the centre image to the screen width with a 5:1 ratio, so a width of 1080 gives a
        // height of 216.
        ViewGroup.LayoutParams param = centerImageView.getLayoutParams();
        param.width = MAPPHONE.Activity_width;
        int height = MAPPHONE.Activity_width / 5;
        param.height = height;
        centerImageView.setLayoutParams(param);

        centerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginUtil.getinterface().isLogin()) {
                    JumpPageUtils.jump2PageWithDefaultAnim(HomeActivity.this, LoginActivity.class);
                } else {
                    JumpPageUtils.jump2PageWithDefaultAnim(HomeActivity.this,
                            CarListActivity.class);
                }

            }
        });


        View center_view = findViewById(R.id.layout_left);
        center_view.setOnClickListener(this);
        center_view = findViewById(R.id.layout_right);
        center_view.setOnClickListener(this);

        // The banner is a fragment declared in the layout, so it is looked up through the fragment
        // manager rather than findViewById.
        cycleViewPager = (CycleViewPager) getFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);

        // Seeds infos from imageUrls with the default title and a fixed go URL before initialize
        // reads them.
        for (int i = 0; i < imageUrls.length; i++) {
            ADInfo info = new ADInfo();
            info.setUrl(imageUrls[i]);
            info.setContent("车卫通");
            info.setGoUrl("http://ad.carguard.example");
            infos.add(info);
        }

    }

    @Override
    public void reloadData() {
        // Reads the number of bound vehicles from the stored member info.
        int count = LoginUtil.getinterface().getCarCount();
        if (count == 0) {
            layout_noData.setVisibility(View.VISIBLE);
            layout_Car.setVisibility(View.GONE);

            layout_Car.removeAllViews();
            // When there are no vehicles, the load button appears if logged in and the login
            // button appears if not.
            if (LoginUtil.getinterface().isLogin()) {
                loadDataClick.setVisibility(View.VISIBLE);
                loginClick.setVisibility(View.INVISIBLE);

            } else {
                loadDataClick.setVisibility(View.INVISIBLE);
                loginClick.setVisibility(View.VISIBLE);
            }

            // The no-vehicle dialog appears only after a successful load that was not the first.
            // Example: with no vehicles, the load from onCreate shows nothing, while a later tap
            // on load shows the dialog once.
            if (!mIsfirst && isloadSuccess) {
                if (LoginUtil.getinterface().isLogin()) {
                    isloadSuccess = false;
                    updateView_fail("", "很抱歉，找不到您的车信息，请绑定车辆后重试");
                }
            }
        } else {

            layout_noData.setVisibility(View.GONE);
            layout_Car.setVisibility(View.VISIBLE);

            // When the row count still matches, the existing rows are rebound in place; otherwise
            // all rows are rebuilt. Each row gets its index, this callback, the inherited
            // reloadHandler and its vehicle data from the key electricVehicles_array_ plus the
            // index. objectMap is cleared before loadData.
            if (layout_Car.getChildCount() == count) {
                for (int i = 0; i < count; i++) {
                    CarItemView item = (CarItemView) layout_Car.getChildAt(i);
                    item.index = i;
                    item.inteFace = this;
                    item.handler = reloadHandler;
                    item.car_data = (String) LoginUtil.getinterface().getMemberInfo().get("electricVehicles_array_" + i);
                    item.objectMap = null;
                    item.loadData();

                }
            } else {
                layout_Car.removeAllViews();
                for (int i = 0; i < count; i++) {
                    CarItemView item = new CarItemView(this);

                    item.index = i;
                    item.inteFace = this;
                    item.handler = reloadHandler;
                    item.car_data = (String) LoginUtil.getinterface().getMemberInfo().get("electricVehicles_array_" + i);
                    item.objectMap = null;
                    item.loadData();

                    layout_Car.addView(item, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }

            }
        }

        // Refreshes the centre banner on every reload, whether or not there are vehicles.
        updatePic();
        return;

    }


    @Override
    protected void init_finished() {
        // initialize needs the infos seeded in init_body_params. refreshAdv then replaces the
        // placeholder with any ads stored from an earlier session.
        initialize();

        refreshAdv();
    }

    @Override
    protected String getStatisticPageID() {
        return null;
    }

    @Override
    protected void updateView_success(String whichRequestUrl, Object retData) {
        // A member reply is saved through LoginUtil, marked as loaded and then drawn by
        // reloadData.
        if (whichRequestUrl.contains("mem-info")) {
            if (retData instanceof HashMap) {
                HashMap<String, Object> retDataMap = (HashMap<String, Object>) retData;
                LoginUtil.getinterface().saveMemberInfo(retDataMap);
                isloadSuccess = true;
                reloadData();
            }
        } else if (whichRequestUrl.contains("vehs-status")) {

            // A call confirmation (status=3) stores state "31" for the selected vehicle and
            // redraws its row.
            if (whichRequestUrl.contains("status=3")) {
                //拨打电话反馈
                LoginStorage.set(carVeshId + "state", "31");
                carItemView.changeState();
            } else {
                //取消反馈
                if (carItemView.vehsId.equals(carVeshId)) {
                    // For statuses -1 and -2, the state "1" is stored only when the remembered row
                    // still belongs to the vehicle whose status was changed.
                    LoginStorage.set(carVeshId + "state", "1");
                    carItemView.changeState();
                }
            }
        }
    }


    public void phone_click() {
        View.OnClickListener leftListener = new View.OnClickListener() {
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        };

        // Looks up the alert phone number for the vehicle stored in carVeshId, so a car callback
        // has to set carVeshId before this runs.
        final String alertPhone = PushAppReceiver.getAlertPhone(carVeshId);

        View.OnClickListener rightListener = new View.OnClickListener() {
            public void onClick(View v) {
                // Reports status 3 first and then dials directly with ACTION_CALL; the result of
                // that report lands in updateView_success or updateView_fail.
                changeStatus(carVeshId, "3");
                confirmDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + alertPhone));
                startActivity(intent);
            }
        };
        View.OnClickListener[] listenerArr = new View.OnClickListener[]{leftListener, rightListener};

        confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(
                this,
                "温馨提示",
                "拨打报警电话" + alertPhone,

                new String[]{"取消", "报警"}, listenerArr);
    }


    @Override
    protected void updateView_fail(String whichRequestUrl, String retData) {
        // If the status=3 report fails, the phone dialog opens again. Any other failure shows a
        // one-button dialog with the returned message, after closing any dialog already showing.
        if (whichRequestUrl.contains("vehs-status?status=3")) {
            phone_click();
        } else {
            View.OnClickListener leftListener = new View.OnClickListener() {
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            };
            View.OnClickListener[] listenerArr = new View.OnClickListener[]{leftListener};

            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }

            confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(
                    this,
                    "提示",
                    retData,
                    new String[]{"知道了"}, listenerArr);
        }
    }

    @Override
    public String inBackgroundHandler(String requestUrl, String rowData) {
        return null;
    }

    @Override
    protected void destroy() {

    }

    public void changeStatus(String vehsId, String vehsStatus) {
        // Does nothing when logged out. The status is also put into the request URL as a query,
        // which is how the success and failure handlers tell call confirmations apart from
        // un-alerts.
        if (LoginUtil.getinterface().isLogin()) {
            mPostdata.clear();
            mPostdata = new HashMap<String, String>();
            mPostdata.put("vehsId", vehsId);
            mPostdata.put("vehsStatus", vehsStatus);
            requestData("vehs-status?status=" + vehsStatus, mPostdata, "加载中...", true, true);
        }
    }

    long lastTime = 0;

    @Override
    public void carCheck(int index, String veshId, JSONObject alertObj) {
        long tempTime = System.currentTimeMillis();
        // Opens the tracks screen at most once every 3000 ms. Taps at 1000 and 2500 open it once,
        // and a further tap at 4100 opens it again. The absolute value also accepts a clock that
        // has moved backwards.
        if (Math.abs(tempTime - lastTime) > 3000) {
            lastTime = tempTime;
            Bundle bundle = new Bundle();
            bundle.putString("veshId", veshId);
            bundle.putString("data", alertObj.toJSONString());
            JumpPageUtils.jump2PageWithDefaultAnim(HomeActivity.this,
                    TracksActivity.class, bundle );
        }
    }

    @Override
    public void carAlert(int index, String veshId, JSONObject alertObj) {
        try {
            // Records the selected vehicle before the phone dialog opens; the dialog's buttons
            // read carVeshId, and the status reply reads carItemView.
            carIndex = index;
            carVeshId = veshId;
            isUnAlert = true;

            phone_click();

            // The row is looked up by index in layout_Car, and it is kept only if it really is a
            // CarItemView.
            View view = layout_Car.getChildAt(index);
            if (view instanceof CarItemView) {
                carItemView = (CarItemView) view;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void carUnAlert(int index, String veshId, JSONObject alertObj) {
        try {
            carIndex = index;
            carVeshId = veshId;
            isUnAlert = true;

            View view = layout_Car.getChildAt(index);
            if (view instanceof CarItemView) {
                carItemView = (CarItemView) view;
                // Un-alert sends status -1 and carUnAlert1 sends -2. Each is sent only when the
                // row at the index is a CarItemView.
                changeStatus(veshId, "-1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void carUnAlert1(int index, String veshId, JSONObject alertObj) {
        try {
            carIndex = index;
            carVeshId = veshId;
            isUnAlert = true;

            View view = layout_Car.getChildAt(index);
            if (view instanceof CarItemView) {
                carItemView = (CarItemView) view;
                changeStatus(veshId, "-2");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
