/*
 * Wraps a plain Dialog built from a BarProgressDialogConfig. The constructor applies the theme and
 * layout and looks up the views once. show() displays the dialog and resets the progress to zero,
 * and setProgress() then updates the title, message and progress text as work advances. dismiss()
 * closes the dialog.
 */
package com.ixriren.animal.common.helper.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriren.animal.common.utils.StringUtils;

public class BarProgressDialogHelper {

	private Dialog dialog;

	private TextView titleView = null;
	private TextView messageView = null;
	private ProgressBar progressBar = null;
	private TextView percentView = null;

	/**
	 * The theme is set on the window's context before setContentView. A config id of 0 leaves the
	 * matching view null, and every later update checks for that.
	 */
	public BarProgressDialogHelper(Context context, BarProgressDialogConfig config, DialogInterface.OnCancelListener onCancelListener) {
		
		dialog = new Dialog(context);
		dialog.getWindow().getContext().setTheme(config.getThemeId());
		dialog.setContentView(config.getLayoutId());
		dialog.setOnCancelListener( onCancelListener );

		if(config.getTitleId() != 0 )
			titleView = (TextView) dialog.findViewById(config.getTitleId());
		
		if(config.getMessageId() != 0)
			messageView = (TextView) dialog.findViewById(config.getMessageId());
		
		progressBar = (ProgressBar) dialog.findViewById(config.getProgressBarId());
		
		if(config.getPercentId() != 0)
			percentView = (TextView) dialog.findViewById(config.getPercentId());

	}	

	public void show(String message, int maxSize, String unit) {
		show(null, message, maxSize, unit);
	}

	public void show(String message, long maxSize, String unit) {
		show(null, message, maxSize, unit);
	}

	
	public void show(String title, String message, int maxSize, String unit) {
		show(title, message, (long)maxSize, unit);
	}
	public void show(String title, String message, long maxSize, String unit) {
		dialog.show();
		// Resets to 0 in the given unit: with "%" the bar max is set and "0%" shown, otherwise the
		// percent view shows e.g. "(0/10)KB" for maxSize 10.
		setProgress(title, message, maxSize, 0l, unit);
	}

	public void setProgress(String message, int maxSize, int size, String unit) {
		setProgress(null, message, maxSize, size, unit);
	}
	public void setProgress(String message, long maxSize, long size, String unit) {
		setProgress(null, message, maxSize, size, unit);
	}
	
	
	/**
	 * An empty title hides the title view, so a call without a title hides one shown earlier. An
	 * empty message leaves the previous message on screen.
	 */
	public void setProgress(String title, String message, long maxSize, long size, String unit) {
		
		if(!StringUtils.isNullOrEmpty(title) && titleView != null) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else if(titleView != null) {
			titleView.setVisibility(View.GONE);
		}
		
		if(!StringUtils.isNullOrEmpty(message) && messageView != null) messageView.setText(message);

		// The bar moves only when the unit is "%" and a percent view exists. Sizes are cast to
		// int, so max 100 and size 42 give a bar at 42/100 and the text "42%". Any other unit
		// updates only the text, e.g. "(3/10)MB".
		if(percentView != null) {
			if ( "%".equals(unit)) {
				progressBar.setMax((int)maxSize);
				progressBar.setProgress((int)size);
				percentView.setText(size + unit);
			} else {
				percentView.setText("("+size+"/"+maxSize+")"+unit);
			}
			
		}
		
	}

	public void dismiss() {
		dialog.dismiss();
	}

	
}
