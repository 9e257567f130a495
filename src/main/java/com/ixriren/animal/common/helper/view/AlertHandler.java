package com.ixriren.animal.common.helper.view;

/**
 * 확인 버튼 Event Base
 * 
 *  
 */
public interface AlertHandler {
	/**
	 * Called when the single confirm button is pressed.
	 */
	public abstract void onConfirm();
}
