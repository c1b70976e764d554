/*
 * Background service that redraws the home-screen widget from PmManager's saved choices and reacts
 * to broadcasts. A single inner receiver handles the minute tick, screen on and off, and the app's
 * own update, touch and settings-finished actions. While the screen is off, the receiver is
 * registered for screen events only, so ticks and touches are ignored until the screen comes back
 * on. The full registration then redraws the widget. Each redraw builds fresh RemoteViews, layers
 * the character images into one bitmap and pushes it to every placed PmProvider widget.
 */
package com.ValleVio.PixieMemo.jv001;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.util.Random;



public class PmService extends Service {

	private final PmReceiver mReceiver = new PmReceiver();
	
	private PmManager pmManager = null;
	
	private boolean screenOn = true;
	
	/**
	 * Picks the random body shown on each tick and after settings finish.
	 */
	Random rand = null;
	
    /**
     * One text view per text size; the saved text size is the index, and only the selected view
     * gets text.
     */
    private int[] textview_tbl = {
    	R.id.TextView101,
    	R.id.TextView102,
    	R.id.TextView103
    };
	
	
	@Override
	public IBinder onBind(Intent intent) {
        return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		rand = new Random();

		pmManager = new PmManager(this);
		
		registIntentReceiver();	
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		unregistIntentReceiver();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
	    super.onStart(intent, startId);
	    
	    if(pmManager == null){
	    	pmManager = new PmManager(this);
	    }
	    
	    // Unregistering first keeps repeated starts from stacking duplicate registrations of the
	    // same receiver.
	    unregistIntentReceiver();
	    registIntentReceiver();	    
	}
	 
	private void registIntentReceiver(){
	    getApplicationContext().registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	    getApplicationContext().registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	    getApplicationContext().registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
	    getApplicationContext().registerReceiver(mReceiver, new IntentFilter(PmConst.PM_INI_UPDATE));
	    getApplicationContext().registerReceiver(mReceiver, new IntentFilter(PmConst.PM_IMG_TOUCH));		
	    getApplicationContext().registerReceiver(mReceiver, new IntentFilter(PmConst.PM_SET_FIN));
	    
	    // Registering also redraws with the current memo, so the widget refreshes on service start
	    // and each time the screen comes on.
	    setHomeWidgetImg(this, false);
	    screenOn = true;
	}
	
	// while the screen is off, only listen for screen on/off
	private void registIntentReceiverOffScreen(){
	    getApplicationContext().registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	    getApplicationContext().registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
	    screenOn = false;
	}
	
	private void unregistIntentReceiver(){
		// Removes the receiver from all its filters at once, covering both the full and the
		// screen-only registration.
		getApplicationContext().unregisterReceiver(mReceiver);
	}	
	
	private void setHomeWidgetImg( Context context, Boolean next_flg ){

		RemoteViews remoteViews = new RemoteViews( context.getPackageName(), R.layout.widget_layout );
		
		int index = pmManager.getTextSize();
		// Example: a saved size of 5 matches none of the three views, so the middle size is used
		// instead.
		if(index < 0 || index >= textview_tbl.length){
			index = PmConst.TXTSZ_MIDDLE;
		}
		// The other views are blanked so that only one size of text shows.
		for(int i = 0; i < textview_tbl.length; i++){
			if(index != i){
				remoteViews.setTextViewText(textview_tbl[i], "");	
			}
		}

		Bitmap body = BitmapFactory.decodeResource( context.getResources(), pmManager.getImgBody());
		Bitmap cloth = BitmapFactory.decodeResource( context.getResources(), pmManager.getImgCloth());
		Bitmap hat = BitmapFactory.decodeResource( context.getResources(), pmManager.getImgHat());
		Bitmap item = BitmapFactory.decodeResource( context.getResources(), pmManager.getImgItem());		

		// The body bitmap sets the canvas size; the other layers are drawn from its top-left
		// corner.
		int width = body.getWidth();
		int height = body.getHeight();
		
		Bitmap newBitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888  );

