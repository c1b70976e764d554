package com.ValleVio.PixieMemo.jv001;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * The widget: a placed or updated widget starts PmService, which draws it and keeps it fresh.
 */
public class PmProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		super.onUpdate(context, appWidgetManager, appWidgetIds);
		context.startService(new Intent(context, PmService.class));

	}

}
