/*
 * Single-line password field fed by the app's custom keyboard instead of the system one: focus and
 * touch-up call showhandle, which hands this view, its encode flag, keyboard type and range flag
 * to the shared KeyboardInstance. load sets the look and installs the listeners. The text watcher
 * shows a right-hand delete icon only while focused with text, trims both the text and the
 * arrayvalue list to maxLength, and notifies the InputListener whenever validity against
 * minValidlength flips. A tap on the icon area clears the text and the list together. Shield mode
 * keeps a separate real value for getRealText, and bankCardNumAddSpace can attach a four-digit
 * grouping formatter to any EditText.
 */
package com.Zenvitor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.Zenvitor.Utils.StringUtil;
import com.Zenvitor.interfaces.InputListener;
import com.Zenvitor.style.CommonColor;
import com.lib.CommonData.MAPPHONE;
import com.lib.Utils.ColorUtils;
import com.lib.Utils.DLog;
import com.lib.input.KeyboardEditTextBase;
import com.lib.input.KeyboardInstance;
import com.fennetra.platfrom.rcpingan.R;

import java.util.ArrayList;
import java.util.List;

public class CtrlPWDEditText extends KeyboardEditTextBase implements BaseCtrl {

    /**
     * Integer entries kept alongside the text; the text watcher trims them to maxLength, and
     * clearText, destroy and detaching from the window empty them.
     */
    public List<Integer> arrayvalue;
    public String nameId = "";
    public String value = null;
    public int fontsize = 14;
    public String fontcolor = null;
    public String fontcolorPress = "#e60000";
    public String size = null;
    public String margin = null;
    public String padding = null;
    /**
     * Delete icon placed in the right compound slot; the focus, text and touch handlers tell
     * whether the icon is showing by whether slot 2 holds a drawable.
     */
    BitmapDrawable rightdb = null;
    /**
     * Upper bound on text length and on list size; a value of 0 or less turns the cap off in the
     * text watcher.
     */
    int maxLength = 100;
    String hint = null;
    String inputtype = null;
    Context context = null;
    /**
     * When true, getRealText returns realValue rather than the shown text; the bank-card watcher
     * also checks this flag and resets it.
     */
    public boolean isOpenShield = false;
    private String shieldValue = "";// 截取长度后的文本
    private String realValue = "";// 安控路数的金额

    boolean mIsShowWord = false;// 是否显示密码
    int keyBoardType = 1;
    boolean encode = true;

    /**
     * True while the text length is at least minValidlength; only changes of this value are
     * reported to the InputListener.
     */
    public boolean isValid = false;
    private int minValidlength = 1;
    InputListener inputListener = null;
    int right_icon_width = 0;
    int right_icon_height = 0;
    /**
     * Set on ACTION_DOWN from whether the delete icon was showing, so ACTION_UP clears only when
     * the icon was there as the touch began.
     */
    boolean needClearText = false;

    public CtrlPWDEditText(Context context) {
        super(context);
        init(context);
    }

    public CtrlPWDEditText(Context context, int keyBoardType) {
        super(context);
        this.keyBoardType = keyBoardType;
        init(context);
    }

