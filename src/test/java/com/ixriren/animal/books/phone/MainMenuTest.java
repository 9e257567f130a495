/*
 * Checks that MainActivity, reached through launch(), starts SignInActivity by itself when no
 * email is stored. With a member stored it starts nothing until a tile is clicked, and each tile
 * then opens its own screen.
 */
package com.ixriren.animal.books.phone;

import com.ixriren.animal.books.phone.introduction.IntroductionActivity;
import com.ixriren.animal.books.phone.main.MainActivity;
import com.ixriren.animal.books.phone.qrscan.QrScanActivity;
import com.ixriren.animal.books.phone.sign.SignInActivity;
import com.ixriren.animal.books.phone.study.StudyActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The main menu's tiles, and sign-up opening by itself for a new reader. */
public class MainMenuTest extends AppTestBase {

	@Test
	public void withoutEmailSignUpOpensByItself() {
		MainActivity main = open(MainActivity.class, launch());
		assertEquals(SignInActivity.class.getName(), target(shadowOf(main).getNextStartedActivity()));
	}

	@Test
	public void tilesOpenTheirScreens() {
		member("reader@example.com", "김독자", "010-1234-5678");
		MainActivity main = open(MainActivity.class, launch());
		// member() stored an email first, so MainActivity must not open sign-up by itself;
		// otherwise that intent would be read in place of the first tile's.
		assertNull(shadowOf(main).getNextStartedActivity());
		int[] tiles = {R.id.fl_main_study, R.id.fl_main_qr, R.id.fl_main_membership, R.id.fl_main_intro};
		Class<?>[] screens = {StudyActivity.class, QrScanActivity.class, SignInActivity.class, IntroductionActivity.class};
		// tiles and screens are parallel arrays: tile i must start screens[i], and each click's
		// intent is read before the next click.
		for (int i = 0; i < tiles.length; i++) {
			click(main.findViewById(tiles[i]));
			assertEquals(screens[i].getName(), target(shadowOf(main).getNextStartedActivity()));
		}
	}
}
