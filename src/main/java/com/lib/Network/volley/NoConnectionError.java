/*
 * A NetworkError subtype that can be built empty or with the Throwable that caused it.
 */
package com.lib.Network.volley;

import com.android.volley.*;

/**
 * 未连接.
 */
@SuppressWarnings("serial")
public class NoConnectionError extends NetworkError {
	public NoConnectionError() {
		super();
	}

	public NoConnectionError(Throwable reason) {
		super(reason);
	}
}
