/*
 * Runs the app in Robolectric and prints two view trees: the screen named by the launch intent,
 * then the widget after PmHome has placed it and started PmService. When the memo property is set,
 * the text is typed into the settings screen's box and saved with Button130 before anything is
 * printed. The launcher class is not fixed in code; its name is read from the launch intent and
 * loaded by reflection. print walks each tree depth first and prints TextViews that have text and
 * ImageViews with the drawable they show.
 */
package com.ValleVio.PixieMemo.jv001;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command, not a test: opens the app as the launcher does, places the widget
 * and prints what both show. -Dmemo=TEXT first saves TEXT through the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PmStart {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		String memo = System.getProperty("memo");
		if (memo != null) {
			Activity settings = Robolectric.buildActivity(PmActivity.class).setup().get();
			((EditText) settings.findViewById(R.id.EditText120)).setText(memo);
			// Saving stores the memo in slot 0, the spinner's starting slot, before the widget is
			// created, so the widget shows it.
			settings.findViewById(R.id.Button130).performClick();
		}

		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		// The unchecked cast is allowed because the launch intent names an activity class.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("== launcher screen " + launcher.getSimpleName());
		print(screen.getWindow().getDecorView(), "");

		// The PmHome constructor places the widget and runs the service that PmProvider started,
		// so the widget views are drawn by the time they are printed.
		PmHome home = new PmHome();
		System.out.println("== widget " + home.widgetId);
		print(home.widgets.getViewFor(home.widgetId), "");
	}

	private static void print(View view, String indent) {
		// App resource IDs carry 0x7f in their top byte, so unset IDs (-1) and framework IDs get
		// no name, which getResourceEntryName could not resolve.
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Empty TextViews are skipped to keep the output short.
			if (text.length() > 0) {
				System.out.println(indent + view.getClass().getSimpleName() + id + ": \"" + text + "\"");
			}
		} else if (view instanceof ImageView) {
			System.out.println(indent + "ImageView" + id + ": " + picture(((ImageView) view).getDrawable()));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children are printed with the same indent as their parent, so the output lists
				// leaf views flat, in layout order.
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}

	private static String picture(Drawable drawable) {
		if (drawable == null) {
			return "(none)";
		}
		// Drawables loaded from a resource report its ID, which becomes a name such as
		// drawable/brd_ptn01.
		int res = shadowOf(drawable).getCreatedFromResId();
		if (res > 0) {
			return "drawable/" + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(res);
		}
		if (drawable instanceof BitmapDrawable) {
			// Bitmaps the app composed have no resource ID; Robolectric's description lists the
			// drawables painted into them.
			return shadowOf(((BitmapDrawable) drawable).getBitmap()).getDescription();
		}
		return drawable.toString();
	}
}
