/*
 * Callback that reports the end of a file operation with a file count.
 */
package com.ixriren.animal.common.hybrid;

public interface OnFileFinishListener {
	
	public void onFinish(int fileCount);

}
