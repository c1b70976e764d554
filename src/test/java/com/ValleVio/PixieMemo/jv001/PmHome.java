package com.ValleVio.PixieMemo.jv001;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's and the system's part: places the widget, starts the service that PmProvider
 * asked for, and sends broadcasts as Android does.
 */
final class PmHome {

	final Application app = RuntimeEnvironment.getApplication();
	final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	final int widgetId = widgets.createWidget(PmProvider.class, R.layout.widget_layout);

	PmHome() {
		Intent asked = shadowOf(app).getNextStartedService();
		if (asked == null || !PmService.class.getName().equals(asked.getComponent().getClassName())) {
			throw new AssertionError("PmProvider started no PmService: " + asked);
		}
		Robolectric.buildService(PmService.class, asked).create().startCommand(0, 1);
	}

	View view(int id) {
		return widgets.getViewFor(widgetId).findViewById(id);
	}

	String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		idle();
	}

	void tap(int id) {
		view(id).performClick();
		idle();
	}

	/** Counts the PM_SETTING_FIN broadcasts sent so far. */
	static int finBroadcasts(Application app) {
		int count = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (PmConst.PM_SET_FIN.equals(intent.getAction())) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Taps opener on screen, starts the dialog it asked for as Android would, taps button there
	 * and hands the dialog's result back to screen.
	 */
	static Activity answerDialog(Activity screen, int opener, Class<? extends Activity> dialogClass, int button) {
		screen.findViewById(opener).performClick();
		Intent asked = shadowOf(screen).getNextStartedActivity();
		if (asked == null || !dialogClass.getName().equals(asked.getComponent().getClassName())) {
			throw new AssertionError(dialogClass.getSimpleName() + " not started: " + asked);
		}
		Activity dialog = Robolectric.buildActivity(dialogClass, asked).setup().get();
		dialog.findViewById(button).performClick();
		shadowOf(screen).receiveResult(asked, shadowOf(dialog).getResultCode(), null);
		idle();
		return dialog;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
