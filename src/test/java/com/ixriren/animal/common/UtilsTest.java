/*
 * Runs plain checks of the small utility classes under Robolectric: zip extraction with EUC-KR
 * names, file copy and folder emptying, string helpers, intent flags, a delayed soft keyboard, and
 * the two-press back handler. Each test builds its own files under the application's cache dir or
 * its own bare Activity. zip writes test.zip in that dir on every call, replacing the archive made
 * before.
 */
package com.ixriren.animal.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixriren.animal.books.phone.main.MainActivity;
import com.ixriren.animal.common.handler.BackPressCloseHandler;
import com.ixriren.animal.common.utils.FileUtils;
import com.ixriren.animal.common.utils.IntentBuilder;
import com.ixriren.animal.common.utils.KeyboardUtils;
import com.ixriren.animal.common.utils.StringUtils;
import com.ixriren.animal.common.utils.ZipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** ZipUtils, FileUtils, StringUtils, IntentBuilder, KeyboardUtils and BackPressCloseHandler. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

	private File zip(String... names) throws IOException {
		File zip = new File(dir, "test.zip");
		// Entry names are written in EUC-KR, so unzip must be given the same charset to read the
		// Korean names back.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip), Charset.forName("EUC-KR"))) {
			for (String name : names) {
				out.putNextEntry(new ZipEntry(name));
				// Each entry's body is its own name in UTF-8, so the content check can compare a
				// file against its path.
				out.write(name.getBytes("UTF-8"));
				out.closeEntry();
			}
		}
		return zip;
	}

	@Test
	public void unzipKeepsKoreanNamesAndRefusesEntriesOutsideTarget() throws IOException {
		File target = new File(dir, "out");
		ZipUtils.unzip(zip("동물/사자.txt", "고래.txt"), target, "EUC-KR");
		assertEquals("동물/사자.txt", new String(Files.readAllBytes(new File(target, "동물/사자.txt").toPath()), "UTF-8"));
		assertTrue(new File(target, "고래.txt").isFile());
		try {
			// ../escape.txt would land beside target, in dir; unzip must throw, and the file must
			// not exist afterwards.
			ZipUtils.unzip(zip("../escape.txt"), target, "EUC-KR");
			fail();
		} catch (IOException expected) {
			assertFalse(new File(dir, "escape.txt").exists());
		}
	}

	@Test
	public void filesAreCopiedAndFoldersEmptied() throws IOException {
		File folder = new File(dir, "folder/sub");
		folder.mkdirs();
		File source = new File(folder, "a.txt");
		Files.write(source.toPath(), "사자".getBytes("UTF-8"));
		// copy takes the destination as a path string and answers true on success.
		assertTrue(FileUtils.copy(source, new File(dir, "b.txt").getPath()));
		assertEquals("사자", new String(Files.readAllBytes(new File(dir, "b.txt").toPath()), "UTF-8"));
		assertEquals("txt", FileUtils.getFileExt("a.txt"));
		// With false, the named folder itself stays and only its contents go: folder survives
		// while sub is gone.
		FileUtils.deleteDir(new File(dir, "folder").getPath(), false);
		assertTrue(new File(dir, "folder").isDirectory());
		assertFalse(folder.exists());
	}

	@Test
	public void stringRules() {
		assertEquals("c.png", StringUtils.getFileNameFromURL("http://h/a/b/c.png"));
		// A url ending in a slash has no file name and gives null, not an empty string.
		assertNull(StringUtils.getFileNameFromURL("http://h/a/"));
		// Tabs and spaces alone count as empty, and isNotNullString is false for whitespace only.
		assertTrue(StringUtils.isEmptyOrSpace(" \t"));
		assertFalse(StringUtils.isNotNullString("   "));
		assertEquals("01012345678", StringUtils.getDisitPhoneNumber("010-1234-5678"));
		// Pulls the url out of the surrounding Korean text, stopping at the following space.
		assertEquals("http://www.example.com/a?b=1", StringUtils.DzGetUrlLink("보기: http://www.example.com/a?b=1 입니다"));
		assertTrue(StringUtils.isNum("-123"));
		assertFalse(StringUtils.isNum("12a"));
		// A leading minus is allowed, but a lone minus sign is not a number.
		assertFalse(StringUtils.isNum("-"));
		// A value with no integer digits comes back unchanged: no comma and no leading zero are
		// added.
		assertEquals("-.5", StringUtils.getCommaNumber("-.5", true));
	}

	@Test
	public void intentsCarryTheirFlags() throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		Intent again = IntentBuilder.gotoAction(false, context, MainActivity.class);
		// false gives CLEAR_TOP with SINGLE_TOP, so a running MainActivity is reused; true gives
		// CLEAR_TOP alone.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, again.getFlags());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, IntentBuilder.gotoAction(true, context, MainActivity.class).getFlags());
		Intent view = IntentBuilder.getUrlView("http://127.0.0.1/app");
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/app", view.getDataString());
		Intent install = IntentBuilder.getInstallApkByAssets(context, "DOUZONEText30.ttf");
		// The intent's data is a file Uri for that name under the app's files dir, as
		// getFileStreamPath gives it.
		assertEquals(Uri.fromFile(context.getFileStreamPath("DOUZONEText30.ttf")), install.getData());
	}

	@Test
	public void keyboardShowsAfterItsDelay() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EditText field = new EditText(activity);
		activity.setContentView(field);
		field.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A delay of 1 ms. The keyboard is shown only after the delay, so the loop below polls
		// instead of checking right away.
		KeyboardUtils.softKeyboardLuncher(activity, true, field, 1);
		long end = System.currentTimeMillis() + 5000;
		// Sleeping in real time lets the delayed show run; the 5 s limit makes a broken delay fail
		// instead of hang.
		while (!shadowOf(imm).isSoftInputVisible() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertTrue(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void secondBackWithinTwoSecondsCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BackPressCloseHandler handler = new BackPressCloseHandler(activity);
		assertFalse(handler.onBackPressed());
		// Idles the main looper so that any posted toast work has run before the toast text is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("'뒤로'버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
		// A second press right after the first, well inside two seconds, answers true.
		assertTrue(handler.onBackPressed());
	}
}
