/*
 * Callbacks that requestFile fires during a download: onStart with the length, onProgress per
 * chunk, then onFinish, onCancel or onError.
 */
package com.ixriren.animal.common.helper.network;

import java.io.File;
import java.io.IOException;

public interface FileDownloadListener {

    void onPreStart(Object connectionHelper);

    void onStart(Object connectionHelper, long fileLength);

    void onProgress(Object connectionHelper, long maxLength, long fileLength, int percent);

    void onFinish(Object connectionHelper, long fileLength, File file);

    void onCancel(Object connectionHelper);

    void onError(Object connectionHelper, IOException e);
}
