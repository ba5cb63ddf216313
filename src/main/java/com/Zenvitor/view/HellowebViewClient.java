package com.Zenvitor.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client (despite the name) that moves the page's progress bar as the page loads.
 */
public class HellowebViewClient extends WebChromeClient {

	CtrlProgressBar progressBar = null;

	/**
	 * @param progressBar the bar to drive; may be null
	 */
	public HellowebViewClient(CtrlProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (progressBar != null && newProgress >= 0 && newProgress <= 100) {
			progressBar.SetProgressChange(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
