package com.ixriren.animal.common.helper.network.upload;

import com.ixriren.animal.common.helper.network.upload.data.UploadFileInfo;
import com.ixriren.animal.common.helper.network.upload.exception.UploadFailException;

/**
 * Called from the worker thread in this order: onUploadBegin, then per file onFileUploadStart,
 * onProgress, onFileUploadEnd. On failure onFileUploadError follows, and onUploadFinish is always
 * last.
 */
public interface OnFileUploadListener {
	/**
	 * Upload Begin Event
	 * 
	 * @param source
	 * @param uploadFileInfo
	 */
	public void onUploadBegin(MultiPartUploader source, UploadFileInfo uploadFileInfo);

	/**
	 * Upload Finish Event
	 * 
	 * @param source
	 * @param uploadFileInfo
	 */
	public void onUploadFinish(MultiPartUploader source, UploadFileInfo uploadFileInfo);

	/**
	 * FIle Upload Start Event
	 * 
	 * @param uploadFileInfo
	 */
	public void onFileUploadStart(UploadFileInfo uploadFileInfo);

	/**
	 * FIle Upload End Event
	 * 
	 * @param uploadFileInfo
	 */
	public void onFileUploadEnd(UploadFileInfo uploadFileInfo);


	/**
	 * Upload Progress Event
	 * 
	 * @param percent
	 */
	public void onProgress(int percent);

	/**
	 * FIle Upload Error Event
	 * 
	 * @param source
	 * @param uploadFailException
	 */
	public void onFileUploadError(MultiPartUploader source, UploadFailException uploadFailException);
	
	/**
	 * file partial upload start event
	 * 
	 * @param uploadFileInfo
	 */
	public void onFilePartUploadStart(UploadFileInfo uploadFileInfo);
	
	/**
	 * file partial upload end event
	 * 
	 * @param uploadFileInfo
	 */
	public void onFilePartUploadEnd(UploadFileInfo uploadFileInfo);

}
