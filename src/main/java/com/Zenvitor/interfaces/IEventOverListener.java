/*
 * One no-argument callback, eventOverCall, with no return value.
 */
package com.Zenvitor.interfaces;

public interface IEventOverListener {
	public void eventOverCall();
}
