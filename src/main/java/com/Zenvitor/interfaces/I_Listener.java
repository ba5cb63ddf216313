/*
 * Pair of no-argument methods, addListener and removeListener, for implementers.
 */
package com.Zenvitor.interfaces;

public interface I_Listener {
	public void addListener();
	public void removeListener();
}
