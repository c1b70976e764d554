/*
 * Robolectric tests of the settings screen PmActivity against the same PmManager storage the
 * screen uses. Each test seeds memos or settings through store, opens the screen, and drives it
 * with clicks and spinner selections. It then checks the edit box, the spinner rows, the latest
 * toast, the stored values, and how many PM_SET_FIN broadcasts were sent. The click and select
 * helpers idle the main looper so posted work runs before any assertion. Clearing runs through
 * PmHome.answerDialog, which starts PmCLDialog, taps one of its buttons and returns its result to
 * the screen.
 */
package com.ValleVio.PixieMemo.jv001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PmActivityTest {

	/**
	 * Suffix that every non-empty preview row ends with after the memo text; previews are compared
	 * as whole strings, so it is kept once here.
	 */
	private static final String MORE = "\ufffd\uff65\ufffd\uff65\ufffd\uff65 )";

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Built on the same application as the screen, so values set here before open() are what the
	 * screen loads, and whatever the screen saves is read back here.
	 */
	private final PmManager store = new PmManager(app);
	/**
	 * Each open() replaces this, and every helper below works on the most recently opened screen.
	 */
	private Activity screen;

	private Activity open() {
		// setup() runs the screen through create, start and resume, so its layout and stored
		// settings are in place when this returns.
		screen = Robolectric.buildActivity(PmActivity.class).setup().get();
		return screen;
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
		// Idling lets work that the click posted to the main looper finish before the test
		// asserts.
		PmHome.idle();
	}

	private EditText box() {
		return (EditText) screen.findViewById(R.id.EditText120);
	}

	private String row(int position, int id) {
		Spinner spinner = (Spinner) screen.findViewById(R.id.Spinner100);
		// Asks the adapter for the row view at position instead of opening the dropdown; id picks
		// the title (text1000) or the preview (description) inside that row.
		return ((TextView) spinner.getAdapter().getView(position, null, spinner).findViewById(id)).getText().toString();
	}

	private void select(int position) {
		((Spinner) screen.findViewById(R.id.Spinner100)).setSelection(position);
		// The spinner reports a selection through the looper, so the box only shows the chosen
		// slot's memo after this idle.
		PmHome.idle();
	}

	@Test
	public void pickedSlotLoadsItsMemoAndRowsShowPreviews() {
		store.setMemo(2, "third");
		open();
		// The spinner starts on slot 0, which is empty, so the box is blank even though slot 2
		// holds a memo.
		assertEquals("", box().getText().toString());
		// Row titles count from one, so slot 2 is titled "Memo 03"; an empty slot's preview reads
		// "( No Data )".
		assertEquals("Memo 03", row(2, R.id.text1000).trim());
		assertEquals("( third" + MORE, row(2, R.id.description));
		assertEquals("( No Data )", row(0, R.id.description));

		select(2);
		assertEquals("third", box().getText().toString());
	}

	@Test
	public void previewShowsShortMemosWholeAndCutsLongOnesTo19() {
		store.setMemo(0, "x");
		store.setMemo(1, "hello");
		store.setMemo(2, "abcdefghijklmnopqrst");
		store.setMemo(3, "abcdefghijklmnopqrstuvwxy");
		open();
		assertEquals("( x" + MORE, row(0, R.id.description));
		assertEquals("( hello" + MORE, row(1, R.id.description));
		// Memos of 1 and 5 characters are shown whole, while the 20- and 25-character ones both
		// keep only their first 19 characters, "abcdefghijklmnopqrs".
		assertEquals("( abcdefghijklmnopqrs" + MORE, row(2, R.id.description));
		assertEquals("( abcdefghijklmnopqrs" + MORE, row(3, R.id.description));
	}

	@Test
	public void saveStoresMemoToastsRebuildsPreviewAndBroadcasts() {
		open();
		app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		box().setText("hello");
		click(R.id.Button130);

		// The toast numbers the slot without a space ("Memo01") while row titles have one ("Memo
		// 01").
		assertEquals("Memo01" + app.getString(R.string.setting_memo), ShadowToast.getTextOfLatestToast());
		assertEquals("hello", store.getMemo(0));
		assertEquals("( hello" + MORE, row(0, R.id.description));
		assertEquals("hello", box().getText().toString());
		// One save sends exactly one PM_SET_FIN broadcast.
		assertEquals(1, PmHome.finBroadcasts(app));
	}

	@Test
	public void memoNumberIsPaddedToTwoDigits() {
		open();
		select(8);
		click(R.id.Button130);
		assertEquals("Memo09" + app.getString(R.string.setting_memo), ShadowToast.getTextOfLatestToast());
		select(9);
		click(R.id.Button130);
		// Position 8 saves as "Memo09" and position 9 as "Memo10": the slot number is position
		// plus one, padded to two digits.
		assertEquals("Memo10" + app.getString(R.string.setting_memo), ShadowToast.getTextOfLatestToast());
		assertEquals("Memo 10", row(9, R.id.text1000).trim());
	}

	private void clearAnswering(int button) {
		store.setMemo(0, "hello");
		open();
		// Button140 opens PmCLDialog; after either answer the dialog must be finishing.
		assertTrue(PmHome.answerDialog(screen, R.id.Button140, PmCLDialog.class, button).isFinishing());
	}

	@Test
	public void clearWithOkEmptiesBoxStorageAndPreview() {
		// Button2000 confirms the clear.
		clearAnswering(R.id.Button2000);
		assertEquals("", box().getText().toString());
		assertEquals("", store.getMemo(0));
		assertEquals("( No Data )", row(0, R.id.description));
		assertEquals("Memo01" + app.getString(R.string.clear_memo), ShadowToast.getTextOfLatestToast());
		assertEquals(1, PmHome.finBroadcasts(app));
	}

	@Test
	public void clearWithCancelKeepsEverything() {
		// Button2001 cancels: storage, box and preview keep the memo, and no broadcast is sent.
		clearAnswering(R.id.Button2001);
		assertEquals("hello", box().getText().toString());
		assertEquals("hello", store.getMemo(0));
		assertEquals("( hello" + MORE, row(0, R.id.description));
		assertEquals(0, PmHome.finBroadcasts(app));
	}

	private String shared() {
		// Share goes out as an ACTION_CHOOSER intent that wraps an ACTION_SEND; this unwraps it
		// and returns the text being sent.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void shareSendsWholeTextOrSelectionAndNothingWhenEmpty() {
		open();
		click(R.id.Button110);
		assertEquals(app.getString(R.string.text_nothing), ShadowToast.getTextOfLatestToast());
		// With an empty box, only a toast appears and no activity is started.
		assertNull(shadowOf(screen).getNextStartedActivity());

		box().setText("hello world");
		click(R.id.Button110);
		assertEquals("hello world", shared());

		box().setSelection(7, 3);
		click(R.id.Button110);
		// The selection is given as 7, 3 with its start after its end; "lo w" is characters 3 to 7
		// of "hello world", so the selected span is sent whichever end comes first.
		assertEquals("lo w", shared());
	}

	private String picture(int id) {
		// Robolectric describes a drawn bitmap by the drawables painted into it, so a contains
		// check tells which picture layers were composed.
		return shadowOf(((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap()).getDescription();
	}

	@Test
	public void optionPicturesChangePreviewAndSetImageStoresAllFour() {
		open();
		click(R.id.ImageView303);
		click(R.id.ImageView402);
		click(R.id.ImageView505);
		click(R.id.ImageView601);
		assertTrue(picture(R.id.ImageView200).contains("drawable/pm_hat_0003"));
		assertTrue(picture(R.id.ImageView200).contains("drawable/pm_cloth_0002"));
		assertTrue(picture(R.id.ImageView200).contains("drawable/pm_item_0005"));
		assertTrue(picture(R.id.ImageView210).contains("drawable/brd_ptn01"));
		// Tapping option pictures only changes the previews; the stored hat index stays at its
		// default 1 until Button220 is pressed.
		assertEquals(1, store.getImgHatIndex());

		click(R.id.Button220);
		assertEquals(3, store.getImgHatIndex());
		assertEquals(2, store.getImgClothIndex());
		assertEquals(5, store.getImgItemIndex());
		// ImageView601 picks board 1, whose picture is brd_ptn01.
		assertEquals(1, store.getImgDispIndex());
		assertEquals(app.getString(R.string.setting_image), ShadowToast.getTextOfLatestToast());
		assertEquals(1, PmHome.finBroadcasts(app));
	}

	@Test
	public void autoChangeButtonsStoreToastAndBroadcast() {
		open();
		click(R.id.RadioButton151);
		assertEquals(PmConst.AUTO_CHG_ON, store.getAutoChange());
		assertEquals(app.getString(R.string.auto_chg_set_on), ShadowToast.getTextOfLatestToast());
		click(R.id.RadioButton152);
		assertEquals(PmConst.AUTO_CHG_OFF, store.getAutoChange());
		assertEquals(app.getString(R.string.auto_chg_set_off), ShadowToast.getTextOfLatestToast());
		assertEquals(2, PmHome.finBroadcasts(app));
	}

	@Test
	public void textSizeButtonsStoreToastAndBroadcast() {
		open();
		// Each row is the button, the value it must store and the toast string it must show;
		// middle comes last because its button is already checked when the screen opens.
		int[][] cases = {
			{R.id.RadioButton161, PmConst.TXTSZ_LARGE, R.string.text_size_large},
			{R.id.RadioButton163, PmConst.TXTSZ_SMALL, R.string.text_size_small},
			{R.id.RadioButton162, PmConst.TXTSZ_MIDDLE, R.string.text_size_middle}};
		for (int[] c : cases) {
			click(c[0]);
			assertEquals(c[1], store.getTextSize());
			assertEquals(app.getString(c[2]), ShadowToast.getTextOfLatestToast());
		}
		// One broadcast per click, three in all.
		assertEquals(3, PmHome.finBroadcasts(app));
	}

	private int checked(int group) {
		return ((RadioGroup) screen.findViewById(group)).getCheckedRadioButtonId();
	}

	@Test
	public void storedSettingsCheckTheirButtonsAndUnknownValuesFallBack() {
		open();
		assertEquals(R.id.RadioButton152, checked(R.id.RadioGroup150));
		// With nothing stored, auto-change opens on off (152) and text size on middle (162).
		assertEquals(R.id.RadioButton162, checked(R.id.RadioGroup160));

		store.setAutoChange(5);
		store.setTextSize(9);
		open();
		assertEquals(R.id.RadioButton151, checked(R.id.RadioGroup150));
		// Unknown values fall back differently: auto-change value 5 checks on (151) and text size
		// 9 checks small (163).
		assertEquals(R.id.RadioButton163, checked(R.id.RadioGroup160));

		store.setTextSize(PmConst.TXTSZ_LARGE);
		open();
		assertEquals(R.id.RadioButton161, checked(R.id.RadioGroup160));
		assertEquals(5, store.getAutoChange());
		assertNull(ShadowToast.getLatestToast());
		// Opening the screen and checking buttons from stored values rewrites nothing: value 5 is
		// still stored, and no toast or broadcast was produced.
		assertEquals(0, PmHome.finBroadcasts(app));
	}

	@Test
	public void backClosesTheScreen() {
		open();
		// Button700 closes the settings screen.
		click(R.id.Button700);
		assertTrue(screen.isFinishing());
	}
}
