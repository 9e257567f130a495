/*
 * Drives the content update that a hybrid application's login performs, against the server's
 * content list and zip downloads. A login fetches what is new, unpacks it under the files
 * directory's NextS folder and records versions in shared preferences. It can move WebPath between
 * its two folders, so files are read through whichever folder is current. Repeated logins in one
 * test cover the unchanged case, removal of unlisted content, and failed folder moves that leave
 * the web path and saved versions untouched. A direct ContentUpdateService call shows bad paths or
 * URLs ending in onError.
 */
package com.ixriren.animal.common;

import android.app.Activity;

import com.ixriren.animal.common.hybrid.WebPath;
import com.ixriren.animal.common.model.ContentVersion;
import com.ixriren.animal.common.service.ContentUpdateListener;
import com.ixriren.animal.common.service.ContentUpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The content update that a hybrid caller's login runs, through ContentUpdateService. */
@Config(application = ContentUpdateTest.HybridApplication.class)
public class ContentUpdateTest extends CallerLoginBase {

	/** a caller's hybrid application */
	public static class HybridApplication extends NextSApplication {
		/**
		 * Sends the login down the hybrid branch, which is the branch that runs the content
		 * update.
		 */
		@Override
		public boolean isHybrid() {
			return true;
		}
	}

	/**
	 * Resolves a content path inside whichever web folder the preferences currently name, so the
	 * same call follows a switch between the two folders.
	 */
	private static File web(String path) {
		Activity any = Robolectric.buildActivity(Activity.class).get();
		return new File(any.getFilesDir(), "NextS/" + WebPath.readFromSharedPreferences(any) + path);
	}

	@Test
	public void loginDownloadsUnzipsAndSwitchesWebPath() throws Exception {
		loginScreen("kim", "lion-2024");
		// The first login reports success:true. The later logins in this test report
		// success:false.
		progress("success:true");
		assertEquals(1, server.pushRegIds.size());
		// Three contents are fetched in list order, and the web path now names the second folder.
		assertEquals(Arrays.asList("1001", "1002", "home"), server.downloads);
		assertEquals(WebPath.WEB_PATH_02, WebPath.readFromSharedPreferences(RuntimeEnvironment.getApplication()));
		assertTrue(new String(Files.readAllBytes(web("/1001/P02.html").toPath()), "UTF-8").contains("기린"));
		assertTrue(web("/1002/소개.txt").isFile());
		// One saved version per downloaded content, three in all.
		assertEquals(3, ContentVersion.readFromSharedPreferences(RuntimeEnvironment.getApplication()).size());

		// the same versions again: nothing is downloaded
		loginScreen("kim", "lion-2024");
		progress("success:false");
		// The total stays at three: contents whose versions did not change are not fetched again.
		assertEquals(3, server.downloads.size());

		// a content the server no longer lists is removed
		server.unlisted.add("1002");
		loginScreen("kim", "lion-2024");
		progress("success:false");
		// The unlisted content's folder is gone while the other stays, and its version entry is
		// dropped, leaving two.
		assertFalse(web("/1002").exists());
		assertTrue(web("/1001/P02.html").isFile());
		assertEquals(2, ContentVersion.readFromSharedPreferences(RuntimeEnvironment.getApplication()).size());
	}

	@Test
	public void failedRenamesKeepWebPathAndVersions() throws Exception {
		loginScreen("kim", "lion-2024");
		progress("success:true");
		// the folder the web path would switch to is taken
		File taken = new File(RuntimeEnvironment.getApplication().getFilesDir(), "NextS/" + WebPath.WEB_PATH_01 + "/stale.txt");
		taken.getParentFile().mkdirs();
		Files.write(taken.toPath(), "x".getBytes("UTF-8"));
		server.unlisted.add("1002");
		loginScreen("kim", "lion-2024");
		progress("success:false");
		assertEquals(WebPath.WEB_PATH_02, WebPath.readFromSharedPreferences(RuntimeEnvironment.getApplication()));
		assertEquals(WebPath.WEB_PATH_02, WebPath.getWebPath(RuntimeEnvironment.getApplication()));
		assertTrue(web("/1001/P02.html").isFile());

		// a content that cannot be moved into place is not saved as installed
		Files.createDirectories(web("/1002").toPath());
		Files.write(web("/1002/old.txt").toPath(), "x".getBytes("UTF-8"));
		server.unlisted.clear();
		loginScreen("kim", "lion-2024");
		progress("success:false");
		assertFalse(ContentVersion.readFromSharedPreferences(RuntimeEnvironment.getApplication()).containsKey("/1002"));
	}

	/**
	 * Runs ContentUpdateService on a one-entry contentList built from the given path and url. It
	 * returns the onError message, or "finished" if the update completes. The one-element array
	 * lets the anonymous listener set the value that the wait then reads.
	 */
	private String update(String path, String url) {
		Map<String, Object> content = new HashMap<>();
		content.put("name", "bad");
		content.put("version", "1");
		content.put("path", path);
		content.put("url", url);
		Map<String, Object> body = new HashMap<>();
		body.put("contentList", Collections.singletonList(content));
		final String[] error = {null};
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new ContentUpdateService(activity, new ContentUpdateListener() {
			public void onStart(int totalFileCount) {}
			public void onFinish(int totalFileCount) { error[0] = "finished"; }
			public void onFileStart(int fileCount, int fileIndex, long contentLength, String contentURL) {}
			public void onProgress(int fileCount, int fileIndex, long contentLength, String contentURL, long downloadLength) {}
			public void onFileFinish(int fileCount, int fileIndex, long contentLength, String contentURL) {}
			public void onError(IOException outException) { error[0] = outException.getMessage(); }
			public void onCancel() {}
		}).process(body, true);
		waitFor(() -> error[0] != null);
		return error[0];
	}

	@Test
	public void badPathOrUrlEndsInError() {
		// A path that climbs out with .. and a URL that is not a content file are both refused
		// with the offending value quoted in the message. Neither ever reaches the server's
		// download log.
		assertEquals("컨텐츠 경로가 잘못 되었습니다.(/../../shared_prefs)", update("/../../shared_prefs", server.url("/zip/1001.zip")));
		assertEquals("컨텐츠 URL이 잘못 되었습니다.(" + server.url("/") + ")", update("/1001", server.url("/")));
		List<String> none = Collections.emptyList();
		assertEquals(none, server.downloads);
	}
}
