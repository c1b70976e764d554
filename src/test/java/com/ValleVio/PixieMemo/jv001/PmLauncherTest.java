/*
 * Checks that the package's launch intent opens PmLauncher, and that this screen's adLayout ends
 * up with exactly one child, the TextView inflated from the ad layout, showing the expected banner
 * text.
 */
package com.ValleVio.PixieMemo.jv001;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PmLauncherTest {

	@Test
	public void launcherIntentOpensLauncherScreenWithAdBanner() {
		// The package manager resolves this from the manifest's launcher entry for the package.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ValleVio.PixieMemo.jv001");
		assertEquals(PmLauncher.class.getName(), launch.getComponent().getClassName());

		Activity screen = Robolectric.buildActivity(PmLauncher.class, launch).setup().get();

		ViewGroup adLayout = (ViewGroup) screen.findViewById(R.id.adLayout);
		// A second child here would mean the banner layout was added more than once.
		assertEquals(1, adLayout.getChildCount());
		assertEquals("Ad banner (stand-in)", ((TextView) adLayout.getChildAt(0)).getText().toString());
	}
}
