/*
 * Exercises the transfer paths against the server. MultiPartUploader posts files with a session
 * token to /upload, FileRequestTask downloads a content page with progress callbacks, and
 * DataRequestHelper.requestByte answers raw bytes for an F001 service. Listener callbacks are
 * recorded as short strings in events; each test waits with waitFor for a closing event and then
 * compares the recorded order or contents. Callbacks append only through the synchronized add, and
 * each test clears events between its parts.
 */
package com.ixriren.animal.common;

import android.app.Activity;
import android.os.AsyncTask;

import com.ixriren.animal.common.handler.ByteHandler;
import com.ixriren.animal.common.helper.DataRequestHelper;
import com.ixriren.animal.common.helper.network.FileDownloadListener;
import com.ixriren.animal.common.helper.network.upload.MultiPartUploader;
import com.ixriren.animal.common.helper.network.upload.OnFileUploadListener;
import com.ixriren.animal.common.helper.network.upload.data.UploadFileInfo;
import com.ixriren.animal.common.helper.network.upload.exception.UploadFailException;
import com.ixriren.animal.common.model.GatewayResponse;
import com.ixriren.animal.common.model.NextSContext;
import com.ixriren.animal.common.model.RequestHeader;
import com.ixriren.animal.common.service.AbstractDataService;
import com.ixriren.animal.common.service.FileRequestTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Multipart upload, file download with progress, and byte requests. */
public class TransferTest extends CallerLoginBase {
	/**
	 * Events in arrival order. upload returns this same list rather than a copy, so clearing it
	 * also empties any earlier result.
	 */
	private final List<String> events = new ArrayList<>();

	/**
	 * Writes the text as UTF-8 into the cache dir and overwrites any earlier file of that name, so
	 * tests can reuse lion.txt.
	 */
	private File file(String name, String text) throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	/** uploads and answers what the listener heard, the last event first */
	private List<String> upload(NextSContext session, String url, int timeout, List<File> files) {
		MultiPartUploader uploader = new MultiPartUploader(session, "F1");
		uploader.setTimeoutValue(timeout);
		uploader.setOnFileUploadListener(new OnFileUploadListener() {
			public void onUploadBegin(MultiPartUploader source, UploadFileInfo info) {}
			public void onFileUploadStart(UploadFileInfo info) {}
			public void onFileUploadEnd(UploadFileInfo info) { add("end " + info.getCurrentFile().getName()); }
			public void onProgress(int percent) { add("progress " + percent); }
			public void onFileUploadError(MultiPartUploader source, UploadFailException e) { add("error " + e.getErrorCode() + " " + e.getServerErrorCode()); }
			public void onFilePartUploadStart(UploadFileInfo info) {}
			public void onFilePartUploadEnd(UploadFileInfo info) {}
			public void onUploadFinish(MultiPartUploader source, UploadFileInfo info) {
				// An upload that fails before any server answer gives a null info or a null
				// response, which records as finish null; otherwise the server's resultCode is
				// recorded.
				add("finish " + (info == null || info.getMultipartResponseMessage() == null ? null : info.getMultipartResponseMessage().getResultCode()));
			}
		});
		uploader.execUpload(url, files);
		// Waits for the finish event, which ends every upload in these tests, whether it succeeded
		// or failed.
		waitFor(() -> events.stream().anyMatch(e -> e.startsWith("finish")));
		return events;
	}

	/**
	 * Synchronized on the test instance so that callbacks arriving from other threads don't append
	 * to the ArrayList at the same time.
	 */
	private synchronized void add(String event) {
		events.add(event);
	}

	@Test
	public void uploadSendsFilesWithSessionToken() throws Exception {
		// Logs in first so that the application holds a context whose token is in the server's
		// sessions; /upload refuses any other token.
		loginScreen("kim", "lion-2024");
		progress("success:true");
		NextSContext session = ((NextSApplication) RuntimeEnvironment.getApplication()).getNextSContext();
		List<String> heard = upload(session, server.url("/upload"), 0, Arrays.asList(file("lion.txt", "사자"), file("whale.txt", "고래와 물고기")));
		// Uses containsAll rather than equals, so the order and number of progress events aren't
		// pinned; the message shows the whole list on failure.
		assertTrue(heard.toString(), heard.containsAll(Arrays.asList("end lion.txt", "end whale.txt", "progress 100", "finish SUCCESS")));
		// The server decodes file names and bodies from the multipart bytes, so the Korean text
		// must survive the UTF-8 round trip intact.
		assertEquals("사자", new String(server.uploads.get("lion.txt"), "UTF-8"));
		assertEquals("고래와 물고기", new String(server.uploads.get("whale.txt"), "UTF-8"));
	}

