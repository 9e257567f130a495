package com.ixriren.animal.common.helper.view;

/**
 * 확인 , 취소 버튼 Event Base
 * 
 *  
 */
public interface ConfirmHandler {
	/**
	 * Callbacks for the confirm and cancel buttons of the two-button window.
	 */
	public abstract void onConfirm();
	public abstract void onCancel();
}
