/*
 * A checked exception that carries a numeric error code along with optional context: the
 * UploadFileInfo or AttFileInfo involved and a server error code string. The constructor chosen
 * decides which of these are filled. Any field a constructor does not set is returned as null by
 * its getter, and a message-only failure has the code UNKNOWN_ERROR.
 */
package com.ixriren.animal.common.helper.network.upload.exception;

import com.ixriren.animal.common.helper.network.upload.data.AttFileInfo;
import com.ixriren.animal.common.helper.network.upload.data.UploadFileInfo;

/**
 * 
 * 업로드 실패 예외 처리
 * 
 *
 */
public class UploadFailException extends Exception {

	private static final long serialVersionUID = -8523357912628500981L;

	/**
	 * NO_ERROR is zero. All failure codes are negative, from -100 through -106.
	 */
	public static final int NO_ERROR = 0;
	public static final int FILE_LIST_NOT_FOUND = -100;
	public static final int INVALID_RESOPNSE = -101;
	public static final int NETWORK_ERROR = -102;
	public static final int UNKNOWN_ERROR = -103;
	public static final int SERVER_RESOPNSE_ERROR = -104;
		
	public static final int DOWN_FILE_LIST_NOT_FOUND = -105;
	public static final int DOWN_FILE_NETWORK_ERROR = -106;

	private int mCode;
	private UploadFileInfo mInfo;
	private AttFileInfo mAttInfo;
	private String mServerErrorCode; 
	
	public UploadFailException(String message) {
		super(message);
		mCode = UNKNOWN_ERROR;
	}
	
	/**
	 * The info must not be null, because its current file is read to build the message. An unset
	 * file gives an empty name. For example, NETWORK_ERROR with a.jpg gives "a.jpg - Upload fail(
	 * -102 )".
	 */
	public UploadFailException(int code, UploadFileInfo info) {
        super(String.format("%s - Upload fail( %d )", 
                                            ((info.getCurrentFile() != null)?info.getCurrentFile().getName():""), 
                                            code));
        mInfo = info;
        mCode = code;
    }
	
	public UploadFailException(int code, String serverErrCode, String message, UploadFileInfo info ) {
		super(message);
		mInfo = info;
		mCode = code;
		mServerErrorCode = serverErrCode;
	}
	
	/**
	 * Only the code is stored, and the message says "Download", e.g. "Download fail( -106 )". The
	 * file info and server code stay null.
	 */
	public UploadFailException(int code) {
        super(String.format("Download fail( %d )", code));
        mCode = code;
    }
	
	public UploadFailException(int code, String serverErrCode, String message, AttFileInfo info ) {
        super(message);
        mAttInfo = info;
        mCode = code;
        mServerErrorCode = serverErrCode;
    }

	public int getErrorCode() {
		return mCode;
	}
	
	public String getServerErrorCode() {
		return mServerErrorCode;
	}
	
	public UploadFileInfo getFileInfo() {
		return mInfo;
	}
	
	public AttFileInfo getAttFileInfo() {
        return mAttInfo;
    }
	
	@Override
	public void printStackTrace() {
		super.printStackTrace();
	}
}
