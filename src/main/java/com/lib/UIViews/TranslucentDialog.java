/*
 * Wraps a content view in a Dialog with no title bar and a transparent background, sized to a
 * given width and placed at one edge of the screen. Constructors take either a ready view or a
 * layout resource to inflate, optionally with a theme. The gravity, top-placement and animation
 * setters only change fields, which showTranslucentView reads when it builds the dialog, so they
 * must be called before it to take effect. dismissTranslucentView hides the dialog built last.
 */
package com.lib.UIViews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fennetra.platfrom.rcpingan.R;

public class TranslucentDialog {
	private Context context;
	private Dialog dialog;
	private View convertView;
	/**
	 * The theme-taking constructors can set this to 0, and showTranslucentView then builds a
	 * Dialog with the default theme.
	 */
	private int theme = R.style.BottomViewTheme_Defalut;//默认style
	private boolean isTop = false;//是否透明浮层显示在顶部

	//从底部弹出
	private int cravity = Gravity.BOTTOM;
	private int animationStyle;

	public TranslucentDialog(Context context, int theme, View view) {
		this.theme = theme;
		this.context = context;
		this.convertView = view;
	}

	public TranslucentDialog(Context context, View view) {
		this.context = context;
		this.convertView = view;
	}

	public TranslucentDialog(Context context, int resource) {
		this.context = context;
		convertView = View.inflate(context, resource, null);
	}

	public TranslucentDialog(Context context, int theme, int resource) {
		this.theme = theme;
		this.context = context;
		convertView = View.inflate(context, resource, null);
	}

	/**
	 * Builds a new Dialog on every call; one still open is dismissed first and convertView moves
	 * over to the new one.
	 */
	public void showTranslucentView(int contentWidth,
			boolean CanceledOnTouchOutside) {

		if (dialog != null) {
			dialog.dismiss();
		}
		if (theme == 0){
			dialog = new Dialog(context);
		}
		else {
			dialog = new Dialog(context, theme);
		}

		dialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
		// requestFeature must be called before setContentView, or the window rejects it.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// An empty BitmapDrawable draws nothing, so the window shows only the content view.
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

		// A View can have only one parent: the earlier dialog's content frame lets it go first.
		if (convertView.getParent() != null) {
			((ViewGroup) convertView.getParent()).removeView(convertView);
		}
		dialog.setContentView(convertView);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Only the width is set; the height stays as the window attributes already have it.
		params.width = contentWidth;

		/**
		 * 设置浮层在屏幕什么位置
		 * Gravity.RIGHT 右侧居中
		 * Gravity.LEFT 左侧居中
		 * Gravity.TOP 顶部
		 * Gravity.BOTTOM 底部
		 */
		if(isTop){
			// isTop takes priority over any gravity passed to setGravity.
			params.gravity = Gravity.TOP;
		}else{
			params.gravity = cravity;
		}

		// Zero is the field's default and leaves the theme's window animation in place.
		if (animationStyle != 0)
			window.setWindowAnimations(animationStyle);

		window.setAttributes(params);
		dialog.show();
	}

	/**
	 * 设置浮层显示在屏幕顶部
	 */
	 public void setTopIfNecessary(){
		 // No method clears this flag, so every later show also places the dialog at the top.
		 isTop = true;
	 }

	 public void setGravity(int gravity) {
		this.cravity = gravity;
	}
	
	public void setAnimation(int animationStyle) {
		this.animationStyle = animationStyle;
	}
	
	/**
	 * 返回浮层视图
	 */
	public View getView(){
		return convertView;
	}

	 /**
	  * 隐藏浮层
	  */
	public void dismissTranslucentView() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
