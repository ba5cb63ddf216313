/*
 * Opens an HttpURLConnection or HttpsURLConnection for a URL, chosen by its scheme, without
 * connecting it. The caller sets timeouts and calls connect.
 */
package com.Zenvitor.Utils;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class MapHttpConnection {
	HttpURLConnection httpconnection = null;
	URL httpurl = null;
	String url;
	public static boolean initialized = false;

	public MapHttpConnection(String url) {
		try {
			this.url = url;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * If the URL cannot be parsed, the error is printed and the field's earlier value is returned,
	 * which is null on a fresh instance.
	 */
	public HttpURLConnection getConnection() {
		try {
			httpurl = new URL(this.url);
			if (httpurl.getProtocol().toLowerCase().equals("https")) {
				httpconnection = (HttpsURLConnection) httpurl.openConnection();
			} else {
				httpconnection = (HttpURLConnection) httpurl.openConnection();
			}
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return httpconnection;
	}

	public void finish() {
		if (httpconnection != null) {
			if (httpconnection instanceof HttpsURLConnection) {
			} else {
			}
		}
		// Only the reference is dropped here; the connection is not disconnected.
		httpconnection = null;
	}
}
