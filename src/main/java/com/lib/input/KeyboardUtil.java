/*
 * Owns one custom keyboard view and shows it as an overlay window on the current activity through
 * WindowManager. Key presses are routed into the bound KeyboardEditTextBase. The layout reports
 * keys back through OnkeyListenner; addKeycode forwards them to an external listener if one is
 * set, otherwise to addPwd, which edits the field's text and code-point list together.
 * showKeyboard lazily builds the window parameters, reconfigures the layout and adds it, while
 * hideKeyboard removes it and notifies keyboardEvent. setCurrentActivity must be called on
 * activity change, and destory releases everything.
 */
package com.lib.input;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.Editable;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * 自定义键盘组建
 * @description 安全键盘
 */
public final class KeyboardUtil  implements OnkeyListenner {
	
	keyboardLayout rootLayout=null;
	public boolean isEncode = false;
	/**
	 * Cached visibility flag; isShow() clears it when the layout is found detached.
	 */
	public boolean isShow = false; 
	
	public WindowManager windowManager;
	public WindowManager.LayoutParams windowParams;
	/**
	 * Static, so a pending rebuild request is shared by all instances; it is set whenever the
	 * manager or params are missing.
	 */
	public static boolean isNeedToNew = false;
	
	Activity activity = null;
	keyboardEvent keyboardEvent;
	
	
	
	public KeyboardUtil(Activity activity, Context context) {
		this.activity = activity;
		rootLayout = initLayout(activity);

	}
	
	/*.//////////////////////////////////////   Getter/Setter 	.//////////////////////////////////////*/
	public keyboardEvent getKeyboardEvent() {
		return keyboardEvent;
	}

	public void setKeyboardEvent(keyboardEvent keyboardEvent) {
		this.keyboardEvent = keyboardEvent;
	}
	
	/**
	 *  释放键盘资源
	 */
	public void destory(){
		try {
			keyboardBase = null;
			if(rootLayout!=null){
	
				// The view is detached from the window only while it is attached.
				if(rootLayout.getParent()!=null){
					windowManager.removeView(rootLayout);
				}
				this.isShow = false;
				windowManager = null;
				windowParams = null;
				
				rootLayout.removeAllViews();
				rootLayout.clearAnimation();
				rootLayout.clearDisappearingChildren();
				rootLayout = null;
			}
			activity = null;
		} catch (Exception e) {e.printStackTrace();}
	}
	
	
	public void resetKeyboardState(){
	}
	
	
	public  void setCurrentActivity(Activity activity){
		// Switching activity hides the keyboard and drops the old window manager and params, so
		// the next showKeyboard obtains them from the new activity.
		if(this.activity != activity){
			this.hideKeyboard();
			windowManager = null;
			windowParams = null;
		}
		this.activity = activity;
		if(rootLayout!=null){
			// The existing layout is repointed at the new activity and cleared instead of being
			// rebuilt.
			rootLayout.context =this.activity;
			rootLayout.Clear();
		}
	}
	
	keyboardLayout initLayout(Context context) {
		keyboardLayout rootLayout = new keyboardLayout(context, null, this.activity);
		rootLayout.setkeyListenner(KeyboardUtil.this);
		
		return rootLayout;
	}
	

	/**
	 * Values 1, 2, 4 and 8 are passed through to the layout's setKeyboardType; inputType records
	 * the last requested one.
	 */
	public static final int TYPE_NUM = 1, TYPE_WORD = 2,TYPE_ONLY_NUM = 4, TYPE_ONLY_WORD = 8;
	int inputType = KeyboardUtil.TYPE_NUM;
	public KeyboardEditTextBase keyboardBase;

	
	public void setKeyboad_type(int type){
		inputType=type;
	}
	
	
    
