/*
 * Holds the theme, layout and view resource ids that BarProgressDialogHelper uses to build its
 * progress dialog. The title, message and percent ids default to 0, which the helper treats as
 * absent and skips. The progress bar id is looked up without that check, so it should be set.
 */
package com.ixriren.animal.common.helper.view;

public class BarProgressDialogConfig {

	private int titleId = 0;
	private int messageId = 0;
	private int progressBarId = 0;
	private int percentId = 0;
	
	private int themeId;
	private int layoutId;
	
	public BarProgressDialogConfig(){
	}
	
	/**
	 * This is the minimal form. It has no title, message or percent view, so the helper finds only
	 * the progress bar. Because no percent view is found, the bar is never advanced.
	 */
	public BarProgressDialogConfig(int themeId, int layoutId, int progressBarId) {
		super();
		this.themeId = themeId;
		this.layoutId = layoutId;
		this.progressBarId = progressBarId;
	}
	

	/**
	 * No title view is configured here, so any title passed to the helper is ignored.
	 */
	public BarProgressDialogConfig(int themeId, int layoutId, int messageId, int progressBarId, int percentId) {
		super();
		this.themeId = themeId;
		this.layoutId = layoutId;
		this.messageId = messageId;
		this.progressBarId = progressBarId;
		this.percentId = percentId;
	}	
	
	public BarProgressDialogConfig(int themeId, int layoutId, int titleId, int messageId, int progressBarId,
			int percentId) {
		super();
		this.themeId = themeId;
		this.layoutId = layoutId;
		this.titleId = titleId;
		this.messageId = messageId;
		this.progressBarId = progressBarId;
		this.percentId = percentId;
	}

	public int getThemeId() {
		return themeId;
	}
	
	public void setThemeId(int themeId) {
		this.themeId = themeId;
	}
	
	public int getLayoutId() {
		return layoutId;
	}
	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}
	
	public int getTitleId() {
		return titleId;
	}
	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}
	public int getMessageId() {
		return messageId;
	}
	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}
	public int getProgressBarId() {
		return progressBarId;
	}
	public void setProgressBarId(int progressBarId) {
		this.progressBarId = progressBarId;
	}
	public int getPercentId() {
		return percentId;
	}
	public void setPercentId(int percentId) {
		this.percentId = percentId;
	}
	
}
