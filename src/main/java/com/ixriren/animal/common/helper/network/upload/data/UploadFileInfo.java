/*
 * Tracks the state of a multipart upload in progress: the block size used for splitting, how many
 * files there are and which one is current, how many blocks the current file has and which block
 * is current, the file being sent, and the last multipart response from the server. Callers fill
 * it through setters as the upload advances and read it back through getters. UploadFailException
 * also carries it so a failure can report which file it hit.
 */
package com.ixriren.animal.common.helper.network.upload.data;

import com.ixriren.animal.common.helper.network.upload.MultipartResponseMessage;

import java.io.File;

/**
 * 
 * 업로드 파일 정보
 * 
 *
 */
public class UploadFileInfo {
    
    private long mBlockSize;  // 분할 블럭 단위

    private int mTotalFileCount; // 총 파일 갯수 
    private int mFileIndex; // 각 파일의 인덱스
    
    private int mTotalFilePartCount; // 한 파일의 블럭 갯수
    private int mFilePartIndex; // 파일의 블럭의 인덱스
    
    private File mCurrentFile = null; // 현재 업로드 파일
    
    private MultipartResponseMessage mResponse; // 서버에서 multi part로 받은 결과
    
    /**
     * Resets the sizes, counts and indexes to zero and the current file to null so the object can
     * be reused for another upload. The stored multipart response is kept as it is.
     */
    public void clear() {
    	
    	mBlockSize = 0L;
    	
    	mTotalFileCount = 0;
    	mFileIndex = 0;
    	
    	mTotalFilePartCount = 0;
    	mFilePartIndex = 0;
    	
    	mCurrentFile = null;
    }
    
    public void setBlockSize(long size) {
        mBlockSize = size;
    }
    
    public long getBlockSize() {
        return mBlockSize;
    }
    
    public void setTotalFileCount(int cnt) {
        mTotalFileCount = cnt;
    }
    
    public int getTotalFileCount() {
        return mTotalFileCount;
    }

    public void setFileIndex( int index ) {
        mFileIndex = index;
    }
    
    public int getFileIndex() {
        return mFileIndex;
    }
    
    public void setTotalFilePartCount(int cnt) {
        mTotalFilePartCount = cnt;
    }
    
    public int getTotalFilePartCount() {
        return mTotalFilePartCount;
    }

    public void setFilePartIndex( int index ) {
        mFilePartIndex = index;
    }
    
    public int getFilePartIndex() {
        return mFilePartIndex;
    }
    
    public void setCurrentFile(File file) {
        mCurrentFile = file;
    }
    
    public File getCurrentFile() {
        return mCurrentFile;
    }
    
    public void setMultipartResponseMessage( MultipartResponseMessage response) {
        mResponse = response;
    }
    
    public MultipartResponseMessage getMultipartResponseMessage() {
        return mResponse;
    }
    
    /**
     * Builds one "-name : value" line per field. The current file is printed as its absolute path,
     * or as "null" when it is unset. The response is not printed.
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("-mBlockSize : " + mBlockSize).append("\n");
        buf.append("-mTotalFileCount : " + mTotalFileCount).append("\n");
        buf.append("-mFileIndex : " + mFileIndex).append("\n");
        buf.append("-mTotalFilePartCount : " + mTotalFilePartCount).append("\n");
        buf.append("-mFilePartIndex : " + mFilePartIndex).append("\n");
        buf.append("-mCurrentFile : " + ((mCurrentFile == null) ?"null":mCurrentFile.getAbsoluteFile()) ).append("\n");
        return buf.toString();
    }

}