    //处理按键事件
    public synchronized void addPwd(int value) {
	    if (keyboardBase == null) {
	    	return;
        }
	    Editable  str  = keyboardBase.getText();
	    int cur = keyboardBase.getSelectionStart();
       
	    // KEY_DELETE deletes the char before the cursor and KEY_DONE ends editing. Any other value is inserted
	    // as a char.
	    if (value == keyboardLayout.KEY_DELETE) {
	    	// Same rule as keydelete: e.g. cursor 2 with a list of at least 2 removes index 1 and
	    	// moves the cursor to 1; at the start of the text nothing happens.
	    	if (str != null && str.length() > 0 && cur > 0) {
	    		int cc = cur-1;
	    		if (cc < keyboardBase.getArrayValue().size()) {
					keyboardBase.getArrayValue().remove(cc);
					str.delete(cc, cur);
					keyboardBase.setSelection(cc);
				}
	    	}
	    } else if (value == keyboardLayout.KEY_DONE) {
	    	// Hiding is delayed 200 ms and happens only when the field reports editing finished;
	    	// onEndEdited runs either way.
	    	if (keyboardBase.getEditEndState()) {
		    	keyboardBase.postDelayed(new Runnable(){
					public void run() {
						hideKeyboard();
					}
		    	} , 200);
	    	}
	        keyboardBase.onEndEdited();
		}else{
     
	        // A negative selection start is clamped to 0, so the char is inserted at the front.
	        if(cur < 0) cur = 0; 
	        str.insert(cur, Character.toString((char)value));
	        int leng = keyboardBase.getText().length();
	        // The value is recorded only if the insert made the text longer than the list, keeping
	        // them one-to-one; e.g. text "ab" with list size 2 and cursor 1 gives length 3, so the
	        // value goes to list index 1 and the cursor to 2.
	        if(leng > keyboardBase.getArrayValue().size()){
						keyboardBase.getArrayValue().add(cur, value);
						keyboardBase.setSelection(cur+1);
	        }
	      }
    }
    
	
	
	public  void resetBeyboard(boolean range, int type){
		
		// Range and type are pushed into the layout and shift is reset to off before each show.
		rootLayout.isRange = range;
		rootLayout.setKey(range);
		rootLayout.onShift(false);
		rootLayout.setKeyboardType(type);
	}
	public  synchronized void showKeyboard(final int inputtype, boolean isRange){
		try {
			// Asking for a different type while shown only hides the keyboard and records the
			// type; a further call is needed to show it again.
			if(inputType != inputtype && isShow){
				inputType = inputtype;
				hideKeyboard();
			}else{
				inputType = inputtype;
				if(!isShow()){ 
					hideKeyboard();
					isShow = true;
					
					// Missing manager or params, e.g. after setCurrentActivity or destory, force
					// the window setup below.
					if (this.windowManager == null || this.windowParams == null) {
						isNeedToNew = true;
					}
					if(isNeedToNew){
						windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
						windowParams = new WindowManager.LayoutParams();
						windowParams.gravity = Gravity.LEFT|Gravity.BOTTOM;
						windowParams.x=0;
						windowParams.y=0;
						windowParams.format = PixelFormat.RGBA_8888;
						windowParams.alpha = 1f;
						windowParams.height =WindowManager.LayoutParams.WRAP_CONTENT;
						windowParams.width =WindowManager.LayoutParams.MATCH_PARENT;
						// Not focusable and not touch-modal, so the field underneath keeps input
						// focus and touches outside the keyboard reach the activity.
						windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
						isNeedToNew = false;
					}
					resetBeyboard(isRange, inputtype);
					// If addView throws, the catch force-removes the layout and clears isShow.
					this.windowManager.addView(this.rootLayout, this.windowParams);
					
					//键盘显示事件处理
					if(keyboardEvent!=null){keyboardEvent.keyboardWillShow(keyboardBase);}
				}
			}
		} catch (Exception e) {	
			//强制删除
			try {windowManager.removeViewImmediate(rootLayout);} catch (Exception e1) {e1.printStackTrace();}
			isShow=false;
			e.printStackTrace();
		}
		
	}
	
	public boolean isShow() {
		   // A layout without a parent is in no window, so a stale true flag is corrected here.
		   if (this.rootLayout.getParent() == null) {
		    this.isShow = false;
		    return false;
		   }
		   return true;
		  }
	
	public synchronized void hideKeyboard() {
		try {
			// The hide callback fires after the view is removed and the flag cleared.
			if (this.isShow) {
			    this.windowManager.removeViewImmediate(this.rootLayout);
			    this.isShow = false;
				
				//键盘隐藏事件处理
				if(keyboardEvent!=null){keyboardEvent.keyboardWillHide(keyboardBase);}
				
				resetKeyboardState();
			}
		 } catch (Exception e) {e.printStackTrace();}
	}

	@Override
	public void addKeycode(int keyCode) {
		// An external listener takes over all key input; without one, keys edit the bound field
		// through addPwd.
		if(this.listener!=null){
			this.listener.addKeycode(keyCode);
		}else{
			this.addPwd(keyCode);
		}
	}

	@Override
	public boolean onkeyDone() {
		// Returns false when no listener is set.
		if(this.listener!=null){
			return this.listener.onkeyDone();
		}else{
			return false;
		}
	}
	OnkeyListenner listener;
	public void setOnKeyListener(OnkeyListenner keyListener) {
		this.listener=keyListener;
	}

}
