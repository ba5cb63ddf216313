/*
 * Callback that gets the bytes moved so far together with the total size.
 */
package com.lib.Network.volley.toolbox;

/**
 * 传输监测接口.
 */
public interface ProgressListener {
	public void onProgress(long transferredBytes, long totalSize);
}
