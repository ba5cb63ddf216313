/*
 * Shared dialog helpers reached through getInstance. One wait dialog is kept in a field:
 * AddSendProgressBox cancels any previous one before showing a new one, and deleteProgressBox
 * closes it. The confirm helpers build a new AppConfirmDialog on each call, set the title only
 * when it is not empty, and fall back to a single "知道了" button when no footer labels are given.
 */
package com.Zenvitor.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.Zenvitor.interfaces.IEventOverListener;
import com.Zenvitor.views.AppConfirmDialog;
import com.Zenvitor.views.CustomProgressDialog;
import com.Zenvitor.views.IPWaitDialog;
import com.Zenvitor.views.SuccessTipDialog;
import com.lib.Network.RequestManager;
import com.fennetra.platfrom.rcpingan.R;

/**
 * 
 * @category 对话框工具类
 */
public class DialogUtil {
	private IPWaitDialog dialog;

	public static DialogUtil instance;
	CustomProgressDialog requestDialog = null;

	/**
	 * The instance is made on the first call and reused, so the wait-dialog field is shared by
	 * every caller.
	 */
	public static DialogUtil getInstance() {
		if (instance == null) {
			instance = new DialogUtil();
		}
		return instance;
	}

	/**
	 * 添加请求发送数据中的 对话框
	 */
	public void AddSendProgressBox(Context cxt, String message, boolean isShowCancel, android.view.View.OnClickListener cAl, final String tag) {

		Drawable dFirst = cxt.getResources().getDrawable(R.drawable.progressfirst);
		Drawable dBack = cxt.getResources().getDrawable(R.drawable.progressback);
		Drawable dBtn = cxt.getResources().getDrawable(R.drawable.w_close);
		// Only one wait dialog is kept: the earlier one is cancelled before the field is replaced.
		if (dialog != null) {
			dialog.cancel();
		}
		/**
		 * parent,本对象的布局背景；
		 * progress,代表进度条加载的图片；
		 * close,代表关闭时候图片；
		 * message,代表字体；closeVisible,是否显示关闭图片；cancelVisible,是否触取消事件；
		 * onClickListener,关闭图片事件；
		 */
		dialog = new IPWaitDialog(cxt, dBack, dFirst, dBtn, message, false, isShowCancel, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This reads the field when clicked, so it cancels the wait dialog current at that
				// moment, then cancels every queued request carrying the given tag.
				dialog.cancel();
				RequestManager.getRequestQueue().cancelAll(tag);
			}
		});
		dialog.show();
	}

	public void deleteProgressBox() {
		// Dismisses only when a wait dialog exists and is still showing; otherwise does nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 应用通用的弹出框提示
	 * @param ctx
	 * @param footStr
	 */
	public AppConfirmDialog ShowAppConfirmDialog(Context ctx, String title, String content, String[] footStr, View.OnClickListener[] footAl) {
		// Returns the shown dialog so the caller can close it; footAl is passed on as given, even
		// with the default button.
		AppConfirmDialog dialog = new AppConfirmDialog(ctx);
		if (!StringUtil.isEmpty(title)) {
			dialog.setTitle(title);
		}
		dialog.setContent(content);

		if (footStr != null) {
			dialog.setFoot(footStr, footAl);
		} else {
			dialog.setFoot(new String[] { "知道了" }, footAl);
		}
		dialog.show();
		return dialog;
	}

	/**
	 * 应用通用的弹出框提示
	 * @param ctx
	 * @param footStr
	 */
	public void ShowAppConfirmDialog(Activity ctx, String title, String[] footStr, int contentResouce) {
		AppConfirmDialog dialog = new AppConfirmDialog(ctx);
		if (!StringUtil.isEmpty(title)) {
			dialog.setTitle(title);
		}
		// Content comes from a resource id, and the footer buttons get no listeners.
		dialog.setContent(contentResouce);

		if (footStr != null) {
			dialog.setFoot(footStr, null);
		} else {
			dialog.setFoot(new String[] { "知道了" }, null);
		}
		dialog.show();
	}

	public void ShowAppConfirmDialog(Activity ctx, String title, String[] footStr, View view) {
		AppConfirmDialog dialog = new AppConfirmDialog(ctx);
		if (!StringUtil.isEmpty(title)) {
			dialog.setTitle(title);
		}
		dialog.setContent(view);
		if (footStr != null) {
			dialog.setFoot(footStr, null);
		} else {
			dialog.setFoot(new String[] { "知道了" }, null);
		}
		dialog.show();
	}

	/**
	 * 应用通用的弹出框提示(有弹窗内容)
	 * @param ctx
	 * @param contentView
	 * @param footStr
	 * @param footAl
	 * @return
	 */
	public AppConfirmDialog ShowAppOpenCardDialog(Context ctx, String title, View contentView, String[] footStr, View.OnClickListener[] footAl) {
		AppConfirmDialog dialog = new AppConfirmDialog(ctx);
		// The root layout is emptied before title, content and footer are set; the dialog is
		// returned without being shown, so the caller must call show().
		dialog.getRootLayout().removeAllViews();

		if (!StringUtil.isEmpty(title)) {
			dialog.setTitle(title);
		}
		dialog.setContent(contentView);

		if (footStr != null) {
			dialog.setFoot(footStr, footAl);
		} else {
			dialog.setFoot(new String[] { "知道了" }, footAl);
		}
		return dialog;
	}

	/**
	 * 弹出成功提示对话框
	 */
	public void showSuccessTipsDialog(Activity context, String message) {
		SuccessTipDialog succDialog = new SuccessTipDialog(context);
		succDialog.setContent(message);
		succDialog.show();
	}

	/**
	 * 弹出成功提示对话框
	 */
	public void showSuccessTipsDialog(Activity context, String message, IEventOverListener iEventOverListener) {
		SuccessTipDialog succDialog = new SuccessTipDialog(context);
		succDialog.setContent(message);
		succDialog.setEventOverListener(iEventOverListener);
		succDialog.show();
	}

}
