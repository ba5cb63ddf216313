/*
 * A single-line input that shows a delete icon at its right edge while it is focused and not
 * empty, clears the text when that icon is tapped, reports when the text length crosses a minimum,
 * and can mask a password. Both constructors run load, which attaches focus, key and text
 * listeners; these share the icon drawable, isValid, needSetSelectionEnd and isOpenShield. init
 * later applies value, font and layout strings. In shield mode the screen shows the masked text
 * from openShieldMod while getRealText returns the stored real value, and the first text change
 * after that replaces the whole text with one typed character.
 */
package com.Zenvitor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Zenvitor.Utils.FlowerUtil;
import com.Zenvitor.Utils.StringUtil;
import com.Zenvitor.interfaces.InputListener;
import com.Zenvitor.style.CommonColor;
import com.lib.CommonData.MAPPHONE;
import com.lib.Utils.BitmapUtils;
import com.lib.Utils.ColorUtils;
import com.lib.Utils.DLog;
import com.fennetra.platfrom.rcpingan.LBBaseActivity;
import com.fennetra.platfrom.rcpingan.R;

/**
 * 自定义的文本输入框控件
 */
public class CtrlEditText extends EditText implements	BaseCtrl{

	
	/**
	 * Values for editType; cssLayout chooses the input type and password masking from them.
	 */
	public static final int TextField	=1 ;
	public static final int PassWord =2;
	
	public String nameId = "";
	public String value = null;
	public int fontsize = 14;
	public String fontcolor = null;
	public String fontcolorPress = "#e60000";
	public String size = null;
	public String margin = null;
	public String padding = null;
	BitmapDrawable rightdb = null;
	Bitmap rightDeleteBitmap = null;
	/**
	 * Cap used by the text watcher, which cuts longer text down; 0 or below turns that cut off. It
	 * is separate from setMaxLength, which installs an InputFilter instead.
	 */
	int maxLength = 100;
	String hint = null;
	String inputtype = null;
	int editType = CtrlEditText.TextField;
	/**
	 * When true, the next text change is treated as the first key typed over masked text, and
	 * getRealText returns realValue instead of the shown text.
	 */
	public boolean isOpenShield= false;
	private String shieldValue = "";
	private String realValue = "";
	private Context context = null;
	/**
	 * True once the text length is at least minValidlength; the watcher changes it only when the
	 * length crosses that limit, and calls inputListener.ValidCallback on each change.
	 */
	public boolean isValid	=false;
	private int minValidlength = 1;
	InputListener inputListener = null;
	/**
	 * Set by every setText so that the following onTextChanged moves the cursor to the end once
	 * and then clears it.
	 */
	boolean needSetSelectionEnd = true;
	/**
	 * Width of the scaled delete bitmap; onTouchEvent treats a release within this many pixels of
	 * the right edge as a tap on the icon.
	 */
	int right_icon_width = 0;
	int right_icon_height = 0;
	/**
	 * Recorded on ACTION_DOWN, so a release over the icon area clears the text only if the icon
	 * was showing when the press began.
	 */
	boolean needClearText = false;
	public CtrlEditText(Context context) {
		super(context);
		first_init(context);
	}
	
