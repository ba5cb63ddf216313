/*
 * Shows a splash screen that either moves straight on when the guide is needed, or shows a pop-up
 * advert whose image is already in the disk cache, with a skip button, and then leaves after a
 * delay. init_body_params binds the views; init_finished then picks the advert, records per-day
 * display counts and the next starting index in LocalStorage, and posts the delayed jump. The skip
 * button and the delayed runnable both leave through jumpToNextPage, which uses the isload flag so
 * it navigates only once. Advert images that are not cached yet are requested in the background.
 */
package com.fennetra.platfrom.rcpingan;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.Zenvitor.Utils.JumpPageUtils;
import com.Zenvitor.Utils.StringUtil;
import com.lib.CommonData.MAPPHONE;
import com.lib.Core.BaseApplication;
import com.lib.Network.AppImageRequest;
import com.lib.Network.DiskCacheManager;
import com.lib.Network.RequestManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lib.Utils.ToastUtils;
import com.lib.db.LocalStorage;
import com.fennetra.model.popupAdv;
import com.fennetra.model.popupAdvService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SplashPage extends LBBaseActivity {

    /**
     * Milliseconds before the automatic jump. init_finished raises it from 2000 to 3000 when the
     * advert it shows has a show time set.
     */
    long delayMillis = 2000;

    ImageView iv_popAdv = null;
    Button btn_skip = null;

    boolean isload = false; //防止页面跳转多次

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_skip:
                jumpToNextPage();
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.welcome;
    }

    @Override
    protected void init_bundle_params(Bundle bundle) {
        // Cleared at setup so this instance can navigate once.
        isload = false;
    }

    @Override
    protected void init_head_params() {

    }

    @Override
    protected void init_foot_params() {

    }

    @Override
    protected void init_body_params() {
        iv_popAdv = (ImageView) findViewById(R.id.iv_popAdv);
        btn_skip = (Button) findViewById(R.id.btn_skip);
        btn_skip.setOnClickListener(this);
    }

    /**
     * Returns the milliseconds between two back-to-back clock reads with no work between them, so
     * the result is normally 0.
     */
    public long initDataFromThread() {
        long beginMillis = 0;
        long endMillis = 0;
        beginMillis = System.currentTimeMillis();
        endMillis = System.currentTimeMillis();
        return endMillis - beginMillis;
    }

    @Override
    protected void init_finished() {
        // When the guide is needed, no advert is shown and no delay is posted.
        if (GuidePage.isNeedGuide()) {
            jumpToNextPage();
        } else {
            popupAdvService adService = popupAdvService.getInstance(this);
            final List<popupAdv> popupAdvList = adService.getItemList("");
            if (popupAdvList != null) {
                // The starting position saved by the previous launch; an empty value starts the
                // search at 0.
                String tempIndex = (String) LocalStorage.get("nextAdIndex");
                int index = 0;
                if (!StringUtil.isEmpty(tempIndex))
                    index = Integer.parseInt(tempIndex);
                // Scans forward from the saved index. Adverts whose images are not cached, or
                // whose cached bitmap cannot be read, start a download and the scan moves on. The
                // first readable cached image is shown and ends the scan.
                for (int i = index; i < popupAdvList.size(); i++) {
                    String imageUrl = popupAdvList.get(i).getImageUrl();
                    if (!StringUtil.isEmpty(imageUrl)) {
                        if (!DiskCacheManager.getInstance().hasDiskCache(imageUrl)) {
                            // 从网络加载图片
                            downLoadAdv(popupAdvList.get(i));
                        } else {
                            // 从缓存加载图片
                            Bitmap bitmap = DiskCacheManager.getInstance().getBitmapFromDiskLruCache(imageUrl);
                            if (bitmap != null) {
                                // 加载图片
                                iv_popAdv.setImageBitmap(bitmap);
                                // The tag holds the list position so the click handler can look up
                                // the advert's pop URL.
                                iv_popAdv.setTag(i);
                                iv_popAdv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        int index = ((Integer) view.getTag()).intValue();
                                        Bundle b = new Bundle();
                                        b.putString("LOCAL_BASE_Url", popupAdvList.get(index).getPopUrl());
                                        // Opens MainActivity with the advert's pop URL under
                                        // LOCAL_BASE_Url and finishes the page directly, without
                                        // going through jumpToNextPage.
                                        JumpPageUtils.jump2PageWithDefaultAnim(SplashPage.this, MainActivity.class, b);
                                        SplashPage.this.finish();
                                    }
                                });
                                // 判断有没有设置显示时间
                                if (!StringUtil.isEmpty(popupAdvList.get(i).getShowTime())) {
                                    delayMillis = 3000;
                                }
                                // 更新今天弹出次数
                                String saveKey = popupAdvList.get(i).getId();
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                                String today = formatter.format(new Date());
                                // The stored value is the date and a count joined by a comma. A
                                // value from an earlier day restarts at today + ",1".
                                String havaPopTimesToday = (String) LocalStorage.get(saveKey);
                                if (StringUtil.isEmpty(havaPopTimesToday) || !havaPopTimesToday.contains(today)) {
                                    // 先清空昨天的数据
                                    LocalStorage.removeItem(saveKey);
                                    LocalStorage.set(saveKey, today + ",1");
                                } else {
                                    // Parses the count after the first comma, so today + ",2"
                                    // becomes today + ",3".
                                    int times = Integer.parseInt(havaPopTimesToday.substring(havaPopTimesToday.indexOf(",") + 1));
                                    LocalStorage.set(saveKey, today + "," + (times + 1));
                                }
                                // 显示跳转按钮
                                btn_skip.setVisibility(View.VISIBLE);
                                // Only one advert is shown per launch.
                                break;
                            } else {
                                downLoadAdv(popupAdvList.get(i));
                            }
                        }
                    }
                }
                // Advances from the starting index, not from the advert that was shown. With 3
                // adverts, a start of 2 wraps to 0 and a start of 0 becomes 1.
                if (index + 1 >= popupAdvList.size()) {
                    index = 0;
                } else {
                    ++index;
                }
                // 更新下次索引
                LocalStorage.set("nextAdIndex", index);
            }
            // Posted whether or not an advert was shown, so the page always leaves after
            // delayMillis unless skip or an advert click leaves it first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpToNextPage();
                }
            }, delayMillis);
        }
    }

    /**
     * The skip button and the delayed runnable can both call this method. Synchronization plus the
     * isload flag ensure only the first call starts a page and finishes this one.
     */
    private synchronized void jumpToNextPage() {
        if (!isload) {
            isload = true;
            if (GuidePage.isNeedGuide()) {
                JumpPageUtils.jump2PageWithDefaultAnim(SplashPage.this, GuidePage.class);
            } else {
                JumpPageUtils.jump2PageWithDefaultAnim(SplashPage.this, MainActivity.class);
            }
            finish();
        }
    }

    /**
     * Requests the image at screen size in RGB_565 with caching enabled. The result is not shown
     * on this launch; only a success or failure toast appears.
     */
    private void downLoadAdv(popupAdv advMessage) {
        AppImageRequest imageRequest = new AppImageRequest(advMessage.getImageUrl(), new Response.Listener<Bitmap>() {

            @Override
            public void onResponse(Bitmap response) {
                ToastUtils.getInstance().showTip(BaseApplication.getInstance(), "图片下载成功");
            }
        }, MAPPHONE.ScreenWidth, MAPPHONE.ScreenHeight, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.getInstance().showTip(BaseApplication.getInstance(), "图片下载失败");
            }
        });

        imageRequest.setShouldCache(true);
        RequestManager.getRequestQueue().add(imageRequest);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Rect rectgle = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rectgle);
        // If the visible frame is shorter than MAPPHONE.Activity_width, the display height is
        // Activity_height minus the frame's top offset; otherwise it is the frame height.
        if (rectgle.height() < MAPPHONE.Activity_width) {
            MAPPHONE.Display_height = MAPPHONE.Activity_height - rectgle.top;
        } else
            MAPPHONE.Display_height = rectgle.height();
    }

    @Override
    protected String getStatisticPageID() {
        return null;
    }

    @Override
    public String inBackgroundHandler(String requestFlag, String options) {
        return null;
    }

    @Override
    protected void updateView_success(String requestFlag, Object object) {

    }

    @Override
    protected void updateView_fail(String requestFlag, String errorType) {

    }

    @Override
    protected void destroy() {
        // Resets the navigation guard when the page is torn down.
        isload = false;
    }
}
