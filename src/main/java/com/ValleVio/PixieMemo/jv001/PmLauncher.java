/*
 * Shows launcher_layout in a window without a title bar; onDestroy only defers to the superclass.
 */
package com.ValleVio.PixieMemo.jv001;

import android.os.Bundle;
import android.view.Window;

public class PmLauncher extends PmAdActivity {

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.launcher_layout);

	}

	protected void onDestroy(){
		super.onDestroy();
	}

}