		// layer body, cloth, hat and item into one image
		Canvas pixieCanvas = new Canvas( newBitmap );

		// Drawing order sets stacking: each later layer covers the earlier ones.
		pixieCanvas.drawBitmap(body, 0, 0, null);
		pixieCanvas.drawBitmap(cloth, 0, 0, null);
		pixieCanvas.drawBitmap(hat, 0, 0, null);
		pixieCanvas.drawBitmap(item, 0, 0, null);


		remoteViews.setImageViewBitmap( R.id.ImageView201, newBitmap );

		remoteViews.setImageViewResource(R.id.ImageView101, pmManager.getImgDisp());

		// true rotates to the next memo, while false shows the current one again.
		if(next_flg){
			remoteViews.setTextViewText(textview_tbl[index], pmManager.getNextMemo());
		}else{
			remoteViews.setTextViewText(textview_tbl[index], pmManager.getNowMemo());
		}

		remoteViews.setTextColor(textview_tbl[index], pmManager.getDispColor());

		Intent clickTextIntent = new Intent(context, PmActivity.class);
		// Tapping the frame opens PmActivity.
		PendingIntent pendingTextIntent = PendingIntent.getActivity(context, 0, clickTextIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.ImageView101, pendingTextIntent);

		Intent clickImageIntent = new Intent(PmConst.PM_IMG_TOUCH);
		// Tapping the character broadcasts PM_IMG_TOUCH back to this service's receiver, which
		// advances the memo.
		PendingIntent pendingImageIntent = PendingIntent.getBroadcast(context, 0, clickImageIntent, 0);	
		remoteViews.setOnClickPendingIntent(R.id.ImageView201, pendingImageIntent);

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance( context );
		ComponentName componentName = new ComponentName(context, PmProvider.class);
		// Updating by component name replaces the views of every placed instance of the widget.
		appWidgetManager.updateAppWidget( componentName, remoteViews );

		if(body != null){
			body.recycle();
		}
		
		if(cloth != null){
			cloth.recycle();
		}

		if(hat != null){
			hat.recycle();
		}
		
		if(item != null){
			item.recycle();
		}
		
		if(newBitmap != null){
			newBitmap.recycle();
		}

		System.gc();
	}

	private class PmReceiver extends BroadcastReceiver {
 
	    @Override
	    public void onReceive(Context context, Intent intent) {
	      
	    	// Drawn on every broadcast, but only saved for settings-finished and tick events.
	    	int index = rand.nextInt(PmConst.BODY_PTN_MAX);
	    	
	        // PM_INI_UPDATE is registered but causes no change here.
	        if(intent.getAction().equals(PmConst.PM_INI_UPDATE)){
	        	// nothing to do
	        }else if(intent.getAction().equals(PmConst.PM_SET_FIN)){
	        	
	        	// Memos are reloaded before the redraw so edits made in settings appear at once.
	        	pmManager.updateMemo();	

	    	    pmManager.setImgBody(index);        	
	    	    setHomeWidgetImg(context, false);
		    	
	        }else if(intent.getAction().equals(PmConst.PM_IMG_TOUCH)){

	        	setHomeWidgetImg(context, true);
	        	
	        }else if(intent.getAction().equals(Intent.ACTION_TIME_TICK)){
	        	
	        	// Each tick picks a new body; the memo advances only when auto change is not
	        	// AUTO_CHG_OFF.
	        	Boolean next_flg = (pmManager.getAutoChange() != PmConst.AUTO_CHG_OFF);
	        	
	    	    pmManager.setImgBody(index);

	    	    setHomeWidgetImg(context, next_flg);

	        }else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
	        	
	        	// Switching to screen-only listening stops minute redraws until the screen is back
	        	// on.
	        	unregistIntentReceiver();
	        	registIntentReceiverOffScreen();
	
	        }else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
 
	        	unregistIntentReceiver();	        	
	        	registIntentReceiver();

	        }
	    }
	    
	}
}
