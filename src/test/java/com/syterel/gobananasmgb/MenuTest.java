/*
 * Checks the menu on start: the first start's music and single how-to overlay, and the back key
 * closing the mode picker before it finishes the activity.
 */
package com.syterel.gobananasmgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private final Phone phone = new Phone();

	@Test
	public void theFirstStartShowsTheMenuWithTheHowToOnce() {
		GoMain game = phone.start();
		phone.waitSeconds(1);
		assertEquals("Menu", GoMain.sceneName);
		assertTrue(GoMain.sMain.isPlaying());
		assertFalse(GoMain.sGame.isPlaying());
		assertEquals(1, phone.overlays());
		assertFalse(game.getSharedPreferences("DataFile", Context.MODE_PRIVATE).getBoolean("firstLaunch", true));

		phone.back();
		assertEquals(0, phone.overlays());

		// The preferences outlive finish, so the next start sees firstLaunch false and opens no
		// how-to.
		game.finish();
		phone.start();
		assertEquals(0, phone.overlays());
	}

	@Test
	public void playNowOpensTheModePickerAndBackClosesItThenLeaves() {
		GoMain game = phone.start();
		phone.back();
		phone.tap(240, 510);
		assertEquals(1, phone.overlays());

		// The first back closes the picker only; with nothing up, the second one finishes.
		phone.back();
		assertEquals(0, phone.overlays());
		assertFalse(game.isFinishing());

		phone.back();
		assertTrue(game.isFinishing());
	}
}
