/*
 * Keeps the downloadable web content under the app's files directory in step with a
 * server-supplied list of content versions. process first clears the working directories. It then
 * compares the server list with the versions saved in shared preferences, producing ADD, UPDATE
 * and REMOVE entries, and starts a background task that downloads and unzips each new or changed
 * package into a temp directory. Once every download succeeds, postProcess moves the files into
 * the web path, deletes removed content, switches the web path and saves the new version list. The
 * listener receives progress through AsyncTask's progress and result callbacks, and a failure
 * rolls back the working directories and the saved versions.
 */
package com.ixriren.animal.common.service;

import android.app.Activity;
import android.os.AsyncTask;

import com.ixriren.animal.common.Loger;
import com.ixriren.animal.common.constant.HybridConstant;
import com.ixriren.animal.common.helper.network.ConnectionHelper;
import com.ixriren.animal.common.helper.network.ConnectionHelperFactory;
import com.ixriren.animal.common.helper.network.FileDownloadListener;
import com.ixriren.animal.common.helper.network.FileHolder;
import com.ixriren.animal.common.hybrid.WebPath;
import com.ixriren.animal.common.model.ContentVersion;
import com.ixriren.animal.common.utils.FileUtils;
import com.ixriren.animal.common.utils.StringUtils;
import com.ixriren.animal.common.utils.ZipUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 컨텐츠 업데이트 서비스입니다.
 */
public class ContentUpdateService {

    /** 로그 태그 */
    private static final String TAG = "ContentService";

    /**
     * The result of comparing one entry with the saved versions. REMOVE marks a locally saved path
     * that is missing from the server list.
     */
    private static enum ContentVersionFlag {UPDATE, ADD, REMOVE}

    /**
     * Pairs a flag with the version it applies to. For REMOVE this is the locally saved version;
     * otherwise it is the server's.
     */
    private class ContentVersionInfo {
        ContentVersionFlag flag;
        ContentVersion contentVersion;
    }

    private static enum FileProgressStatus {START, PROGRESS, FINISH}

    /**
     * One progress event passed from doInBackground to onProgressUpdate. fileLength is the padded
     * total built in createContentProgress, and number starts at 1.
     */
    private class ContentProgress {
        FileProgressStatus fileProgressStatus;
        int fileCount;
        int number;
        long fileLength;
        String fileName;
        long downloadLength;
    }

    /**
     * Root for all content: the files directory plus "NextS" and a separator. The path constants
     * and content paths are appended to it directly.
     */
    private String basePath;
    private Activity activity;
    private ContentUpdateListener listener;
    /**
     * The web path captured before an update. process sets it when the login changed; otherwise
     * postProcess fills it when it is still null. It is kept for later process calls on the same
     * instance.
     */
    private String oldWebPath = null;
    /**
     * Rebuilt by each checkContentVersionList call and read by the task. It holds only the entries
     * that need work.
     */
    private List<ContentVersionInfo> contentVersionInfoList;
    /**
     * Every server entry from the latest list. postProcess drops an entry when its move fails, and
     * what remains is saved as the installed versions.
     */
    private List<ContentVersion> contentVersionList;

    /**
     * 생성자 입니다.
     * 
     * @param activity
     * @param listener
     */
    public ContentUpdateService(Activity activity, ContentUpdateListener listener) {
        this.activity = activity;
        this.listener = listener;
        basePath = activity.getFilesDir().getAbsolutePath() + File.separator + "NextS" + File.separator;
    }