	public CtrlEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		first_init(context);
	}
	
	
	public void setMinValidLength(int tMinValidLenth){
		minValidlength = tMinValidLenth;
	}
	
	
	public void setInputListener(InputListener mInputListener){
		inputListener = mInputListener;
	}
	/**
	 * Shared by both constructors; load runs here, before init, so cssLayout sees the default
	 * hint, inputtype and editType at that point.
	 */
	private void first_init(Context context){
		this.context = context;
		setHintTextColor(CommonColor.FONT_GRAY_DARK);
		setEnabled(true);
		setClickable(true);
		load();
	}
	
	/**
	 * Stores the configuration and applies text, size, color and layout directly; cssLayout is not
	 * rerun, so hint and inputtype passed here take effect only when cssLayout is called again. An
	 * empty value leaves the current text in place.
	 */
	public void init(String nameId,String value,int fontsize,String fontcolor,String size,String margin,String padding,String hint,int maxLength,String inputtype){
		this.nameId = nameId;
		this.value = value;
		this.fontsize = fontsize;
		this.fontcolor = fontcolor;
		this.size = size;
		this.margin = margin;
		this.padding = padding;
		this.hint = hint;
		this.maxLength = maxLength;
		this.inputtype = inputtype;
		if(!StringUtil.isEmpty(this.value)){
			setText(this.value);
		}
		setTextSize(fontsize);
		int color = ColorUtils.build(fontcolor);
		setTextColor(color);
		FlowerUtil.getInstance().sizeLayout(this, size, margin, padding);
		
	}
	
	/**
	 * Replaces all input filters with one length filter; the maxLength field used by the watcher
	 * is left unchanged.
	 */
	public void setMaxLength(int length){
		InputFilter[] fil = {new InputFilter.LengthFilter(length)};
		setFilters(fil);
	}
	
	/**
	 * Only stored; cssLayout has already run from the constructor, so it must be called again for
	 * a new type to apply.
	 */
	public void setEditType(int type){
		this.editType = type;
	}
	
	/**
	 * 
	 * setText:在调用setText后，需要重新把光标移到文本末尾
	 * @param text
	 * @param type
	 * void
	 */
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// Raised before super.setText so that the watcher's onTextChanged, which fires during that
		// call, sees it.
		needSetSelectionEnd = true;
		super.setText(text, type);
	}
	
	public void load(){
		this.setFocusable(true);
		this.setClickable(true);
		cssLayout();
		
		java.io.InputStream rightDeleteStream = getContext().getResources().openRawResource(R.drawable.rightdelete);
		rightDeleteBitmap = BitmapFactory.decodeStream(rightDeleteStream);
		try {
			rightDeleteStream.close();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
		// Scales the icon to a square whose side is 6.5% of the activity width times
		// MAPPHONE.dentry; for example, width 1080 and dentry 1.0 give 70 pixels.
		rightDeleteBitmap = BitmapUtils.getInstance().getMatrix(rightDeleteBitmap, (int)(MAPPHONE.Activity_width*0.065*MAPPHONE.dentry), (int)(MAPPHONE.Activity_width*0.065*MAPPHONE.dentry));
		right_icon_width = rightDeleteBitmap.getWidth();
		this.rightdb =new BitmapDrawable(rightDeleteBitmap);
		rightdb.setGravity(Gravity.CENTER);
		rightdb.setAntiAlias(true);
		// Gap between the text and the icon, 1% of the activity width.
		setCompoundDrawablePadding((int)(MAPPHONE.Activity_width*0.01));
		if(rightdb == null){
			setCompoundDrawablePadding(0);
		}
		this.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				try{
					// On focus the icon is added for non-empty text and removed for empty text; on
					// losing focus it is always removed. Index 2 of getCompoundDrawables is the
					// right-hand drawable.
					if(hasFocus)
					{
						CharSequence s = getText();
						if(s.length() > 0){
							if(rightdb!=null  && getCompoundDrawables()[2]==null){
								CtrlEditText.this.setCompoundDrawablesWithIntrinsicBounds(null, null, rightdb, null);
							}
						}else if(s.length() == 0 && getCompoundDrawables()[2]!=null){
							CtrlEditText.this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						}
						CtrlEditText.this.setLinksClickable(false);
						CtrlEditText.this.setCursorVisible(true);
						if(s instanceof Spannable){
						}
					}else{
						if(CtrlEditText.this.getCompoundDrawables()[2] != null){
							CtrlEditText.this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						}
					}
				}catch(Exception err){
					err.printStackTrace();
				}
			}
		});
		this.setOnKeyListener(new OnKeyListener() {  
		    public boolean onKey(View v, int keyCode, KeyEvent event) {  
		        if ((event.getAction() == KeyEvent.ACTION_DOWN)  
		                && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {  
		        }  
		        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {  
		        }  
		        return false;  
		    }  
		}); 
		
		this.addTextChangedListener(new TextWatcher() {


			// Reports only changes of state. With minValidlength 6, typing the sixth character
			// sets isValid and calls ValidCallback once, a seventh character does nothing, and
			// deleting back to five calls it again.
			@Override
			public void afterTextChanged(Editable arg0) {
				boolean tIsValid = isValid;
	
				if(isValid){
					if(arg0.length()<minValidlength){
						tIsValid =false;
					}
				}else{
					if(arg0.length()>=minValidlength){
					tIsValid = true;
					}
				}
				if(tIsValid!=isValid){
					isValid = tIsValid;
					if(inputListener!=null){
						inputListener.ValidCallback();
					
					}
				
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clearing the flag before the nested setText makes that call take the normal
				// branch. If no character exists at start, for example after a deletion, the
				// exception is only logged.
				if(isOpenShield){//如果是用户开了密码键盘
					isOpenShield = false;
					try{
						char str = s.charAt(start);   //获得光标所在位置的字符  
						CtrlEditText.this.setText(str+"");
					}catch(Exception err){
						DLog.e("errorLog", err.getStackTrace().toString());
					}
				}else{
					try{
						if(s.length() > 0){
							// The icon appears only while the field has focus, so text set
							// programmatically on an unfocused field does not show it.
							if(isFocused() && rightdb!=null  && getCompoundDrawables()[2]==null){
								CtrlEditText.this.setCompoundDrawablesWithIntrinsicBounds(null, null, rightdb, null);
							}
						}else if(s.length() == 0 && getCompoundDrawables()[2]!=null){
							CtrlEditText.this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						}
						// The nested setText cuts the text and then puts the cursor at the cap;
						// for example, with maxLength 4, pasting abcdef leaves abcd with the
						// cursor after d.
						if(maxLength > 0 && s.length() > maxLength){
							CtrlEditText.this.setText(s.toString().substring(0, maxLength));
							CharSequence textfocus = CtrlEditText.this.getText();
							if(textfocus != null){
								if(textfocus instanceof Spannable){  
						              Spannable spanText = (Spannable) textfocus;  
						              Selection.setSelection(spanText, maxLength);  
						         }
							}
						}
						// Uses up the flag raised by setText, so the cursor jumps to the end only
						// after a programmatic setText; ordinary typing finds the flag false and
						// leaves the cursor alone.
						if(s instanceof Spannable && needSetSelectionEnd){
								Spannable spanText = (Spannable) s;  
				              Selection.setSelection(spanText, s.length());  
				              needSetSelectionEnd = false;
						} 
					}catch(Exception err){
						err.printStackTrace();
					}
				}
			}});
		
			
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(this.getCompoundDrawables()[2] != null){
				needClearText = true;
			}else{
				needClearText = false;
			}
		}
		// The superclass handles the event first, and its return value is passed back unchanged.
		// For example, with width 600 and an icon 70 wide, a release at x 531 to 599 clears the
		// text.
		boolean sign = super.onTouchEvent(event);
		switch (event.getAction()) {
		    case MotionEvent.ACTION_UP:
		        int x = (int) event.getX();
		        int y = (int) event.getY();
		        if (needClearText && x > getWidth() - right_icon_width && x < getWidth()) {
		             if (y > 0 && y < getHeight()) {
		                 setText("");
		                 requestFocus(); 
		             }
		        }     
		} 
		return sign;
	}
	
	/**
	 * 
	 * @Description 布局样式
	 */
	public void cssLayout(){
		try{
			 
			setBackgroundDrawable(null);
			//初始化提示内容
			if(!StringUtil.isEmpty(hint)){
				setHint(hint);
			}
			this.setSingleLine(true);
			if(editType == CtrlEditText.PassWord){
				if(!StringUtil.isEmpty(inputtype) && inputtype.equalsIgnoreCase("system-number")){
				}else{
				if(!StringUtil.isEmpty(inputtype) && inputtype.equalsIgnoreCase("number")){
					this.setInputType(InputType.TYPE_CLASS_PHONE);
				}
				}
				// Masking is set whenever editType is PassWord, whatever inputtype is.
				this.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}else if(editType == CtrlEditText.TextField){
				if(!StringUtil.isEmpty(inputtype) && inputtype.equalsIgnoreCase("system-number")){
					this.setInputType(InputType.TYPE_CLASS_TEXT);
				}else if(!StringUtil.isEmpty(inputtype) && inputtype.equalsIgnoreCase("number")){
					this.setInputType(InputType.TYPE_CLASS_PHONE);
				}
			}
		}catch(Exception err){
			err.printStackTrace();
		}
		
	}
	
	
	/**
	 * 
	 * @Description 输入的银行卡号，每隔4位需要添加空格
	 * @param mEditText 
	 */
	public  void bankCardNumAddSpace(final EditText mEditText) {  
		   
        mEditText.addTextChangedListener(new TextWatcher() {  
   
            int beforeTextLength = 0;  
            int onTextLength = 0;  
            // Still true when the nested setText in afterTextChanged fires onTextChanged, which
            // sets it back to false, so the nested pass does not regroup again.
            boolean isChanged = false;  
            private char[] tempChar;  
   
            int location = 0;
            // Copy of the new text: cleared in beforeTextChanged, filled in onTextChanged and
            // regrouped in afterTextChanged.
            private StringBuffer buffer = new StringBuffer();  
            int konggeNumberB = 0;  
   
   
            public void onTextChanged(CharSequence s, int start, int before,  
                    int count) {  
            	// Same shield handling as the main watcher, but it sets the text of this control,
            	// not of mEditText.
            	if(isOpenShield){//如果是用户开了密码键盘
    				isOpenShield = false;
    				try{
    					char str = s.charAt(start);   //获得光标所在位置的字符  
    					CtrlEditText.this.setText(str+"");
    				}catch(Exception err){
    					DLog.e("errorLog", err.getStackTrace().toString());
    				} 
    			}else{
	                onTextLength = s.length();  
	                buffer.append(s.toString());  
	                   
	                if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {  
	                        isChanged = true;  
	           
	                } else{  
	                      isChanged = false;  
	                }  
                }
            }  
   
   
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
            	beforeTextLength = s.length();  
                if (buffer.length() > 0) {  
                    buffer.delete(0, buffer.length());  
                }  
                konggeNumberB = 0;  
                for (int i = 0; i < s.length(); i++) {  
                    if (s.charAt(i) == ' ') {  
                        konggeNumberB++;  
                    }  
                }  
   
            }  
   
            public void afterTextChanged(Editable s) {  
   
   
                if (isChanged) {  
                    location = mEditText.getSelectionEnd();  
                    int index = 0;  
                    while (index < buffer.length()) {  
                        if (buffer.charAt(index) == ' ') {  
                            buffer.deleteCharAt(index);  
                        }  
                        else {  
                            index++;  
                        }  
                    }  
   
                    index = 0;  
                    int konggeNumberC = 0;  
                    while (index < buffer.length()) {  
                        // Each insert shifts the characters after it, so indexes 4, 9, 14 and 19
                        // fall after each full group of four; all digits past the sixteenth stay
                        // in one final group.
                        if (index == 4 || index == 9 || index == 14 || index ==19 ) {  
                            buffer.insert(index, ' ');  
                            konggeNumberC++;  
                        }  
                        index++;  
                    }  
   
                    // Only extra spaces move the cursor; when regrouping removes spaces, location
                    // stays where it was.
                    if (konggeNumberC > konggeNumberB) {  
                           location += konggeNumberC - konggeNumberB;  
                    }  
   
   
                    tempChar = new char[buffer.length()];  
                    buffer.getChars(0, buffer.length(), tempChar, 0);  
                    String str = buffer.toString();  
                    if (location > str.length()) {  
                        location = str.length();  
                    } else if (location < 0) {  
                        location = 0;  
                    }  
   
                    mEditText.setText(str);  
                    Editable etable = mEditText.getText();  
                    // The cursor is capped at this control's maxLength, not at any limit of
                    // mEditText.
                    if(location>CtrlEditText.this.maxLength){
                    	Selection.setSelection(etable, CtrlEditText.this.maxLength);  
                    }else{
                    	Selection.setSelection(etable, location); 
                    }
                    
                    isChanged = false;  
                }  
            }  
        });  
    } 
	
	
	/**
	 * Lets a host LBBaseActivity handle a key before the input method sees it; the superclass gets
	 * the event only if the activity returns false or the context is some other type.
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		if(context instanceof LBBaseActivity){
			LBBaseActivity mBaseActiviy = (LBBaseActivity) context;
			if(mBaseActiviy.dispatchKeyEventPreIme(event)){
				return true;
			}
		}
		return super.dispatchKeyEventPreIme(event);
	}

	/**
	 * Both bitmap references point to the scaled icon from load, so the isRecycled checks stop it
	 * from being recycled twice.
	 */
	@Override
	public void destroy() {
		this.nameId = null;
		this.value = null;
		this.fontcolor = null;
		this.fontcolorPress = null;
		this.size = null;
		this.margin = null;
		this.padding = null;
		if(rightdb!=null){
			Bitmap mBitmap = rightdb.getBitmap();
			if(mBitmap!=null && !mBitmap.isRecycled()){
				mBitmap.recycle();
			}
			rightdb = null;
		}
		if(rightDeleteBitmap != null && !rightDeleteBitmap.isRecycled()){
			rightDeleteBitmap.recycle();
			rightDeleteBitmap = null;
		}
		this.hint = null;
		this.inputtype = null;
	}
	
	/**
	 * Disabling also removes focus and recolors the text with color; enabling restores fontcolor,
	 * so color is read only when flag is false.
	 */
	public void setTextEnable(boolean flag,String color){
		this.setEnabled(flag);
		this.setFocusableInTouchMode(flag);
		if(!flag) {
			this.clearFocus();
		}
		if(flag){
			this.setTextColor(ColorUtils.build(fontcolor));
		}else{
			this.setTextColor(ColorUtils.build(color));
		}
		
	}
	
	/**
	 * 
	 * @Description 打开密码屏蔽模式
	 * @param isOpen 是否打开密码屏蔽键盘
	 * @param shielddisplay ：带*号的值
	 * @param realvalue 密码的真实值
	 */
	public void openShieldMod(boolean isOpen,String shielddisplay,String realvalue){
		this.shieldValue = shielddisplay;
		this.realValue = realvalue;
		// The masked text is set while isOpenShield is off, so this setText is not taken as user
		// input, even when shield mode is still on from an earlier call.
		isOpenShield = false;
		this.setText(shieldValue);
		isOpenShield = isOpen;
	}
	
	/**
	 * NeedTrim removes every space, so 1234 5678 becomes 12345678; this undoes the grouping added
	 * by bankCardNumAddSpace.
	 */
	public String getRealText(boolean NeedTrim){
		String rstr = null;
		if(isOpenShield){
			rstr = realValue;
		}else{
			rstr = this.getText().toString();
		}
		if(NeedTrim &&rstr!=null){
			rstr = rstr.replaceAll(" ", "");
		}
		return rstr;
	}

}
