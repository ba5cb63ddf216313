/*
 * Shows a square, centred popup with a check mark and a message, and dismisses itself after a
 * delay. The constructors set an empty vertical root layout as the content. Either setContent
 * overload then adds children to that root, and repeated calls keep adding more. show() sizes the
 * window and starts a timer that dismisses the dialog and then calls the optional
 * IEventOverListener.
 */
package com.Zenvitor.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zenvitor.interfaces.IEventOverListener;
import com.lib.CommonData.MAPPHONE;
import com.fennetra.platfrom.rcpingan.R;

/**
 * 成功提示框，显示一段时间后自动关闭
 */
public class SuccessTipDialog extends Dialog
{
	/**
	 * 40% of MAPPHONE.Activity_width; for example, 1080 gives 432, which show() uses for both the
	 * width and the height.
	 */
	final int DialogWidth = (int) (MAPPHONE.Activity_width * 0.4);
	
	LinearLayout rootLayout = null;	// 根layout
	/**
	 * Delay passed to postDelayed in show(); for example, 3000 closes the dialog three seconds
	 * after it appears.
	 */
	int sleepTime = 3000;	// 多少毫秒后自动取消
	IEventOverListener iEventOverListener = null;
	
	public SuccessTipDialog(Context context)
	{
		super(context, R.style.popupDialog);
		
		initRootLayout();
	}
	
	public SuccessTipDialog(Context context, int theme)
	{
		super(context, theme);
		
		initRootLayout();
	}
	
	void initRootLayout()
	{
		rootLayout = new LinearLayout(this.getContext());
		rootLayout.setId(100);
		
		LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rootLayout.setOrientation(LinearLayout.VERTICAL);	// 设置垂直
		rootLayout.setLayoutParams(paramsLayout);
		
		// Done in both constructors, so rootLayout exists before any setContent call adds to it.
		this.setContentView(rootLayout);
	}
	
	/**
	 * 获取根Layout
	 * 
	 * @return LinearLayout 根布局
	 */
	public LinearLayout getRootLayout()
	{
		return rootLayout;
	}

	/**
	 * 绑定一个定义的布局
	 * 
	 * @param resource 布局资源
	 */
	public void setContent(int resource) 
	{
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		// Passing rootLayout as the parent attaches the inflated views to it, so nothing else
		// needs to add them.
		mInflater.inflate(resource, rootLayout);
	}
	
	/**
	 * 设置内容
	 * 
	 * @param tipString 提示信息
	 */
	public void setContent(String tipString)
	{
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// A weight of 1 with MATCH_PARENT lets the message block fill the square and centre its
		// text.
		lParams.weight = 1;
		lParams.gravity = Gravity.CENTER;

		// 内容布局
		LinearLayout innerLayout = new LinearLayout(getContext());
		innerLayout.setOrientation(LinearLayout.VERTICAL);	// 设置垂直
		innerLayout.setGravity(Gravity.CENTER);
		innerLayout.setLayoutParams(lParams);
		
		// 添加勾
		TextView tvGou = new TextView(getContext());
		tvGou.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tvGou.setText("√");
		tvGou.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		tvGou.setTextColor(Color.WHITE);
		innerLayout.addView(tvGou);
		
		// 内容
		TextView tvContent = new TextView(getContext());
		tvContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tvContent.setText(tipString);
		tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tvContent.setTextColor(Color.WHITE);
		innerLayout.addView(tvContent);
		
		rootLayout.addView(innerLayout, lParams);
	}
	
	@Override
	public void show()
	{
		super.show();
		
		// The window attributes are changed after super.show(), then applied with setAttributes.
		WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        
        params.x = 0;  
        params.y = 0;
        params.width = DialogWidth;
        params.height = DialogWidth;

        getWindow().setAttributes(params);
        
        // sleepTime毫秒后解散
        new Handler().postDelayed(new Runnable()
        {
			@Override
			public void run() 
			{
				// Each show() call posts its own timer, and that timer fires even if the dialog
				// was closed earlier, so the listener is called once per show().
				dismiss();
				
				if(iEventOverListener != null)
					iEventOverListener.eventOverCall();
			}
		}, sleepTime);
	}
	
	public void setEventOverListener(IEventOverListener iListener)
	{
		iEventOverListener = iListener;
	}

}
