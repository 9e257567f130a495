/*
 * Callbacks for a content update run: overall start and finish counts, per-file start, progress
 * and finish with sizes, plus cancel and I/O error.
 */
package com.ixriren.animal.common.service;

import java.io.IOException;

/**
 * 컨텐츠 업데이트 리스너입니다.
 */
public interface ContentUpdateListener {

    void onStart(int fileCount);
    void onFileStart(int fileCount, int number, long size, String fileName);
    void onProgress(int fileCount, int number, long size, String fileName, long downloadSize);
    void onFileFinish(int fileCount, int number, long size, String fileName);
    void onFinish(int fileCount);
    void onCancel();
    void onError(IOException ioe);
}
