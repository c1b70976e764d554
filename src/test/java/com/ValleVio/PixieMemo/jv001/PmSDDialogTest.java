/*
 * Tests the backup dialog PmSDDialog, opened from the settings screen. Each test seeds storage
 * through store, opens PmActivity and answers the dialog through PmHome.answerDialog. It then
 * checks toasts, the files under external storage, the restored values and the refreshed screen.
 * Button3000 saves, Button3001 loads and Button3002 leaves everything as it is. Robolectric gives
 * each test a fresh external storage directory, which is why a load with no earlier save finds no
 * folder.
 */
package com.ValleVio.PixieMemo.jv001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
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
		// Button710 on the settings screen opens the dialog.
		PmHome.answerDialog(screen, R.id.Button710, PmSDDialog.class, button);
	}

	private String box() {
		return ((EditText) screen.findViewById(R.id.EditText120)).getText().toString();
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
		// The backup goes into a folder named after the package under external storage, with one
		// file per stored item, such as pm_memo0 for slot 0 and pm_txtsiz for text size.
		assertTrue(new File(folder, "pm_txtsiz").isFile());

		store.setMemo(0, "changed");
		store.setMemo(3, "written after the save");
		store.setTextSize(PmConst.TXTSZ_SMALL);
		store.setImgHat(6);
		backup(R.id.Button3002);
		assertEquals("changed", store.getMemo(0));
		// Button3002 restores nothing and sends no broadcast.
		assertEquals(0, PmHome.finBroadcasts(app));

		backup(R.id.Button3001);
		// showedToast looks at every toast shown so far rather than only the latest.
		assertTrue(ShadowToast.showedToast(app.getString(R.string.load_done)));
		assertEquals("alpha", store.getMemo(0));
		// Slot 3 was empty at save time but keeps its later text after loading, so loading leaves
		// values alone when the backup holds no text for them.
		assertEquals("written after the save", store.getMemo(3));
		assertEquals(PmConst.TXTSZ_LARGE, store.getTextSize());
		assertEquals(4, store.getImgHatIndex());
		assertEquals("alpha", box());
		assertEquals(R.id.RadioButton161, ((RadioGroup) screen.findViewById(R.id.RadioGroup160)).getCheckedRadioButtonId());
		// After loading, the screen shows the restored memo and size, and exactly one PM_SET_FIN
		// broadcast tells the widget.
		assertEquals(1, PmHome.finBroadcasts(app));
	}

	@Test
	public void loadWithoutBackupFolderToastsNoLoadFile() {
		store.setMemo(0, "alpha");
		screen = Robolectric.buildActivity(PmActivity.class).setup().get();
		// No save has run in this test, so the backup folder is missing and loading ends with
		// no_load_file, leaving storage as it was.
		backup(R.id.Button3001);
		assertTrue(ShadowToast.showedToast(app.getString(R.string.no_load_file)));
		assertEquals("alpha", store.getMemo(0));
	}

	@Test
	public void saveWhereFolderCannotBeMadeToastsNoSaveDir() {
		File missing = new File(Environment.getExternalStorageDirectory(), "missing");
		// External storage is pointed at a directory that does not exist.
		ShadowEnvironment.setExternalStorageDirectory(missing.toPath());
		screen = Robolectric.buildActivity(PmActivity.class).setup().get();
		backup(R.id.Button3000);
		assertEquals(app.getString(R.string.no_save_dir), ShadowToast.getTextOfLatestToast());
		// Saving reports no_save_dir and creates neither that directory nor the backup folder.
		assertFalse(missing.exists());
	}
}
