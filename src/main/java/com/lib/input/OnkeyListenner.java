/*
 * Receives key codes and done presses; KeyboardUtil implements and forwards it.
 */
package com.lib.input;

public interface OnkeyListenner {
	public void addKeycode(int keyCode);
	
	public boolean onkeyDone();
}