	@Test
	public void uploadErrorsReachTheListener() throws Exception {
		// A fresh context with no login, so its token is not in the server's sessions.
		NextSContext noSession = new NextSContext(RuntimeEnvironment.getApplication());
		// A file that doesn't exist fails before anything is sent: error -100 with no server code,
		// then a finish with no response.
		assertEquals(Arrays.asList("error -100 null", "finish null"), upload(noSession, server.url("/upload"), 0, Collections.singletonList(new File("missing.txt"))));
		events.clear();
		// An existing file is sent in full (progress 100, then end), but the server answers UC6002
		// for the missing session, which arrives as error -104 and as the finish's result code.
		assertEquals(Arrays.asList("progress 100", "end lion.txt", "error -104 UC6002", "finish UC6002"), upload(noSession, server.url("/upload"), 0, Collections.singletonList(file("lion.txt", "사자"))));
		// Neither refused upload stored anything on the server.
		assertTrue(server.uploads.isEmpty());

		// a timeout set on the uploader holds for its next upload: a server that never answers
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			events.clear();
			// With a backlog of 1 on the loopback address, the system accepts the connection but
			// nothing ever reads it, so only the 300 ms timeout ends the upload, reported as -102.
			List<String> heard = upload(noSession, "http://127.0.0.1:" + silent.getLocalPort() + "/upload", 300, Collections.singletonList(file("lion.txt", "사자")));
			assertTrue(heard.toString(), heard.contains("error -102 null"));
		}
	}

	/**
	 * Records every download callback as text; finish records the length and the saved file's
	 * name, or null when there is no file.
	 */
	private FileDownloadListener recorder() {
		return new FileDownloadListener() {
			public void onPreStart(Object sender) { add("preStart"); }
			public void onStart(Object sender, long length) { add("start " + length); }
			public void onProgress(Object sender, long length, long read, int percent) { add("progress " + percent); }
			public void onFinish(Object sender, long length, File file) { add("finish " + length + " " + (file == null ? null : file.getName())); }
			public void onCancel(Object sender) { add("cancel"); }
			public void onError(Object sender, IOException e) { add("error " + e.getClass().getSimpleName()); }
		};
	}

	@Test
	public void fileDownloadReportsProgressAndErrors() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File folder = activity.getCacheDir();
		File page = new File(server.HOME, "contents/1001/P01.html");
		new FileRequestTask(recorder(), activity).executeParallel(server.url("/contents/1001/P01.html"), folder.getPath(), null, "lion.html");
		waitFor(() -> events.stream().anyMatch(e -> e.startsWith("finish")));
		// A good download reports the page length at start, one progress of 100, then finish with
		// the same length and the save-as name, in exactly this order.
		assertEquals(Arrays.asList("preStart", "start " + page.length(), "progress 100", "finish " + page.length() + " lion.html"), events);
		// The saved file must match the served page byte for byte.
		assertArrayEquals(Files.readAllBytes(page.toPath()), Files.readAllBytes(new File(folder, "lion.html").toPath()));

		events.clear();
		// A missing page: the test expects FileNotFoundException, and with an activity the task
		// also shows a dialog whose message is the url.
		new FileRequestTask(recorder(), activity).executeParallel(server.url("/contents/9999.html"), folder.getPath(), null, "none.html");
		waitFor(() -> events.contains("error FileNotFoundException"));
		assertEquals(server.url("/contents/9999.html"), message(waitForDialog(null)));

		// without an activity a failed download is still no finish
		events.clear();
		// Built without an activity, so there is no dialog to wait for; the task's FINISHED status
		// is the only signal that it is done.
		FileRequestTask alone = new FileRequestTask(recorder());
		alone.executeParallel(server.url("/contents/9999.html"), folder.getPath(), null, "none.html");
		waitFor(() -> alone.getStatus() == AsyncTask.Status.FINISHED);
		// A failed download must never reach onFinish.
		assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("finish")));
	}

	/** a caller's service for F001: the bytes of a content file */
	private static class ContentFileService extends AbstractDataService {
		private final String path;

		ContentFileService(Activity activity, NextSContext session, String path) throws Exception {
			this.path = path;
			init(activity, session);
		}

		public String getPid() { return "F001"; }
		/**
		 * processTarget and process leave the response alone; the test reads results only through
		 * the ByteHandler.
		 */
		public GatewayResponse processTarget(GatewayResponse res) { return res; }
		public void process(GatewayResponse res) {}
		protected RequestHeader createHeader() { return nextSContext.createRequestHeader(getPid()); }
		/**
		 * The server joins this path to its contents folder and answers 404 for a missing file or
		 * for a path containing "..".
		 */
		protected Map<String, Object> createBody() {
			Map<String, Object> body = new HashMap<>();
			body.put("path", path);
			return body;
		}
	}

	@Test
	public void byteRequestAnswersRawBytesOrItsError() throws Exception {
		launch();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NextSContext session = ((NextSApplication) RuntimeEnvironment.getApplication()).getNextSContext();
		// A one-element array so the anonymous handler can set it. It holds the bytes on success
		// and the result code string on error.
		final Object[] answer = {null};
		ByteHandler handler = new ByteHandler() {
			public void success(byte[] bytes) { answer[0] = bytes; }
			public void error(GatewayResponse response) { answer[0] = response.getResultCode(); }
		};
		DataRequestHelper.requestByte(handler, new ContentFileService(activity, session, "/1002/소개.txt"));
		waitFor(() -> answer[0] != null);
		assertArrayEquals(Files.readAllBytes(new File(server.HOME, "contents/1002/소개.txt").toPath()), (byte[]) answer[0]);
		answer[0] = null;
		DataRequestHelper.requestByte(handler, new ContentFileService(activity, session, "/1002/none.txt"));
		waitFor(() -> answer[0] != null);
		// The server's 404 HTTP status reaches the handler's error as result code "404".
		assertEquals("404", answer[0]);
	}

}
