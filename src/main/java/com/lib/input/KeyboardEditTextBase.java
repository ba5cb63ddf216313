/*
 * Base for input fields fed by a custom on-screen keyboard instead of the system one. The
 * constructors suppress the system soft keyboard while keeping focus and a cursor. Subclasses keep
 * a list of entered code points, returned by getArrayValue, that is index-aligned with the visible
 * text. Deletion, comparison and the encoded text all read that list. The back key hides the
 * shared KeyboardInstance keyboard when it is showing.
 */
package com.lib.input;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 抽象类，安全键盘输入框必须从该类派生 
 * @ClassName: KeyboardEditTextBase 
 */
public abstract class KeyboardEditTextBase extends EditText {
	protected boolean isRange = false;
	public String sessionid;
	public KeyboardEditTextBase(Context context) {
		super(context);
		setTypeNull();
	}

	public KeyboardEditTextBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeNull();
	}

	public KeyboardEditTextBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeNull();
	}

	
	/**
	 * 禁止弹出系统软键盘，保留光标和焦点
	 */
	public void setTypeNull(){
		setLongClickable(false);//不允许长按
		// On API 10 and below the input type is cleared outright; newer levels try reflection
		// first so the field stays editable with a caret.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			this.setInputType(InputType.TYPE_NULL);
		} else  {
			boolean setSoftInputShownFailed = false;
			boolean setShowSoftInputFailed = false;
			try {
				final Class<EditText> cls = EditText.class;
				// Any failure here (method not found, access or invocation error) only sets the
				// flag, so the other method name gets its turn.
				final Method setShowSoftInputOnFocus = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(this, false);
			} catch (Exception e) {
				setSoftInputShownFailed = true;
			}

			// The second method name is tried only when the first call failed.
			if (setSoftInputShownFailed) {
				try {
					final Class<EditText> cls = EditText.class;
					final Method setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
					setShowSoftInputOnFocus.setAccessible(true);
					setShowSoftInputOnFocus.invoke(this, false);
				} catch (Exception e) {
					setShowSoftInputFailed = true;
				}
			}
			// TYPE_NULL is the last resort, used only when neither reflective name could be
			// invoked.
			if (setSoftInputShownFailed && setShowSoftInputFailed) {
				this.setInputType(InputType.TYPE_NULL);
			}
		}
		// Focus and a visible cursor are set after the input type change so the field can still
		// show a caret for the custom keyboard.
		this.setFocusable(true);
		this.setCursorVisible(true);
	}
	
	
	/**
	 * 编辑框比较
	 * @param otheredit
	 * @return boolean
	 */
	public boolean compare(KeyboardEditTextBase otheredit){
		if(this==otheredit){
			return true;
		}
		List<Integer> thised = this.getArrayValue();
		List<Integer> othered = otheredit.getArrayValue();
		int num = thised.size();
		// Two empty lists count as not matching, e.g. sizes 0 and 0 give false, as do lists of
		// different lengths.
		if(num<=0||num != othered.size()) return false;
		for(int i = 0; i < num; i++){
			Integer mine = thised.get(i);
			Integer theirs = othered.get(i);
			// Elements are compared by value, and two nulls at the same index count as equal.
			if(mine == null ? theirs != null : !mine.equals(theirs)){
			  return false;
			}
		}
		return true;
	}
	
	/**
	 * 自定义删除方式（重要）, 不同的编辑框自定义方法
	 */
	public boolean keydelete() {
		Editable text = this.getText();
		int position = this.getSelectionStart();
		// Returns false when nothing sits before the cursor, so onKeyDown falls back to the
		// default EditText handling.
		if (text == null || !(text.length() > 0) || position <= 0) {
			return false;
		}
		int cu = position - 1;
		// The list entry and its char are removed only when the list covers index cu; e.g. cursor
		// 3 with list size 2 removes nothing, yet true is still returned, which suppresses the
		// default delete.
		if(cu < this.getArrayValue().size()){
			this.getArrayValue().remove(cu);
			text.delete(cu, position);
		}
		return true;
	}
	
	/**
	 * 截获back键和删除键，其他按键不处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		  switch(keyCode){
		           case KeyEvent.KEYCODE_BACK:
		        	   if(KeyboardInstance.getState()){
		        		    KeyboardInstance.hideKeyboard();//隐藏键盘
		        		    return true;
		        	   }else{ return super.onKeyDown(keyCode, event);}
		        	   
		           case KeyEvent.KEYCODE_DEL:
		        	   if(keydelete()){return true;}else{ return super.onKeyDown(keyCode, event); }
		           default:
			          // Other keys return false without calling the EditText default handling.
			          return false;
		  }
	}
	
	public abstract boolean getEditEndState();
	
	/**
	 * keydelete and KeyboardUtil.addPwd edit the returned list in place, so their changes only
	 * stick if every call returns the same live list.
	 */
	public abstract List<Integer> getArrayValue();
	
	public abstract boolean onEndEdited();
	
	public abstract void showhandle();
	
	public abstract void clearText();
	
	/**
	 * Builds the string from the stored code points rather than the possibly masked displayed
	 * text; each value becomes one or two chars via Character.toChars, e.g. [65, 66] gives "AB".
	 */
	public String getEncodeText() {
		String  encodetrxt;
		if(this.getArrayValue().size()==0){
			encodetrxt = "";
		}else{
			int cc = this.getArrayValue().size();
		    StringBuilder sb = new StringBuilder();
		    for (int j = 0; j < cc; j++) {
			    sb.append(Character.toChars(this.getArrayValue().get(j)));
		    }
		    encodetrxt = sb.toString();
		}
		return encodetrxt;
	}
	
	/**
	 * Returns an empty string unless overridden.
	 */
	public  String  getNormolText(){
		return "";
	}
	
	//是否显示密码明文
	public void setPasswordVisible(boolean showpwd) {
	   // 是否显示密码
	    if (showpwd) {
	       // 选择要显示的文本输入框
	       this.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	    } else {
		   // 选择隐藏密码
	       this.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
	


}
