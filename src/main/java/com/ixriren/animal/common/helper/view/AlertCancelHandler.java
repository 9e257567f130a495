package com.ixriren.animal.common.helper.view;

/**
 * 확인 , 취소 버튼 Event Base
 * 
 *  
 */
public interface AlertCancelHandler extends AlertHandler {
	/**
	 * Adds a cancel callback to the confirm-only AlertHandler.
	 */
	public abstract void onCancel();	
}
