package com.ValleVio.PixieMemo.jv001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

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
		assertEquals("", home.text(R.id.TextView103));
		assertEquals(Color.BLACK, ((TextView) home.view(R.id.TextView102)).getCurrentTextColor());
		assertEquals(R.drawable.brd_ptn00, shadowOf(((ImageView) home.view(R.id.ImageView101)).getDrawable()).getCreatedFromResId());
		String pixie = shadowOf(((BitmapDrawable) ((ImageView) home.view(R.id.ImageView201)).getDrawable()).getBitmap()).getDescription();
		for (String layer : new String[] {"pm_body_0000", "pm_cloth_0001", "pm_hat_0001", "pm_noimg"}) {
			assertEquals(pixie, true, pixie.contains("drawable/" + layer));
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
		assertEquals(R.drawable.brd_ptn01, shadowOf(((ImageView) home.view(R.id.ImageView101)).getDrawable()).getCreatedFromResId());
		assertNotNull(((ImageView) home.view(R.id.ImageView201)).getDrawable());
	}
}
