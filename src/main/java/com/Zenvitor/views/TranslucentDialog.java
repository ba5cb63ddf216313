package com.Zenvitor.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fennetra.platfrom.rcpingan.R;

public class TranslucentDialog {
    private Context context;
    private View convertView;
    private Dialog dialog;
    private int theme = R.style.BottomViewTheme_Defalut;
    private boolean isTop = false;
    private int animationStyle;

    public TranslucentDialog(Context c, int resource) {
        this.context = c;
        this.convertView = View.inflate(c, resource, null);
    }


    public TranslucentDialog(Context c, int theme, int resource) {
        this.theme = theme;
        this.context = c;
        this.convertView = View.inflate(c, resource, null);
    }


    public TranslucentDialog(Context c, int theme, View convertView) {
        this.theme = theme;
        this.context = c;
        this.convertView = convertView;
    }

    public TranslucentDialog(Context c, View convertView) {
        this.context = c;
        this.convertView = convertView;
    }

    public void showTranslucentView(int contentWidth, boolean CanceledOnTouchOutside) {

        if (dialog != null) {
            dialog.dismiss();
        }
        // A theme of 0 falls back to the default Dialog theme.
        if (theme == 0) {
            // Every call creates a new Dialog, and one still open is dismissed above, so
            // dismissTranslucentView reaches the one shown.
            dialog = new Dialog(context);
        } else {
            dialog = new Dialog(context, theme);
        }

        //设置对话框外部点击事件，true为可以点击取消
        dialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);

        // 对dialog窗口做一些特殊的处理

        // 去掉Dialog的标题
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // 去除背景图片
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        // The earlier dialog's dismissal is reported later, so convertView may still sit in it.
        if (convertView.getParent() != null)
            ((ViewGroup) convertView.getParent()).removeView(convertView);
        dialog.setContentView(convertView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // A View with a parent cannot be added to another parent. Detaching it here lets
                // the next showTranslucentView reuse the same convertView; an earlier dialog's
                // dismissal leaves it in the one now shown.
                if (dialog == TranslucentDialog.this.dialog && convertView.getParent() != null)
                    ((ViewGroup) convertView.getParent()).removeView(convertView);
            }
        });

        Window wm = dialog.getWindow();
        WindowManager.LayoutParams p = wm.getAttributes();

        //设置dialog窗口的宽,与对齐方式（isTop）
        p.width = contentWidth;


        // isTop can only be switched on, and it is read only while a dialog is being built.
        if (isTop) {
            p.gravity = Gravity.TOP;
        } else {
            p.gravity = Gravity.BOTTOM;
        }

        //动画效果
        if (animationStyle != 0) {
            wm.setWindowAnimations(animationStyle);
        }

        wm.setAttributes(p);

        dialog.show();
    }

    public void setTopIfNecessary() {
        this.isTop = true;
    }

    public void setAnimation(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public View getView() {
        return this.convertView;
    }

    public void dismissTranslucentView(){
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
