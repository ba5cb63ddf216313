/*
 * Builds a centered confirmation dialog entirely in code: a vertical root layout holding a title
 * bar and a divider, then a body. The body is a message text, a pair of labels, or a view supplied
 * by the caller. Each constructor first runs InitDialog to create the layouts, measure the header
 * and install key handling, then runs one builder that calls initRootLayout, setHead, a body
 * method and setFoot in that order. After that it wires whichever buttons exist and a dismiss
 * listener that calls Destroy. show() then sizes the window to 90% of MAPPHONE.Activity_width.
 */
package com.Zenvitor.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zenvitor.Utils.StringUtil;
import com.Zenvitor.style.CommonColor;
import com.lib.CommonData.MAPPHONE;
import com.fennetra.platfrom.rcpingan.R;

public class AppConfirmDialog extends DialogEx {

    /**
     * Prefix that is stripped from a message and switches the body text to left alignment; for
     * example "align:leftHello" shows "Hello" aligned left.
     */
    public static final String ALIGN_LEFT_TAG="align:left";
    private Context context;
    LinearLayout rootLayout = null;
    LinearLayout contentLayout = null;
    LinearLayout footLayout = null;

    /**
     * Header height in px, converted from 50dp by InitDialog; the title bar uses 5/6 of it.
     */
    float headHeightPx = 0;

    /**
     * Computed once per instance, at construction, from the current Activity_width: a width of
     * 1080 gives 972 px, which show() applies.
     */
    final int DialogWidth = (int) (MAPPHONE.Activity_width * 0.9);

    DialogInterface.OnClickListener confirmListener = null;

    /**
     * Set to 2 in InitDialog and applied to the root's left, top and bottom edges only.
     */
    int rootPadding = 0;
    int type = 1;
    private final static float roundValue = 16;