    private boolean isInsideTempDir(String path) throws IOException {
        // Both paths are canonicalized so that "." and ".." segments and symbolic links are
        // resolved before comparing.
        String base = new File(basePath + HybridConstant.TEMP_PATH).getCanonicalPath();
        String target = new File(basePath + HybridConstant.TEMP_PATH + path).getCanonicalPath();
        // The separator suffix stops a sibling directory whose name merely starts with the temp
        // directory's name from matching. A content path like "../x" resolves above temp and
        // returns false.
        return target.equals(base) || target.startsWith(base + File.separator);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void checkContentVersionList(List<Map<String, Object>> contentVersionMapList, boolean loginChanged) {
        // Both lists are replaced rather than appended to, so each call reflects only the given
        // server list. A null list throws NullPointerException in the loop.
        contentVersionInfoList = new ArrayList<ContentVersionInfo>();
        contentVersionList = new ArrayList<ContentVersion>();

        // After a login change, every server entry is treated as new and the saved versions are
        // ignored; process has already deleted the previous web path content.
        if (loginChanged) {
            for (Map map : contentVersionMapList) {
                ContentVersion serverContentVersion = new ContentVersion(map);
                contentVersionList.add(serverContentVersion);

                ContentVersionInfo contentVersionInfo = new ContentVersionInfo();
                contentVersionInfo.flag = ContentVersionFlag.ADD;
                contentVersionInfo.contentVersion = serverContentVersion;
                contentVersionInfoList.add(contentVersionInfo);
            }
        } else {
            // Example: saved {a:1, b:1} and server [a:2, c:1] give a as UPDATE and c as ADD in the
            // loop, then b as REMOVE after it.
            Map<String, ContentVersion> contentVersionMap = ContentVersion.readFromSharedPreferences(activity);
            for (Map map : contentVersionMapList) {
                ContentVersion serverContentVersion = new ContentVersion(map);
                contentVersionList.add(serverContentVersion);

                // Removing each matched path from the saved map leaves only the local-only entries
                // for the REMOVE pass. A path the server lists twice finds nothing the second time
                // and is flagged ADD again.
                ContentVersion localContentVersion = contentVersionMap.remove(serverContentVersion.getPath());
                if (localContentVersion == null) {
                    ContentVersionInfo contentVersionInfo = new ContentVersionInfo();
                    contentVersionInfo.flag = ContentVersionFlag.ADD;
                    contentVersionInfo.contentVersion = serverContentVersion;
                    contentVersionInfoList.add(contentVersionInfo);
                } else if (!localContentVersion.getVersion().equals(serverContentVersion.getVersion())) {
                    ContentVersionInfo contentVersionInfo = new ContentVersionInfo();
                    contentVersionInfo.flag = ContentVersionFlag.UPDATE;
                    contentVersionInfo.contentVersion = serverContentVersion;
                    contentVersionInfoList.add(contentVersionInfo);
                }
            }
            // REMOVE entries are appended after all server entries, and the download loop relies
            // on this when it stops at the first REMOVE.
            for (ContentVersion contentVersion : contentVersionMap.values()) {
                ContentVersionInfo contentVersionInfo = new ContentVersionInfo();
                contentVersionInfo.flag = ContentVersionFlag.REMOVE;
                contentVersionInfo.contentVersion = contentVersion;
                contentVersionInfoList.add(contentVersionInfo);
            }
        }
    }

    /**
     * 컨텐츠 업데이트를 진행합니다.
     * 
     * @param body 컨텐츠 목록을 담은 응답 본문
     * @param loginChanged 로그인 사용자 변경 여부
     * @return 실행된 태스크, 업데이트할 컨텐츠가 없으면 null
     */
    @SuppressWarnings("unchecked")
    public AsyncTask<?, ?, ?> process(Map<String, Object> body, boolean loginChanged) {
        // Leftovers from an earlier interrupted run are cleared, so this run starts with empty
        // temp and old directories.
        FileUtils.deleteDir(basePath + HybridConstant.TEMP_PATH, false);
        FileUtils.deleteDir(basePath + HybridConstant.OLD_PATH, false);
        if (loginChanged) {
            // The current web path is remembered and its content deleted, which matches the
            // all-ADD comparison used after a login change.
            oldWebPath = WebPath.readFromSharedPreferences(activity);
            FileUtils.deleteDir(basePath + oldWebPath, false);
        }

        // The body is expected to hold a "contentList" list of maps. A missing key passes null on,
        // and the loop in checkContentVersionList throws NullPointerException.
        List<Map<String, Object>> contentVersionMapList = (List<Map<String, Object>>) body.get("contentList");
        checkContentVersionList(contentVersionMapList, loginChanged);

        AsyncTask<String, ContentProgress, IOException> task;
        // With nothing to do, onFinish(0) runs on the caller's thread and null is returned instead
        // of a task.
        if (contentVersionInfoList.size() == 0) {
            Loger.i(TAG, "not exist updated content verion--------------------");
            listener.onFinish(0);
            task = null;
        } else {
            task = new AsyncTask<String, ContentProgress, IOException> () {
                private static final String TAG = "ContentUpdateTask";

                /* (non-Javadoc)
                 * @see android.os.AsyncTask#onPreExecute()
                 */
                @Override
                protected void onPreExecute() {
                    // The count includes REMOVE entries, which are never downloaded, so file
                    // numbers can stop short of it: two ADDs and one REMOVE give a count of 3 with
                    // numbers 1 and 2.
                    listener.onStart(contentVersionInfoList.size());
                }

                /* (non-Javadoc)
                 * @see android.os.AsyncTask#doInBackground(Object[])
                 */
                @Override
                protected IOException doInBackground(String... params) {
                    try {
                        int fileCount = contentVersionInfoList.size();
                        // Every content path is checked before any download starts, so one bad
                        // path ends the run with a FileNotFoundException and nothing is fetched.
                        for (ContentVersionInfo info : contentVersionInfoList) {
                            String contentPath = info.contentVersion.getPath();
                            if (!isInsideTempDir(contentPath)) {
                                Loger.e(TAG, "invalid content path - " + contentPath);
                                return new FileNotFoundException("컨텐츠 경로가 잘못 되었습니다.(" + contentPath + ")");
                            }
                        }
                        // 파일넘버는 1부터 시작한다
                        int number = 1;
                        for(ContentVersionInfo contentVersionInfo : contentVersionInfoList) {
                            // REMOVE entries come last in the list, so the first one ends the
                            // download phase. They are handled in postProcess.
                            if(contentVersionInfo.flag == ContentVersionFlag.REMOVE) {
                                break;
                            }

                            // Cancellation is checked before each download, after each download
                            // and after the loop. Each check clears temp and returns null, and
                            // onPostExecute ignores the result because the task is cancelled.
                            if (isCancelled()) {
                                FileUtils.deleteDir(basePath + HybridConstant.TEMP_PATH, false);
                                Loger.d(TAG, "[cancelled] " + basePath + "temp deleteDir");
                                return null;
                            }

                            String contentUrl = contentVersionInfo.contentVersion.getUrl();
                            String fileName = StringUtils.getFileNameFromURL(contentUrl);
                            // A URL with no file name ends the whole run. Packages already
                            // unzipped into temp are cleared by onPostExecute's error handling.
                            if (fileName == null) {
                                Loger.e(TAG, "invalid content url - " + contentUrl);
                                return new FileNotFoundException("컨텐츠 URL이 잘못 되었습니다.("+ contentUrl + ")");
                            }
                            // Each package is unzipped under temp at its own content path, and
                            // postProcess later moves it to the same path under the web path.
                            String path = basePath + HybridConstant.TEMP_PATH + contentVersionInfo.contentVersion.getPath();

                            Loger.d(TAG, "download start - path=" + path + " " + contentVersionInfo.contentVersion);
                            FileHolder fileHolder = downloadContent(contentUrl, path, fileCount, fileName, number);
                            // No holder means the download was cancelled.
                            if (fileHolder == null) {
                                FileUtils.deleteDir(basePath + HybridConstant.TEMP_PATH, false);
                                return null;
                            }
                            File file = fileHolder.getFile();
                            Loger.d(TAG, "download complete - path=" + path + ", file=" + file.getAbsolutePath() + " "
                                    + contentVersionInfo.contentVersion);

                            if (isCancelled()) {
                                FileUtils.deleteDir(basePath + HybridConstant.TEMP_PATH, false);
                                Loger.d(TAG, "[cancelled] " + basePath + "temp deleteDir");
                                return null;
                            }

                            // After extraction the archive is removed. A FINISH event then reports
                            // downloadLength equal to the padded length, so progress reaches the
                            // full total only after unzipping.
                            unzip(file, path);
                            ContentProgress contentProgress = new ContentProgress();
                            contentProgress.fileProgressStatus = FileProgressStatus.FINISH;
                            contentProgress.fileCount = fileCount;
                            contentProgress.fileName = fileName;
                            contentProgress.number = number;
                            // This applies the same 10% padding as createContentProgress: a
                            // 1000-byte download gives 1000 + 100 = 1100. Integer division
                            // truncates, so files under 10 bytes get no padding.
                            contentProgress.fileLength = fileHolder.getLength() + fileHolder.getLength() * 10 / 100;
                            contentProgress.downloadLength = contentProgress.fileLength;
                            publishProgress(contentProgress);
                            Loger.d(TAG, "unzip complete - path=" + path + ", file=" + file.getAbsolutePath() + " "
                                    + contentVersionInfo.contentVersion);
                            //파일넘버 증가
                            number+=1;
                        }

                        if (isCancelled()) {
                            FileUtils.deleteDir(basePath + HybridConstant.TEMP_PATH, false);
                            Loger.d(TAG, "[cancelled] " + basePath + "temp deleteDir");
                            return null;
                        }

                        postProcess(contentVersionInfoList);
                        return null;
                    } catch (IOException ioe) {
                        // Any I/O failure in the path checks, download or unzip is returned
                        // instead of thrown, so onPostExecute can report it. Temp is cleared here
                        // and again there.
                        Loger.e(TAG, "process error", ioe);
                        FileUtils.deleteDir(basePath + HybridConstant.TEMP_PATH, false);
                        Loger.e(TAG, "[exception] " + basePath + "temp deleteDir");
                        return ioe;
                    }
                }

                private FileHolder downloadContent(String contentUrl, String path, int fileCount, String fileName, int number) throws IOException {
                    ConnectionHelper connectionHelper = ConnectionHelperFactory.createInstacne(contentUrl, this);
                    // The listener turns download start, progress and finish into events through
                    // publishProgress. Its error and cancel callbacks are empty, so a failure
                    // reaches the task only as a thrown IOException or a null holder.
                    return connectionHelper.requestFile(path, null, fileName, new FileDownloadListener() {

                        /* (non-Javadoc)
                         * @see com.ixriren.animal.common.helper.network.FileDownloadListener#onPreStart(java.lang.Object)
                         */
                        @Override
                        public void onPreStart(Object sender) {
                        }

                        private ContentProgress createContentProgress(FileProgressStatus fileProgressStatus, long fileLength, long downloadLength) {
                            ContentProgress contentProgress = new ContentProgress();
                            contentProgress.fileProgressStatus = fileProgressStatus;
                            contentProgress.fileCount = fileCount;
                            contentProgress.number = number;
                            // The reported total is the file length plus 10%, so 1000 bytes
                            // becomes 1100. downloadLength stays raw, so a finished download shows
                            // 1000 of 1100 until the FINISH event after unzipping.
                            contentProgress.fileLength = fileLength + (fileLength * 10 / 100);
                            contentProgress.fileName = fileName;
                            contentProgress.downloadLength = downloadLength;
                            return contentProgress;
                        }

                        /* (non-Javadoc)
                         * @see com.ixriren.animal.common.helper.network.FileDownloadListener#onStart(java.lang.Object, long)
                         */
                        @Override
                        public void onStart(Object sender, long fileLength) {
                            ContentProgress contentProgress = createContentProgress(FileProgressStatus.START, fileLength, 0);
                            publishProgress(contentProgress);
                        }

                        /* (non-Javadoc)
                         * @see com.ixriren.animal.common.helper.network.FileDownloadListener#onProgress(java.lang.Object, long, long, int)
                         */
                        @Override
                        public void onProgress(Object sender, long fileLength, long downloadLength, int percent) {
                            ContentProgress contentProgress = createContentProgress(FileProgressStatus.PROGRESS, fileLength, downloadLength);
                            publishProgress(contentProgress);
                        }

                        /* (non-Javadoc)
                         * @see com.ixriren.animal.common.helper.network.FileDownloadListener#onFinish(java.lang.Object, long, java.io.File)
                         */
                        @Override
                        public void onFinish(Object sender, long fileLength, File downloadedFile) {
                            // Download completion is sent as a PROGRESS event. FINISH is published
                            // only after unzip in doInBackground.
                            ContentProgress contentProgress = createContentProgress(FileProgressStatus.PROGRESS, fileLength, fileLength);
                            publishProgress(contentProgress);

                        }

                        /* (non-Javadoc)
                         * @see com.ixriren.animal.common.helper.network.FileDownloadListener#onError(java.lang.Object, java.io.IOException)
                         */
                        @Override
                        public void onError(Object sender, IOException ioe) {
                        }

                        /* (non-Javadoc)
                         * @see com.ixriren.animal.common.helper.network.FileDownloadListener#onCancel(java.lang.Object)
                         */
                        @Override
                        public void onCancel(Object sender) {
                        }
                    });
                }

                private void unzip(File file, String path) throws IOException  {
                    // ZipUtils receives EUC-KR as the charset. If the archive cannot be deleted
                    // right away, it is scheduled for deletion when the JVM exits.
                    ZipUtils.unzip(file, new File(path), "EUC-KR");
                    if (!file.delete()) {
                        file.deleteOnExit();
                    }
                }

                private void postProcess(List<ContentVersionInfo> contentVersionInfoList) {
                    // Read here only when process did not already capture it for a login change.
                    if (oldWebPath == null) {
                        oldWebPath = WebPath.readFromSharedPreferences(activity);
                    }

                    for (ContentVersionInfo contentVersionInfo : contentVersionInfoList) {
                        String path = contentVersionInfo.contentVersion.getPath();
                        File to = null;
                        // UPDATE has no break. After moving the installed copy into the old
                        // directory, it continues into the ADD steps with to already set.
                        switch (contentVersionInfo.flag) {
                        case UPDATE:
                            to = new File(basePath + oldWebPath + path);
                            File oldTo = new File(basePath + HybridConstant.OLD_PATH + path);
                            File oldToParent = new File(oldTo.getParent());
                            if (!oldToParent.exists()) {
                                oldToParent.mkdirs();
                            }
                            // The rename result is only logged, and the flow continues into the
                            // ADD steps either way.
                            boolean r1 = to.renameTo(oldTo);
                            Loger.d(TAG, to.getAbsolutePath() + " renmaeTo " + oldTo.getAbsolutePath() + " - " + r1);

                        case ADD:
                            // For ADD, the target's missing parent directories are created first.
                            // For UPDATE, to is already set, so this block is skipped.
                            if (to == null) {
                                to = new File(basePath + oldWebPath + path);
                                File toParent = new File(to.getParent());
                                if (!toParent.exists()) {
                                    toParent.mkdirs();
                                }
                            }
                            File from = new File(basePath + HybridConstant.TEMP_PATH + path);
                            boolean r = from.renameTo(to);
                            Loger.d(TAG, from.getAbsolutePath() + " renmaeTo " + to.getAbsolutePath() + " - " + r);
                            // A content that is not in place is not saved as installed, so the next
                            // update downloads it again.
                            if (!r) {
                                // Example: if two of three entries move successfully, only those
                                // two are saved.
                                contentVersionList.remove(contentVersionInfo.contentVersion);
                            }
                            break;
                        case REMOVE:
                            to = new File(basePath + oldWebPath + path);
                            // Directories are deleted recursively and plain files directly.
                            // Anything left behind is scheduled for deletion at JVM exit.
                            boolean r2 = to.isDirectory() ? FileUtils.deleteDirectory(to) : to.delete();
                            Loger.d(TAG, to.getAbsolutePath() + " delete - " + r2);
                            if (!r2) {
                                to.deleteOnExit();
                            }
                            break;
                        }
                    }
                    // Runs once every entry has been handled. The saved list is contentVersionList
                    // minus any entry whose move failed.
                    WebPath.switchWebPath(activity, basePath, oldWebPath);
                    ContentVersion.writeToSharedPreferences(activity, contentVersionList);

                    // Both working directories are cleared on success too.
                    FileUtils.deleteDir(basePath + HybridConstant.TEMP_PATH, false);
                    Loger.d(TAG, basePath + "temp deleteDir");
                    FileUtils.deleteDir(basePath + HybridConstant.OLD_PATH, false);
                    Loger.d(TAG, basePath + "old deleteDir");

                }

                /* (non-Javadoc)
                 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
                 */
                @Override
                protected void onProgressUpdate(ContentProgress... values) {
                    // Only values[0] is read, because each publishProgress call in this task
                    // passes exactly one event.
                    ContentProgress contentProgress = values[0];

                    // Each event status maps to one listener callback.
                    switch (contentProgress.fileProgressStatus) {
                    case START:
                        listener.onFileStart(contentProgress.fileCount, contentProgress.number,
                                contentProgress.fileLength, contentProgress.fileName);
                        break;
                    case PROGRESS:
                        listener.onProgress(contentProgress.fileCount, contentProgress.number,
                                contentProgress.fileLength, contentProgress.fileName, contentProgress.downloadLength);
                        break;
                    case FINISH:
                        listener.onFileFinish(contentProgress.fileCount, contentProgress.number,
                                contentProgress.fileLength, contentProgress.fileName);
                        break;
                    }
                }

                /* (non-Javadoc)
                 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
                 */
                @Override
                protected void onPostExecute(IOException result) {
                    // A cancelled task reports nothing through this method.
                    if (!this.isCancelled()) {
                        if (result == null) {
                            // The reported count includes REMOVE entries, matching the count given
                            // to onStart.
                            listener.onFinish(contentVersionInfoList.size());
                        } else {
                            // On failure, the temp, old and captured web path directories are
                            // deleted and the saved versions removed before the listener hears the
                            // error.
                            FileUtils.deleteDir(basePath + HybridConstant.TEMP_PATH, false);
                            FileUtils.deleteDir(basePath + HybridConstant.OLD_PATH, false);
                            if (oldWebPath != null) {
                                FileUtils.deleteDir(basePath + oldWebPath, false);
                            }
                            ContentVersion.removeSharedPreferences(activity);
                            listener.onError(result);
                        }
                    }
                }
            };

            // doInBackground never reads the argument. execute uses AsyncTask's default executor,
            // unlike ByteRequestTask.executeParallel.
            task.execute("");
        }
        return task;
    }
}