    public CtrlPWDEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        this.setHintTextColor(CommonColor.FONT_GRAY_DARK);
        // Runs with the default field values, so no hint is set yet; the ten-argument init calls
        // load again once hint and the rest are assigned.
        load();
    }

    public void init(String nameId, String value, int fontsize, String fontcolor, String size, String margin,
            String padding, String hint, int maxLength, String inputtype) {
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
        // Calling load again lets cssLayout apply the new hint; maxLength is read by the text
        // watcher at event time, so it needs no reapplying.
        load();
    }

    public void setCurrentContext(Context context) {
        this.context = context;
    }

    public void setKeyboardType(int keyBoardType) {
        this.keyBoardType = keyBoardType;
    }

    /**
     * 设置的最小可校验长度
     */
    public void setMinValidLength(int tMinValidLenth) {
        this.minValidlength = tMinValidLenth;
    }

    public void setInputListener(InputListener mInputListener) {
        this.inputListener = mInputListener;
    }

    public void load() {
        if (arrayvalue == null) {
            arrayvalue = new ArrayList<Integer>();
        }
        rightdb = (BitmapDrawable) getResources().getDrawable(R.drawable.key_text_rightdelete);
        this.setHintTextColor(CommonColor.FONT_GRAY_DARK);
        setTextColor(CommonColor.FONT_BLACK);
        this.setFocusable(true);
        this.setClickable(true);
        this.setSingleLine(true);
        setInputType(InputType.TYPE_NULL);

        if (arrayvalue == null) {
            arrayvalue = new ArrayList<Integer>();
        }

        // Sets the hint and replaces the TYPE_NULL input type set above with a masked or visible
        // password input type.
        cssLayout();

        rightdb.setGravity(Gravity.CENTER);
        rightdb.setAntiAlias(true);
        // The gap between text and icon is 1% of the activity width, e.g. 720 px wide gives 7 px
        // after truncation.
        setCompoundDrawablePadding((int) (MAPPHONE.Activity_width * 0.01)); // 根据systemwidth动态调整
        cssLayout();
        setCompoundDrawablePadding((int) (MAPPHONE.Activity_width * 0.01)); // 根据systemwidth动态调整
        // With a right drawable already showing, the gap drops to 0.
        if (rightdb == null || getCompoundDrawables()[2] != null) {
            setCompoundDrawablePadding(0);
        }

        // Gaining focus syncs the icon with the text (shown only when non-empty), shows the cursor
        // and opens the custom keyboard; losing focus removes the icon and hides the keyboard. Any
        // exception is only printed.
        setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean hasfocus)// 焦点改变事件。
            {
                try {
                    if (hasfocus) {
                        CharSequence s = getText();

                        if (s.length() > 0) {
                            if (rightdb != null && getCompoundDrawables()[2] == null)
                                setCompoundDrawablesWithIntrinsicBounds(null, null, rightdb, null);
                        } else if (s.length() == 0) if (getCompoundDrawables()[2] != null) {
                            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }

                        setLinksClickable(false);
                        setCursorVisible(true);
                        showhandle();

                    } else {
                        // 失去焦点时隐藏删除图标和键盘
                        if (getCompoundDrawables()[2] != null) {
                            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }

                        KeyboardInstance.hideKeyboard();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Returns false for every key, so key events still go to the default handling.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == android.view.KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                }

                return false;
            }
        });
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // While focused, the right icon follows the text; while unfocused, both left
                    // and right drawables are removed whatever the text.
                    if (CtrlPWDEditText.this.isFocused()) {// 增加rightdb图片的可见性

                        if (s.length() > 0) {
                            if (rightdb != null && getCompoundDrawables()[2] == null)
                                setCompoundDrawablesWithIntrinsicBounds(null, null, rightdb, null);
                        } else if (s.length() == 0) if (getCompoundDrawables()[2] != null) {
                            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }

                    } else {
                        if (getCompoundDrawables()[2] != null || getCompoundDrawables()[0] != null) {
                            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }

                    }

                    // 输入长度限制
                    if (maxLength > 0) {
                        if (s.length() > maxLength) {
                            setText(s.toString().substring(0, maxLength));
                            CharSequence textfocus = CtrlPWDEditText.this.getText();
                            if (textfocus != null && textfocus instanceof Spannable) {
                                Spannable spanText = (Spannable) textfocus;
                                Selection.setSelection(spanText, maxLength);
                            }
                        }
                        // Drops list entries from the end until the list holds maxLength, e.g.
                        // size 8 with maxLength 6 removes indexes 7 and then 6.
                        if (arrayvalue.size() > maxLength) {
                            for (int i = arrayvalue.size() - 1; i > (maxLength - 1); i--) {
                                arrayvalue.remove(i);
                            }
                        }
                    }

                    // Keeps the cursor at the end after every change.
                    if (s instanceof Spannable) {
                        Spannable spanText = (Spannable) s;
                        Selection.setSelection(spanText, s.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 有效性校验
                boolean tIsValid = isValid;
                // The net effect is tIsValid = length >= minValidlength. With minValidlength 6,
                // going from 5 to 6 characters or from 6 to 5 fires ValidCallback, while 6 to 7
                // does not.
                if (!tIsValid) {
                    if (s.length() >= minValidlength) {
                        tIsValid = true;
                    }

                } else {
                    if (s.length() < minValidlength) {
                        tIsValid = false;
                    }

                }
                // 有效性改变
                if (tIsValid != isValid) {
                    isValid = tIsValid;
                    if (inputListener != null) {
                        inputListener.ValidCallback();
                    }
                }

            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean onTouchEvent;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCompoundDrawables()[2] != null) {
                needClearText = true;
            } else {
                needClearText = false;
            }
        }
        switch (event.getAction()) {

            case MotionEvent.ACTION_UP:
                // Every touch-up reopens the custom keyboard, whether or not it clears.
                showhandle();
                int x = (int) event.getX();
                int y = (int) event.getY();
                // The hit area is the icon's minimum width plus 20 px from the right edge; with
                // width 600 and icon width 40, x must be between 540 and 600. A hit consumes the
                // event; otherwise ACTION_UP falls through to default so the superclass still
                // handles it.
                if (needClearText && x > getWidth() - this.rightdb.getMinimumWidth() - 20 && x < getWidth() && y > 0
                        && y < this.getHeight()) {
                    clearText();
                    return true;
                }
            default:
                onTouchEvent = super.onTouchEvent(event);
        }

        return onTouchEvent;
    }

    // 设置
    public void setIsRange(boolean isRange) {
        // isRange is inherited from KeyboardEditTextBase and is passed to the keyboard by
        // showhandle.
        this.isRange = isRange;
    }

    public void setEncode(boolean t_encode) {
        this.encode = t_encode;
    }

    // 触发软键盘
    @Override
    public void showhandle() {
        // context must be an Activity, or this cast throws ClassCastException.
        KeyboardInstance.GetInterface((Activity) context, context).eventhandle
                (this, encode, keyBoardType, isRange);
    }

    // 用来判断是否显示密码属性
    public void cssLayout() {
        // An empty hint leaves any existing hint unchanged.
        if (!StringUtil.isEmpty(hint)) {
            setHint(hint);
        }
        // With mIsShowWord false the text is masked with TYPE_CLASS_TEXT; with true it uses the
        // visible-password variation.
        if (mIsShowWord) {
            setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        } else {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    public List<Integer> getArrayValue() {
        // Returns the field itself, so callers see later trims and clears.
        return this.arrayvalue;
    }

    @Override
    public boolean onEndEdited() {
        return false;
    }

    @Override
    public void destroy() {
        if (arrayvalue != null) {
            arrayvalue.clear();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Empties the list when the view leaves the window, as destroy does.
        if (arrayvalue != null) {
            arrayvalue.clear();
        }
    }

    @Override
    public void clearText() {
        // Text and list are cleared together; if the list is null, neither is cleared.
        if (arrayvalue != null) {
            arrayvalue.clear();
            this.setText("");
        }
    }

    @Override
    public boolean getEditEndState() {
        return true;
    }

    @Override
    public String getNormolText() {
        // Returns the shown text as is, spaces included, unlike getRealText(true).
        return getText().toString();
    }

    /**
     * 银行卡号添加空格
     */
    public void bankCardNumAddSpace(EditText mEditText) {
        // Watcher state lives in the anonymous class, so each call attaches a separate formatter
        // with its own buffer and counts.
        mEditText.addTextChangedListener(new TextWatcher() {
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;
            int location = 0;
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0, konggeNumberC = 0;

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

                // Shield mode turns off on the first change. Here setText resolves to this
                // control's own setText and replaces its text with the single character inserted
                // at start. A deletion leaves no character at start, so charAt throws and the
                // error is only logged.
                if (isOpenShield) {
                    isOpenShield = false;
                    // 安全控件开启后只截取最后一位
                    try {
                        char str = s.charAt(start);
                        setText(str + "");
                    } catch (Exception e) {
                        DLog.e("errorLog", e.getStackTrace().toString());
                    }

                } else {
                    onTextLength = s.length();
                    // buffer was emptied in beforeTextChanged, so it now holds exactly the new
                    // text.
                    buffer.append(s.toString());
                    // 长度大于3且有变化时，执行强制替换。
                    if (onTextLength != beforeTextLength && onTextLength > 3
                            && !isChanged) {
                        isChanged = true;
                    } else {
                        isChanged = false;
                    }
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
                // Records the length and space count before the edit so afterTextChanged can shift
                // the cursor by the number of spaces added.
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                // 计算空格的个数
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ')
                        konggeNumberB++;
                }
            }

            public void afterTextChanged(Editable s) {
                // 银行卡号四位添一个空格
                if (isChanged) {
                    // Example: typing 5 after 1234 gives buffer 12345 with the cursor at 5. A
                    // space goes in at index 4, giving "1234 5"; konggeNumberC is 1 against
                    // konggeNumberB 0, so the cursor moves to 6.
                    location = mEditText.getSelectionEnd();
                    int index = 0;
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    konggeNumberC = 0;
                    // Indexes 4, 9, 14 and 19 are where groups end once earlier spaces are
                    // counted, so at most four spaces are added, as in 1234 5678 9012 3456 789.
                    while (index < buffer.length()) {
                        if (index == 4 || index == 9 || index == 14
                                || index == 19) {
                            buffer.insert(index, ' '); // 插入空格
                            konggeNumberC++;
                        }
                        index++;
                    }

                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];

                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // The cursor is clamped to 0..length of the new text, then capped at maxLength
                    // when it is set.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    mEditText.setText(str);
                    Editable etable = mEditText.getText();
                    if (location > maxLength)
                        Selection.setSelection(etable, maxLength);
                    else
                        Selection.setSelection(etable, location);
                    isChanged = false;
                }
            }
        });
    }

    /**
     * 设置不可编辑
     */
    public void setTextEnable(boolean flag, String color) {

        // Disabling also blocks focus by touch. Enabled text uses fontcolor and disabled text uses
        // the given color string, both parsed by ColorUtils.build.
        setEnabled(flag);
        setFocusableInTouchMode(flag);
        if (!flag) {
            clearFocus(); // 非常重要
        }
        if (flag) {
            setTextColor(ColorUtils.build(fontcolor));
        } else {
            setTextColor(ColorUtils.build(color));
        }

    }

    /**
     * 处理需要控件的EditText
     * 
     * @param flag
     *            : 标记是否需要控件的boolean变量
     * @param shieldValue
     *            : 保存用来显示的金额
     * @param realValue
     *            : 保存提交时所需要的真正金额
     */
    public void openShieldMod(boolean flag, String shieldValue, String realValue) {
        this.shieldValue = shieldValue;
        this.realValue = realValue;
        // setText runs before isOpenShield is set, so a bank-card watcher sees this change as
        // ordinary text, and only the next change reaches the shield branch.
        setText(this.shieldValue);
        isOpenShield = flag;
    }

    /**
     * 获取真实数据
     * @param  needTrim:true 去空格 false 保留原值
     */
    public String getRealText(boolean needTrim) {
        String str;
        if (isOpenShield) {
            str = realValue;
        } else {
            str = getText().toString();
        }
        // Trimming removes every space, e.g. "1234 5678" becomes "12345678"; a null realValue is
        // returned unchanged.
        if (needTrim&&str!=null) {// 数据处理
            str = str.replaceAll(" ", "");
        }
        return str;

    }

}
