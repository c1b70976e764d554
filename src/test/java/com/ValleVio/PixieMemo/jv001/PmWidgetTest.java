/*
 * Tests the home-screen widget from placement onward. Each test seeds memos and settings through
 * store, then builds a PmHome, which places the widget and runs PmService. Taps and broadcasts
 * then go through PmHome, and the tests read the resulting widget views. The widget has three memo
 * TextViews, 101, 102 and 103, used for small, middle and large text; only the one for the stored
 * size shows the memo, and the other two stay empty.
 */
package com.ValleVio.PixieMemo.jv001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PmWidgetTest {

	private final PmManager store = new PmManager(RuntimeEnvironment.getApplication());

	@Test
	public void placedWidgetWithoutMemosShowsInitMemoOnDefaultBoard() {
		PmHome home = new PmHome();

		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.init_memo), home.text(R.id.TextView102));
		assertEquals("", home.text(R.id.TextView101));
		// With no stored size, the memo appears in the middle view 102.
		assertEquals("", home.text(R.id.TextView103));
		assertEquals(Color.BLACK, ((TextView) home.view(R.id.TextView102)).getCurrentTextColor());
		// Board 0 is brd_ptn00 and writes in black.
		assertEquals(R.drawable.brd_ptn00, shadowOf(((ImageView) home.view(R.id.ImageView101)).getDrawable()).getCreatedFromResId());
		String pixie = shadowOf(((BitmapDrawable) ((ImageView) home.view(R.id.ImageView201)).getDrawable()).getBitmap()).getDescription();
		for (String layer : new String[] {"pm_body_0000", "pm_cloth_0001", "pm_hat_0001", "pm_noimg"}) {
			// The pixie picture is one bitmap composed of body, cloth, hat and item layers, here
			// all at their default indices.
			assertTrue(pixie, pixie.contains("drawable/" + layer));
		}
	}

	@Test
	public void placedWidgetShowsSavedMemoInStoredSizeAndBoardColour() {
		store.setMemo(3, "alpha");
		store.setTextSize(PmConst.TXTSZ_LARGE);
		store.setImgDisp(1);

		PmHome home = new PmHome();

		assertEquals("alpha", home.text(R.id.TextView103));
		assertEquals("", home.text(R.id.TextView102));
		assertEquals(Color.WHITE, ((TextView) home.view(R.id.TextView103)).getCurrentTextColor());
		// Large size moves the memo to view 103, and board 1 (brd_ptn01) writes in white.
		assertEquals(R.drawable.brd_ptn01, shadowOf(((ImageView) home.view(R.id.ImageView101)).getDrawable()).getCreatedFromResId());
		assertNotNull(((ImageView) home.view(R.id.ImageView201)).getDrawable());
	}

	private void saveMemos(String... memos) {
		for (int i = 0; i < memos.length; i++) {
			// Memos go into even slots 0, 2, 4, leaving empty slots between them that rotation has
			// to pass over.
			store.setMemo(i * 2, memos[i]);
		}
	}

	@Test
	public void tapOnPixieShowsNextMemoAndWrapsRound() {
		saveMemos("alpha", "beta", "gamma");
		PmHome home = new PmHome();
		assertEquals("alpha", home.text(R.id.TextView102));

		String shown = "";
		for (int i = 0; i < 3; i++) {
			home.tap(R.id.ImageView201);
			shown += home.text(R.id.TextView102) + " ";
		}
		// Each tap on ImageView201 shows the next memo, and after the last it wraps round to the
		// first.
		assertEquals("beta gamma alpha ", shown);
	}

	@Test
	public void tapOnBoardOpensSettingsScreen() {
		PmHome home = new PmHome();
		home.tap(R.id.ImageView101);

		Intent started = shadowOf(home.app).getNextStartedActivity();
		// Tapping the board ImageView101 starts the settings screen.
		assertEquals(PmActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void minuteTickChangesBodyAndOnlyWithAutoChangeTheMemo() {
		saveMemos("alpha", "beta", "gamma");
		store.setImgBody(99);
		PmHome home = new PmHome();

		home.broadcast(Intent.ACTION_TIME_TICK);
		assertEquals("alpha", home.text(R.id.TextView102));
		int body = PmUtil.getIntKey(home.app, PmConst.IMG_BODY, -1);
		// Body 99 is out of range; after one tick the stored body is a value from 0 up to
		// BODY_PTN_MAX, while with auto-change off the memo stays "alpha".
		assertTrue("body " + body, body >= 0 && body < PmConst.BODY_PTN_MAX);

		store.setAutoChange(PmConst.AUTO_CHG_ON);
		home.broadcast(Intent.ACTION_TIME_TICK);
		assertEquals("beta", home.text(R.id.TextView102));
		home.broadcast(Intent.ACTION_TIME_TICK);
		// With auto-change on, each tick moves on to the next memo.
		assertEquals("gamma", home.text(R.id.TextView102));
	}

	@Test
	public void afterScreenOffTicksChangeNothingUntilScreenOn() {
		saveMemos("alpha", "beta", "gamma");
		store.setAutoChange(PmConst.AUTO_CHG_ON);
		PmHome home = new PmHome();

		home.broadcast(Intent.ACTION_SCREEN_OFF);
		store.setImgBody(99);
		home.broadcast(Intent.ACTION_TIME_TICK);
		home.broadcast(PmConst.PM_IMG_TOUCH);
		assertEquals("alpha", home.text(R.id.TextView102));
		// After screen off, neither a tick nor an image touch changes the memo or writes a new
		// body, which stays 99.
		assertEquals(99, PmUtil.getIntKey(home.app, PmConst.IMG_BODY, -1));

		store.setTextSize(PmConst.TXTSZ_SMALL);
		home.broadcast(Intent.ACTION_SCREEN_ON);
		assertEquals("alpha", home.text(R.id.TextView101));
		home.broadcast(Intent.ACTION_TIME_TICK);
		// Screen on redraws with the size stored meanwhile, small in view 101, and ticks rotate
		// memos again.
		assertEquals("beta", home.text(R.id.TextView101));
	}

	@Test
	public void savedSettingReloadsMemosInStoredSizeAndColour() {
		saveMemos("alpha");
		PmHome home = new PmHome();

		store.setMemo(0, "delta");
		store.setTextSize(PmConst.TXTSZ_SMALL);
		store.setImgDisp(6);
		home.broadcast(PmConst.PM_SET_FIN);

		assertEquals("delta", home.text(R.id.TextView101));
		assertEquals("", home.text(R.id.TextView102));
		// PM_SET_FIN makes the service reload memo, size and board from storage; board 6 writes in
		// white.
		assertEquals(Color.WHITE, ((TextView) home.view(R.id.TextView101)).getCurrentTextColor());
	}

	@Test
	public void unknownTextSizeFallsBackToMiddle() {
		saveMemos("alpha");
		store.setTextSize(7);
		PmHome home = new PmHome();

		assertEquals("alpha", home.text(R.id.TextView102));
		assertEquals("", home.text(R.id.TextView101));
		// Text size 7 is unknown, so the memo is shown in the middle view 102 and the other two
		// stay empty.
		assertEquals("", home.text(R.id.TextView103));
	}
}
