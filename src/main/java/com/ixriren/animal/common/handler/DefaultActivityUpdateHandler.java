/*
 * Shows an optional ProgressBar and optional status TextView when a request starts and hides both
 * when it ends; progress updates are ignored.
 */
package com.ixriren.animal.common.handler;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriren.animal.common.model.GatewayResponse;

public class DefaultActivityUpdateHandler implements ActivityUpdateHandler {
	private ProgressBar progressBar = null;
	private TextView progressTextView = null;
	private int progressStringId = 0;
	private Context context = null;

	/**
	 * Passes a null text view and resource id 0, so preExecute never reads a string resource.
	 */
	public DefaultActivityUpdateHandler(Context context, ProgressBar bar) {
		this(context, bar, null, 0);
	}

	public DefaultActivityUpdateHandler(Context context, ProgressBar bar,
			TextView text, int resourceId) {
		this.context = context;
		this.progressBar = bar;
		this.progressTextView = text;
		this.progressStringId = resourceId;
	}

	@Override
	public void preExecute() {
		// When a text view is given, progressStringId must be a valid string resource id, because
		// getString throws for an unknown id.
		if (progressTextView != null) {
			progressTextView.setText(context.getString(progressStringId));
			progressTextView.setVisibility(View.VISIBLE);
		}
		if (progressBar != null) {
			progressBar.setVisibility(ProgressBar.VISIBLE);
		}
	}

	@Override
	public void progressUpdate(Integer... value) {

	}

	@Override
	public void postExecute(GatewayResponse response) {
		if (progressTextView != null) {
			// GONE rather than INVISIBLE also frees the layout space the widgets took.
			progressTextView.setVisibility(View.GONE);
		}
		if (progressBar != null) {
			progressBar.setVisibility(ProgressBar.GONE);
		}
	}

}
