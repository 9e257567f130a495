/*
 * Callbacks for the confirm, middle and cancel buttons of three-button dialogs.
 */
package com.ixriren.animal.common.helper.view;

public interface DialogMsgHandler {

	public abstract void onConfirm();
	public abstract void onMiddle();
	public abstract void onCancel();	
}
