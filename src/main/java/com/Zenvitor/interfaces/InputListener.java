/*
 * One no-argument callback, ValidCallback, with no return value.
 */
package com.Zenvitor.interfaces;

public interface InputListener {
    public void ValidCallback();
}
