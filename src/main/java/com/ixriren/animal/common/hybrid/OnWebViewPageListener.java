/*
 * Receives the page start, finish and resource events that HybridWebViewHelper forwards before
 * updating its own load state.
 */
package com.ixriren.animal.common.hybrid;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface OnWebViewPageListener {
	
	public void onPageStarted(WebView view, String url, Bitmap favicon);
	
	public void onPageFinished(WebView view, String url);
	
	public void onLoadResource(WebView view, String url);
	
}
