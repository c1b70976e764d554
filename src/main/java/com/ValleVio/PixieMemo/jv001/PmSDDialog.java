/*
 * Dialog-style activity with three buttons that backs up settings and memos to a package-named
 * folder on external storage, or restores them from it. PmUtil keeps each key as a private file
 * named after the key, so both directions copy those files one at a time under the same names. The
 * result code tells the caller whether a restore ran, and the activity closes after any button
 * press.
 */
package com.ValleVio.PixieMemo.jv001;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class PmSDDialog extends Activity implements View.OnClickListener {

	private Button btSave = null;
	
	private Button btLoad = null;
	
	private Button btCancel = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.sd_dialog_layout);

		btSave = (Button) findViewById(R.id.Button3000);

		btLoad = (Button) findViewById(R.id.Button3001);

		btCancel = (Button) findViewById(R.id.Button3002);

		btSave.setOnClickListener(this);
		btLoad.setOnClickListener(this);
		btCancel.setOnClickListener(this);		
	
	}

	@Override
	public void onClick(View view) {
	
	 	// Save and cancel both report RESULT_CANCELED; only a load reports RESULT_OK, so the
	 	// caller can tell when stored values may have changed.
	 	int result = RESULT_CANCELED;
		
		if(view == btSave){
			saveData();
		}else if(view == btLoad){
			result = RESULT_OK;
			loadData();
		}

		setResult(result);
		finish();
	}

	// copies an internal data file to the external storage directory
	private void copy2Sd(String fileName) {

		// The source is the file PmUtil writes through openFileOutput, which lives in
		// getFilesDir().
		File cpFile = new File(getFilesDir(), fileName);
		
		File outDir = new File(Environment.getExternalStorageDirectory(), this.getPackageName());

		if (!outDir.exists()) {
			outDir.mkdir();
		}
		
		String path = outDir.getPath();

		File sdcardFile = new File(path + "/" + fileName);
		
		// An existing backup is deleted first; if the internal file is missing, opening it throws,
		// the exception is swallowed and that key has no backup afterwards.
		if (sdcardFile.exists()) {
			sdcardFile.delete();
		}

		try {

			FileInputStream fis = new FileInputStream(cpFile);
			FileChannel inChannel = fis.getChannel();

			FileOutputStream fos = new FileOutputStream(sdcardFile);
			FileChannel outChannel = fos.getChannel();

			long size = inChannel.size();
			// transferTo copies the whole file in one call, starting at offset 0.
			inChannel.transferTo(0, size, outChannel);

			inChannel.close();
			outChannel.close();

		} catch (Exception e) {

		}

	}

	// copies a file from the external storage directory back to internal data
	private void copy2Files(String fileName) {
		
		File cpFile = new File(getFilesDir(), fileName);
		
		File outDir = new File(Environment.getExternalStorageDirectory(), this.getPackageName());

		String path = outDir.getPath();
		File sdcardFile = new File(path + "/" + fileName);
		
		// The internal file is deleted only when a backup exists, so a key without a backup keeps
		// its current value; the open then throws and the exception is ignored.
		if (cpFile.exists() && sdcardFile.exists()) {
			cpFile.delete();
		}

		try {

			FileInputStream fis = new FileInputStream(sdcardFile);
			FileChannel inChannel = fis.getChannel();

			FileOutputStream fos = new FileOutputStream(cpFile);
			FileChannel outChannel = fos.getChannel();

			long size = inChannel.size();
			inChannel.transferTo(0, size, outChannel);

			inChannel.close();
			outChannel.close();

		} catch (Exception e) {

		}

	}	
	
	private void saveData() {

		File outDir = new File(Environment.getExternalStorageDirectory(), this.getPackageName());
		if (!outDir.exists()) {
			// mkdir creates only the last folder level; if it fails, nothing is copied.
			if (!outDir.mkdir()) {
				Toast.makeText(this, getString(R.string.no_save_dir), Toast.LENGTH_SHORT).show();
				return;
			}
		}

		copy2Sd(PmConst.IMG_BODY);
		copy2Sd(PmConst.IMG_CLOTH);
		copy2Sd(PmConst.IMG_HAT);

		copy2Sd(PmConst.IMG_ITEM);
		copy2Sd(PmConst.IMG_DISP);
		copy2Sd(PmConst.TEXT_SIZE);
		copy2Sd(PmConst.AUTO_CHG);

		// Every memo slot is copied, even ones never written, because copy failures are ignored
		// per file.
		for(int i = 0; i < PmConst.MAXNUM_MEMO; i++){

			copy2Sd(PmConst.KEY_MEMO + i);
		}

		Toast.makeText(this, getString(R.string.save_done), Toast.LENGTH_SHORT).show();
	}

	private void loadData() {

		File loadDir = new File(Environment.getExternalStorageDirectory(), this.getPackageName());

		// Only the folder's existence is checked here; individual missing files are handled inside
		// copy2Files.
		if (!loadDir.exists()) {
			Toast.makeText(this, getString(R.string.no_load_file), Toast.LENGTH_SHORT).show();
			return;
		}

		copy2Files(PmConst.IMG_BODY);
		copy2Files(PmConst.IMG_CLOTH);
		copy2Files(PmConst.IMG_HAT);

		copy2Files(PmConst.IMG_ITEM);
		copy2Files(PmConst.IMG_DISP);
		copy2Files(PmConst.TEXT_SIZE);
		copy2Files(PmConst.AUTO_CHG);

		for(int i = 0; i < PmConst.MAXNUM_MEMO; i++){

			copy2Files(PmConst.KEY_MEMO + i);
		}

		Toast.makeText(this, getString(R.string.load_done), Toast.LENGTH_SHORT).show();
	}
}