    /**
     * Custom-view form: marks isForDatePick, builds through ForCustomViewDialog, then replaces the
     * key handling set up by InitDialog.
     */
    public AppConfirmDialog(Context context, String title, View view, int type, View.OnClickListener confirmListener, View.OnClickListener cancleListener, String[] footBtnArray) {
        super(context, R.style.confirmDialog);

        this.context = context;
        this.type = type;
        // Stored before InitDialog and the build steps so every step that runs afterwards can read
        // it.
        this.footBtnArray = footBtnArray;
        this.isForDatePick=true;
        // InitDialog must run before the builder, because it creates the layouts and headHeightPx
        // that initRootLayout, setHead and the body methods use.
        this.InitDialog();
        this.ForCustomViewDialog(title, view, type);
        // A button is wired only if the build step created it; a null listener leaves it with no
        // click handler.
        if (btnRight != null)
            btnRight.setOnClickListener(confirmListener);
        if (btnLeft != null)
            btnLeft.setOnClickListener(cancleListener);
        // Every dismissal, however it is triggered, ends in Destroy().
        setOnDismissListener(new dissmissListener());
        // A Dialog keeps a single key listener, so this one replaces InitDialog's. Back calls
        // cancel() on both key-down and key-up, and returning false leaves the event unconsumed;
        // Search gets no special handling here.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    dialog.cancel();
                }
                return false;
            }
        });
    }


    /**
     * Message form: the body is a scrollable TextView, and InitDialog's key listener stays in
     * place.
     */
    public AppConfirmDialog(Context context, String title, String message, int type, View.OnClickListener confirmListener, View.OnClickListener cancleListener, String[] footBtnArray) {
        super(context, R.style.confirmDialog);
        this.context = context;
        this.type = type;
        this.footBtnArray = footBtnArray;
        this.InitDialog();
        this.CreateDialog(title, message, type);
        if (btnRight != null)
            btnRight.setOnClickListener(confirmListener);
        if (btnLeft != null)
            btnLeft.setOnClickListener(cancleListener);
        setOnDismissListener(new dissmissListener());
    }

    /**
     * Same as the form above but without listeners; setConfirmListener and setCancleListener can
     * add them later.
     */
    public AppConfirmDialog(Context context, String title, String message, int type, String[] footBtnArray) {
        super(context, R.style.confirmDialog);
        this.context = context;
        this.type = type;
        this.footBtnArray = footBtnArray;
        this.InitDialog();
        this.CreateDialog(title, message, type);
        setOnDismissListener(new dissmissListener());
    }

    /**
     * Two-label form: dataArray must hold exactly two strings, or the body stays empty.
     */
    public AppConfirmDialog(Context context, String title, String[] dataArray, int type, View.OnClickListener confirmListener, View.OnClickListener cancleListener, String[] footBtnArray) {
        super(context, R.style.confirmDialog);

        this.context = context;
        this.type = type;
        this.footBtnArray = footBtnArray;
        this.InitDialog();
        this.CreateDialog(title, dataArray, type);
        if (btnRight != null)
            btnRight.setOnClickListener(confirmListener);
        if (btnLeft != null)
            btnLeft.setOnClickListener(cancleListener);
        setOnDismissListener(new dissmissListener());
    }

    public AppConfirmDialog(Context context, String title, String[] dataArray, int type, String[] footBtnArray) {
        super(context, R.style.confirmDialog);
        this.context = context;
        this.type = type;
        this.footBtnArray = footBtnArray;
        this.InitDialog();
        this.CreateDialog(title, dataArray, type);
        setOnDismissListener(new dissmissListener());
    }


    /**
     * Order matters: the root must be in the dialog before the head and body add children to it.
     */
    void ForCustomViewDialog(String title, View view, int type) {

        this.initRootLayout();
        this.setHead(title);
        this.setContentView(view);
        this.setFoot(type);
    }

    /**
     * Rewires the right button after construction, and does nothing while that button is null.
     */
    public void setConfirmListener(View.OnClickListener confirmListener) {
        if (btnRight != null)
            btnRight.setOnClickListener(confirmListener);
    }

    public void setCancleListener(View.OnClickListener cancleListener) {
        if (btnLeft != null)
            btnLeft.setOnClickListener(cancleListener);
    }

    /**
     * Allocates the layouts and the header size that every builder step relies on, so each
     * constructor calls it first.
     */
    void InitDialog() {

        rootLayout = new LinearLayout(this.context);
        contentLayout = new LinearLayout(this.context);
        footLayout = new LinearLayout(this.context);

        // 将头部的dp高度转成px高度
        headHeightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());

        this.rootPadding = 2;

        // Not cancelable, so the framework's default Back handling does not close the dialog; the
        // key listener below closes it instead.
        this.setCancelable(false);

        this.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean ret = false;
                // Acts only on key-up, so one press dismisses once; returning true consumes the
                // event.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Back and Search both call dismiss rather than cancel, so the dismiss
                    // listener runs but a cancel listener would not.
                    if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) || (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                        dialog.dismiss();
                        ret = true;
                    }

                }
                return ret;
            }
        });

    }

    /**
     * Body of two labels, built in the same order as the other builders.
     */
    void CreateDialog(String title, String[] dataArray, int type) {

        this.initRootLayout();
        this.setHead(title);
        this.setBody_ListView(dataArray);
        this.setFoot(type);
    }

    /**
     * Message body, built in the same order as the other builders.
     */
    void CreateDialog(String title, String message, int type) {

        this.initRootLayout();
        this.setHead(title);
        this.setBody_TextView(message);
        this.setFoot(type);
    }

    /**
     * Attaches the root to the dialog through addContentView, so it must run before anything adds
     * children to rootLayout.
     */
    void initRootLayout() {
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // 创建布局的构造参数
        LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        rootLayout.setBackgroundResource(R.drawable.ctrl_dialog_corners_bg);

        // 将构造参数一次性设入布局
        rootLayout.setLayoutParams(paramsLayout);
        // Padding of 2 px on the left, top and bottom, and 0 on the right.
        rootLayout.setPadding(rootPadding, rootPadding, 0, rootPadding);

        // 将布局添加到对话框中
        addContentView(rootLayout, paramsLayout);
    }

    /**
     * Adds a single-line title, with a trailing ellipsis when it is too long, then a #c4c4c4
     * AppLine divider sized "fill,1".
     */
    void setHead(String title) {

        TextView titleTv = new TextView(this.context);
        titleTv.setText(title);
        titleTv.setTextColor(CommonColor.FONT_BLACK);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        titleTv.setSingleLine(true);
        titleTv.setBackgroundResource(R.drawable.ctrl_dialog_title_bg);
        // Example: 50dp at density 3.0 is 150 px, and 150 * 5 / 6 gives a title height of 125 px.
        LinearLayout.LayoutParams paramsHeadLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (headHeightPx * 5 / 6));

        rootLayout.addView(titleTv, paramsHeadLayout);
        AppLine line = new AppLine(context);
        String size = "fill,1";
        line.init("#c4c4c4", size, null, null);

        rootLayout.addView(line);
    }

    void setFoot(int type) {
    }

    DialogBtn btnLeft = null;
    DialogBtn btnRight = null;

    String[] footBtnArray = null;
    boolean isForDatePick=false;
    void setBody_TextView(String message) {

        TextView contentTv = new TextView(this.context);
        contentTv.setTextColor(Color.BLACK);
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The prefix check is skipped for an empty message; any message without the prefix is
        // centered.
        if (!StringUtil.isEmpty(message)&&message.startsWith(ALIGN_LEFT_TAG)) {
            contentTv.setGravity(Gravity.LEFT);
            message = message.substring(ALIGN_LEFT_TAG.length());
        }else{


               contentTv.setGravity(Gravity.CENTER);
        }
        contentTv.setText(message);

        LinearLayout.LayoutParams paramsContentTv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // At a width of 1080 the margins are 108 px top and bottom and 27 px (108 / 4) left and
        // right.
        int marginHeight = (int) (MAPPHONE.Activity_width * 0.1);
        paramsContentTv.setMargins(marginHeight / 4, marginHeight, marginHeight / 4, marginHeight);

        contentLayout.addView(contentTv, paramsContentTv);
        contentTv.setVerticalScrollBarEnabled(true);
        // Limited to 10 visible lines; longer text scrolls inside the view through
        // ScrollingMovementMethod.
        contentTv.setMaxLines(10);
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentLayout.setBackgroundColor(Color.WHITE);

        // A height of 0 plus a weight makes the body take the root's leftover height. The weight
        // is 1dp in px, for example 3.0 at density 3, and only its ratio to other weighted
        // children matters.
        LinearLayout.LayoutParams paramsContentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        paramsContentLayout.setMargins(2, 0, 2, 0);

        float fHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 1.0,
                context.getResources().getDisplayMetrics());

        paramsContentLayout.weight = fHeight;

        rootLayout.addView(contentLayout, paramsContentLayout);
    }


    /**
     * Adds nothing unless there are exactly two strings: a single-line #333333 label, then a
     * #999999 label. Their margin strings are written in terms of pageWidth and are read by
     * CtrlLabel.
     */
    void setBody_ListView(String[] dataArray) {

        if (dataArray == null || dataArray.length != 2) {
            return;
        }

        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Padding of 4.5% of the width on the left, top and right, none at the bottom: a width of
        // 1080 gives 48.6, truncated to 48.
        int nPad = (int) (MAPPHONE.Activity_width * 0.045);
        contentLayout.setPadding(nPad, nPad, nPad, 0);

        CtrlLabel contentTv = new CtrlLabel(this.context);
        contentTv.init(dataArray[0], 16, "#333333", "fill,*",
                "0,pageWidth*0.04,0,pageWidth*0.02", null);
        contentTv.setSingleLine();
        contentTv.setGravity(Gravity.CENTER);

        contentLayout.addView(contentTv);

        CtrlLabel contentTv2 = new CtrlLabel(this.context);
        contentTv2.init(dataArray[1], 16, "#999999", "fill,*",
                "0,pageWidth*0.02,0,pageWidth*0.04", null);
        contentTv2.setGravity(Gravity.CENTER);

        contentLayout.addView(contentTv2);

        contentLayout.setBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams paramsContentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        paramsContentLayout.setMargins(2, 0, 2, 0);

        float fHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 1.0,
                context.getResources().getDisplayMetrics());

        paramsContentLayout.weight = fHeight;

        rootLayout.addView(contentLayout, paramsContentLayout);
    }


    /**
     * Window attributes are set after super.show(), so they apply to the window that now exists.
     * The window is centered, 90% of the width, wraps its content height, and has a transparent
     * background, so only the root layout's own background drawable shows.
     */
    @Override
    public void show() {

        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        params.x = 0;
        params.y = 0;

        params.width = this.DialogWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        getWindow().setAttributes(params);
    }

    /**
     * Routes every dismissal, including those from finish() and the key listeners, to Destroy().
     */
    private class dissmissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            Destroy();
        }
    }

    public void Destroy() {
    }

    /**
     * Same as dismiss(), which in turn triggers Destroy through the dismiss listener.
     */
    public void finish() {
        this.dismiss();
    }
    /**
     * Overrides Dialog.setContentView so it does not replace the window content. Instead it places
     * the view in contentLayout with width-based margins (108 and 27 px at a width of 1080), then
     * appends that layout to rootLayout with the same weighted 0-height params used by the other
     * bodies.
     */
    @Override
    public void setContentView(View view) {
        LinearLayout.LayoutParams paramsContentTv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int marginHeight = (int) (MAPPHONE.Activity_width * 0.1);
        paramsContentTv.setMargins(marginHeight / 4, marginHeight, marginHeight / 4, marginHeight);
        contentLayout.addView(view, paramsContentTv);
        contentLayout.setBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams paramsContentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        paramsContentLayout.setMargins(2, 0, 2, 0);

        float fHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 1.0,
                context.getResources().getDisplayMetrics());

        paramsContentLayout.weight = fHeight;

        rootLayout.addView(contentLayout, paramsContentLayout);
    }
}
