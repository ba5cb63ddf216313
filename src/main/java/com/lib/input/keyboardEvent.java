package com.lib.input;

/**
 * 键盘显示和隐藏事件处理
 */
public interface keyboardEvent {
	
	//键盘将要显示
	public void keyboardWillShow(KeyboardEditTextBase etBase);
	//键盘将要隐藏
	public void keyboardWillHide(KeyboardEditTextBase etBase);
	
}
