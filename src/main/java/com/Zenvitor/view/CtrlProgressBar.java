/*
 * Thin horizontal progress bar held inside a LinearLayout. load must run first: it inflates the
 * bar, sizes it to full width and 1% of the activity width, sets a 0..100 range starting at 0 and
 * adds it. The progress and visibility methods do nothing while bar is still null. Errors during
 * load are only printed.
 */
package com.Zenvitor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.Zenvitor.Utils.StringUtil;
import com.lib.CommonData.MAPPHONE;
import com.fennetra.platfrom.rcpingan.R;

public class CtrlProgressBar extends LinearLayout {
    ProgressBar bar;
    public Context context = null;
    int red = R.layout.progressbarstylehorizontal_mode_red;
    int blue = R.layout.progressbarstylehorizontal_mode_blue;
    int green = R.layout.progressbarstylehorizontal_mode_green;

    public CtrlProgressBar(Context context) {
        super(context);
        this.context = context;
    }

    public CtrlProgressBar(Context context, AttributeSet attribute) {
        super(context, attribute);
        this.context = context;
    }

    public void load() {
        try {
            bar = (ProgressBar) ProgressBar.inflate(getContext(), R.layout.progress, null);
            bar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    (int) (MAPPHONE.Activity_width * 0.01)));
            bar.setIndeterminate(false);
            bar.setProgressDrawable(getResources().getDrawable(R.layout.progressbarstylehorizontalwebpage));
            bar.setMax(100);
            // The start value is fixed at 0; the check maps anything outside 0..100 to 0.
            String percentage = "0";
            if (!StringUtil.isEmpty(percentage)) {
                int total = Integer.parseInt(percentage);
                if (total >= 0 && total <= 100) {
                    percentage = String.valueOf(total);
                } else {
                    percentage = "0";
                }
            } else {
                percentage = "0";
            }
            bar.setProgress(Integer.parseInt(percentage));
            addView(bar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置进度条的内容
     */
    public void SetProgressChange(int percentage) {
        if (bar != null) {
            // The value is passed as is; ProgressBar clamps it to 0..max, here 100.
            bar.setProgress(percentage);
            bar.invalidate();
        }
    }

    /**
     * 隐藏进度条
     */
    public void removeProssView() { // 隐藏
        if (bar != null) {
            // GONE also frees the bar's layout space, unlike INVISIBLE.
            bar.setVisibility(GONE);
        }
    }

    /**
     * 显示进度条
     */
    public void showPrwssView() {
        if (bar != null) {
            bar.setVisibility(VISIBLE);
        }
    }

}
