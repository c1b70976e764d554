package com.ValleVio.PixieMemo.jv001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PmSDDialogTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final PmManager store = new PmManager(app);
	private Activity screen;

	/** Opens the backup dialog from the settings screen, taps one of its buttons and hands the result back. */
	private void backup(int button) {
		screen.findViewById(R.id.Button710).performClick();
		Intent asked = shadowOf(screen).getNextStartedActivity();
		assertEquals(PmSDDialog.class.getName(), asked.getComponent().getClassName());
		Activity dialog = Robolectric.buildActivity(PmSDDialog.class, asked).setup().get();
		dialog.findViewById(button).performClick();
		shadowOf(screen).receiveResult(asked, shadowOf(dialog).getResultCode(), null);
		PmHome.idle();
	}

	private String box() {
		return ((EditText) screen.findViewById(R.id.EditText120)).getText().toString();
	}

	private boolean finSent() {
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (PmConst.PM_SET_FIN.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void saveThenLoadBringsBackMemosAndSettings() {
		store.setMemo(0, "alpha");
		store.setTextSize(PmConst.TXTSZ_LARGE);
		store.setImgHat(4);
		screen = Robolectric.buildActivity(PmActivity.class).setup().get();

		backup(R.id.Button3000);
		assertEquals(app.getString(R.string.save_done), ShadowToast.getTextOfLatestToast());
		File folder = new File(Environment.getExternalStorageDirectory(), app.getPackageName());
		assertTrue(new File(folder, "pm_memo0").isFile());
		assertTrue(new File(folder, "pm_txtsiz").isFile());

		store.setMemo(0, "changed");
		store.setTextSize(PmConst.TXTSZ_SMALL);
		store.setImgHat(6);
		backup(R.id.Button3002);
		assertEquals("changed", store.getMemo(0));
		assertFalse(finSent());

		backup(R.id.Button3001);
		assertTrue(ShadowToast.showedToast(app.getString(R.string.load_done)));
		assertEquals("alpha", store.getMemo(0));
		assertEquals(PmConst.TXTSZ_LARGE, store.getTextSize());
		assertEquals(4, store.getImgHatIndex());
		assertEquals("alpha", box());
		assertEquals(R.id.RadioButton161, ((RadioGroup) screen.findViewById(R.id.RadioGroup160)).getCheckedRadioButtonId());
		assertTrue(finSent());
	}

	@Test
	public void loadWithoutBackupFolderToastsNoLoadFile() {
		store.setMemo(0, "alpha");
		screen = Robolectric.buildActivity(PmActivity.class).setup().get();
		backup(R.id.Button3001);
		assertTrue(ShadowToast.showedToast(app.getString(R.string.no_load_file)));
		assertEquals("alpha", store.getMemo(0));
	}

	@Test
	public void saveWhereFolderCannotBeMadeToastsNoSaveDir() {
		File missing = new File(Environment.getExternalStorageDirectory(), "missing");
		ShadowEnvironment.setExternalStorageDirectory(missing.toPath());
		screen = Robolectric.buildActivity(PmActivity.class).setup().get();
		backup(R.id.Button3000);
		assertEquals(app.getString(R.string.no_save_dir), ShadowToast.getTextOfLatestToast());
		assertFalse(missing.exists());
	}
}
