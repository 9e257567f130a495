/*
 * Hides a covering view once the WebView finishes loading a page, fading it out first when a
 * positive duration is set; page-start and resource events are ignored.
 */
package com.ixriren.animal.common.hybrid;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;

public class DefaultOnWebViewPageListener implements OnWebViewPageListener{
	private View view;

	/**
	 * Fade length in milliseconds; zero or negative skips the animation.
	 */
	private long fadeOutDuration = 500;
	
	public DefaultOnWebViewPageListener(View view) {
		this.view = view;
	}

	public DefaultOnWebViewPageListener(View view, long fadeOutDuration) {
		this.view = view;
		this.fadeOutDuration = fadeOutDuration;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (fadeOutDuration > 0) {
			Animation fadeOut = new AlphaAnimation(1f, 0f);
			fadeOut.setDuration(fadeOutDuration);
			this.view.startAnimation(fadeOut);
		}
		// GONE is set whether or not a fade ran, so the view stops taking layout space either way.
		this.view.setVisibility(View.GONE);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
	}

}
