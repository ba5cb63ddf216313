/*
 * One release hook; AppLine's version clears its stored style strings.
 */
package com.Zenvitor.view;

public interface BaseCtrl {
	public void destroy();
}
