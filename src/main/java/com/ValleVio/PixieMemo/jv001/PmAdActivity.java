package com.ValleVio.PixieMemo.jv001;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Base of the app's screens: puts the ad banner, layout ad, into the adLayout of a screen that holds one.
 */
public class PmAdActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {

		super.setContentView(layoutResID);

		ViewGroup adLayout = (ViewGroup)findViewById(R.id.adLayout);
		if (adLayout != null) {
			getLayoutInflater().inflate(R.layout.ad, adLayout);
		}

	}

}
