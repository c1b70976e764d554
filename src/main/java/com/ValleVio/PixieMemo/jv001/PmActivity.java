/*
 * Edits up to fifteen memos and dresses a layered character picture, saving both through
 * PmManager. onCreate binds the views and listeners, then setActivity loads memo text, radio
 * states and image indexes from PmManager and paints the previews. A spinner selection sets
 * nowSpinnerId, which the memo save and clear steps and their toast labels use. Thumbnail taps
 * change only the four Index fields and redraw; btImgSet is what stores them. Each save, clear or
 * setting change ends with sendFinIntent broadcasting PM_SET_FIN.
 */
package com.ValleVio.PixieMemo.jv001;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class PmActivity extends PmAdActivity implements View.OnClickListener {

	private PmManager pmManager=null;
	private Context context=null;

	private EditText edText=null;
	private ImageView ivPixie=null;
	private ImageView ivDisp=null;

	private Button btShare=null;
	private Button btMemoSet=null;
	private Button btMemoClr=null;
	private Button btImgSet=null;
	private Button btBack=null;
	private Button btSd=null;

	private RadioGroup rgAuto=null;
	private RadioGroup rgSize=null;

	private long nowSpinnerId=0;
	private Spinner spSelect=null;

	/**
	 * Thumbnail views per category: the row index is an ITEMID_* value and the column is the image
	 * index passed to setItemIndex. onCreate sizes each row from iViewNum.
	 */
	private ImageView[][] iViewItem = new ImageView[PmConst.ITEMID_MAX][];
	private int[] iViewNum = {
		PmConst.MAXNUM_HAT,
		PmConst.MAXNUM_CLOTH,
		PmConst.MAXNUM_ITEM,
		PmConst.MAXNUM_DISP
	};
	/**
	 * Layout ids per category, with eight per row. Each iViewNum entry must not exceed its row
	 * length, or the lookup in onCreate runs out of bounds.
	 */
	private int[][]iViewId = {
		{
			R.id.ImageView300,
			R.id.ImageView301,
			R.id.ImageView302,
			R.id.ImageView303,
			R.id.ImageView304,
			R.id.ImageView305,
			R.id.ImageView306,
			R.id.ImageView307
		},
		{
			R.id.ImageView400,
			R.id.ImageView401,
			R.id.ImageView402,
			R.id.ImageView403,
			R.id.ImageView404,
			R.id.ImageView405,
			R.id.ImageView406,
			R.id.ImageView407
		},
		{
			R.id.ImageView500,
			R.id.ImageView501,
			R.id.ImageView502,
			R.id.ImageView503,
			R.id.ImageView504,
			R.id.ImageView505,
			R.id.ImageView506,
			R.id.ImageView507
		},
		{
			R.id.ImageView600,
			R.id.ImageView601,
			R.id.ImageView602,
			R.id.ImageView603,
			R.id.ImageView604,
			R.id.ImageView605,
			R.id.ImageView606,
			R.id.ImageView607
		}
	};

	/**
	 * Current image choice per category. These are loaded from PmManager in setActivity and
	 * changed by thumbnail taps, and they reach storage only when btImgSet is pressed.
	 */
	private int IndexHat = 0;
	private int IndexCloth = 0;
	private int IndexItem = 0;
	private int IndexDisp = 0;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_layout);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		pmManager=new PmManager(this);

		context=this;

	// Image View
		ivPixie=(ImageView)findViewById(R.id.ImageView200);
		ivDisp=(ImageView)findViewById(R.id.ImageView210);

	// edit text
		edText = (EditText)findViewById(R.id.EditText120);
		// nowSpinnerId starts at 0, so the first memo is shown. setActivity sets the text again.
		edText.setText(pmManager.getMemo(nowSpinnerId));

	// spinner
		spSelect=(Spinner)findViewById(R.id.Spinner100);
		SelectListener selectListener=new SelectListener();
		spSelect.setOnItemSelectedListener(selectListener);

		for (int i=0;i<PmConst.ITEMID_MAX;i++){
			iViewItem[i]=new ImageView[iViewNum[i]];
		}

		for (int i=0;i<PmConst.ITEMID_MAX;i++){
			for (int j=0;j<iViewNum[i];j++){
				// Row i holds category i's thumbnails. All of them share this activity as their
				// click listener, and onClick finds the tapped one by identity.
				iViewItem[i][j]=(ImageView)findViewById(iViewId[i][j]);
				iViewItem[i][j].setOnClickListener(this);
			}
		}

	// buttons
		btShare = (Button)findViewById(R.id.Button110);
		btShare.setOnClickListener(this);

		btMemoSet=(Button)findViewById(R.id.Button130);
		btMemoSet.setOnClickListener(this);

		btMemoClr=(Button)findViewById(R.id.Button140);
		btMemoClr.setOnClickListener(this);

		btImgSet=(Button)findViewById(R.id.Button220);
		btImgSet.setOnClickListener(this);

		btBack=(Button)findViewById(R.id.Button700);
		btBack.setOnClickListener(this);

		btSd=(Button)findViewById(R.id.Button710);
		btSd.setOnClickListener(this);

		rgAuto = (RadioGroup)findViewById(R.id.RadioGroup150);
		rgSize = (RadioGroup)findViewById(R.id.RadioGroup160);

		setActivity();

	}

	private void setActivity(){

		edText.setText(pmManager.getMemo(nowSpinnerId));

		setSpinnerItem(spSelect);

		// Any stored value other than AUTO_CHG_OFF shows the on button.
		int setData=pmManager.getAutoChange();

		if (PmConst.AUTO_CHG_OFF == setData)
			rgAuto.check(R.id.RadioButton152);
		else
			rgAuto.check(R.id.RadioButton151);

		setData=pmManager.getTextSize();

		// MIDDLE maps to 162 and LARGE to 161. Any other value, TXTSZ_SMALL included, maps to 163.
		if (PmConst.TXTSZ_MIDDLE == setData)
			rgSize.check(R.id.RadioButton162);
		else if (PmConst.TXTSZ_LARGE == setData)
			rgSize.check(R.id.RadioButton161);
		else
			rgSize.check(R.id.RadioButton163);

		// The listeners are attached after the checks above, so on the first call from onCreate,
		// restoring the saved values neither writes them back nor broadcasts.
		rgAuto.setOnCheckedChangeListener(new RadioGroupListener());

		rgSize.setOnCheckedChangeListener(new RadioGroupListener());

		IndexHat = pmManager.getImgHatIndex();
		IndexCloth = pmManager.getImgClothIndex();
		IndexItem = pmManager.getImgItemIndex();
		IndexDisp= pmManager.getImgDispIndex();

		setPixieImg();
		setDispImg();

	}

	private void setDispImg(){

		Bitmap disp = BitmapFactory.decodeResource(getResources(),pmManager.getImgDisp(IndexDisp));

		ivDisp.setImageBitmap(disp);
	}

	private void setPixieImg(){

		// Layers are drawn in the order body, cloth, hat, item onto a canvas the size of the body
		// bitmap, so later layers cover earlier ones where they overlap. The body always uses
		// index 0.
		Bitmap body = BitmapFactory.decodeResource(getResources(),pmManager.getImgBody(0));
		Bitmap cloth = BitmapFactory.decodeResource(getResources(),pmManager.getImgCloth(IndexCloth));
		Bitmap hat = BitmapFactory.decodeResource(getResources(),pmManager.getImgHat(IndexHat));
		Bitmap item = BitmapFactory.decodeResource(getResources(),pmManager.getImgItem(IndexItem));

		int width = body.getWidth();
		int height= body.getHeight();

		Bitmap offScreen = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(offScreen);

		canvas.drawBitmap(body, 0, 0, null);
		canvas.drawBitmap(cloth, 0, 0, null);
		canvas.drawBitmap(hat, 0, 0, null);
		canvas.drawBitmap(item, 0, 0, null);

		ivPixie.setImageBitmap(offScreen);
	}

	private class SelectListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// With the SimpleAdapter built in setSpinnerItem, id equals the position, so
			// nowSpinnerId runs from 0 to MAXNUM_MEMO-1.
			nowSpinnerId=id;
			edText.setText(pmManager.getMemo(nowSpinnerId));
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	private void setItemIndex(int itemNum,int index){

		// itemNum values outside the four ITEMID_* categories are ignored.
		switch (itemNum){
			case PmConst.ITEMID_HAT:{IndexHat=index;break;}
			case PmConst.ITEMID_CLOTH:{IndexCloth=index;break;}
			case PmConst.ITEMID_ITEM:{IndexItem=index;break;}
			case PmConst.ITEMID_DISP:{IndexDisp=index;break;}
			default:break;
		}

	}

	private void setShareAction(){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		String sharText = edText.getText().toString();
		// If text is selected, only the selection is shared. The ends may be reversed, e.g. start
		// 7 and end 3, so they are swapped before substring(3, 7). A negative start means no
		// selection, and the whole text is sent.
		int selectionStart = edText.getSelectionStart();
		int selectionEnd = edText.getSelectionEnd();
		if (0 <= selectionStart && selectionStart != selectionEnd) {
			if (selectionStart > selectionEnd) {
				int tmp = selectionStart;
				selectionStart = selectionEnd;
				selectionEnd = tmp;
			}
			sharText = sharText.substring(selectionStart, selectionEnd);
		}
		intent.putExtra(Intent.EXTRA_TEXT, sharText);
		startActivity(Intent.createChooser(intent, getString(R.string.select_app)));
	}

	public void onClick(View view) {

		// Set once the tapped thumbnail is found. It stops the outer loop, since break only leaves
		// the inner one.
		Boolean search_out=false;

		if(view ==btShare){
			String sTemp=edText.getText().toString();

			// Empty text shows a toast instead of opening the chooser.
			if(0==sTemp.length()){
				Toast.makeText(this, getString(R.string.text_nothing), Toast.LENGTH_SHORT).show();
			}else{
				setShareAction();
			}
		}else if(view ==btMemoSet){
			String sTemp=""; 

			// Pads the one-based memo number to two digits, e.g. id 4 gives Memo05 and id 9 gives
			// Memo10.
			if (nowSpinnerId+1< 10 )
				sTemp="0";

			String sMemo=edText.getText().toString();

			Toast.makeText(this, "Memo"+sTemp+(nowSpinnerId+1)+getString(R.string.setting_memo), Toast.LENGTH_SHORT).show();

			pmManager.setMemo(nowSpinnerId, sMemo);

			// The spinner is rebuilt so its dropdown preview shows the newly saved text.
			setSpinnerItem(spSelect);

			sendFinIntent();

		}else if(view ==btMemoClr){

			Intent intent = new Intent(getApplicationContext(),PmCLDialog.class);

			// Nothing is cleared here; onActivityResult clears the memo only when PM_CLDIALOG
			// returns RESULT_OK.
			startActivityForResult(intent,PmConst.PM_CLDIALOG);

		}else if(view ==btImgSet){

			pmManager.setImgHat(IndexHat);
			pmManager.setImgCloth(IndexCloth);
			pmManager.setImgItem(IndexItem);
			pmManager.setImgDisp(IndexDisp);
			Toast.makeText(this, getString(R.string.setting_image), Toast.LENGTH_SHORT).show();
			sendFinIntent();

		}else if(view ==btBack){
			finish();
		}else if(view ==btSd){

			Intent intent = new Intent(getApplicationContext(),PmSDDialog.class);

			startActivityForResult(intent,PmConst.PM_SDDIALOG);

		}else{

			// Otherwise the view is searched for among the thumbnails. For example, ImageView502
			// is iViewItem[2][2], so IndexItem becomes 2 and both previews are redrawn. A click on
			// anything else changes nothing.
			int i=0;

			while(i<PmConst.ITEMID_MAX && false==search_out){
				int j=0;
				while(j<iViewNum[i]){
					if(iViewItem[i][j]==view){
						setItemIndex(i,j);
						search_out=true;
						setPixieImg();
						setDispImg();
						break;
					}
					j++;
				}
				i++;
			}
		}

	}

	/**
	 * Any receiver registered for the PM_SET_FIN action is notified after settings or memos
	 * change.
	 */
	private void sendFinIntent(){

		Intent intent=new Intent();
		intent.setAction(PmConst.PM_SET_FIN);
		getApplicationContext().sendBroadcast(intent);

	}

	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result clears the current memo, both in the field and in storage; a cancel
		// does nothing.
		if (requestCode == PmConst.PM_CLDIALOG && resultCode == RESULT_OK) {
			String sTemp=""; 
			if (nowSpinnerId+1 < 10)
				sTemp="0";
			edText.setText("");

			Toast.makeText(this, "Memo"+sTemp+(nowSpinnerId+1)+getString(R.string.clear_memo), Toast.LENGTH_SHORT).show();

			pmManager.setMemo(nowSpinnerId, "");
			setSpinnerItem(spSelect);
			sendFinIntent();

		}else	if (requestCode == PmConst.PM_SDDIALOG && resultCode == RESULT_OK) {

			// After the SD dialog returns OK, all memo, radio and image state is reloaded from
			// PmManager.
			setActivity();
			sendFinIntent();
		}
	}

//*** SPINNER SET ITEM ***
	private void setSpinnerItem(Spinner spinner){

		// Builds MAXNUM_MEMO rows. The adapter binds only the text and description keys to views.
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i=0; i<PmConst.MAXNUM_MEMO; i++) {
			String sTemp=""; 
			if (i+1 < 10)
				sTemp="0";
			HashMap<String,Object> item = new HashMap<String, Object>();
			item.put("value", (i + 1) * 10);
			item.put("text", "Memo "+sTemp+(i+1)+"        ");
			item.put("description", getDropdownListPreview(pmManager.getMemo(i)));
			list.add(item);
		}

		SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.spinner_item, new String[]{"text","description"},new int[] {R.id.text1000,R.id.description});
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spinner.setAdapter(adapter);

		// Replacing the adapter resets the selection, so the current memo position is restored
		// here.
		spinner.setSelection((int)nowSpinnerId, true);

	}

	/**
	 * An empty memo gives "( No Data )". Otherwise at most 19 characters are kept, followed by a
	 * fixed suffix: a 25-character memo keeps 19, a 20-character memo also keeps 19, and a
	 * 5-character memo keeps all 5.
	 */
	private String getDropdownListPreview(String str) {
		String preview = "( No Data )";
		if (str.length() != 0) {
			int lim = 20;
			int end = str.length() >= lim ? lim-1 : str.length();
			preview = "( " + str.substring(0, end) + "\ufffd\uff65\ufffd\uff65\ufffd\uff65 )";
		}
		return preview;
	}

//*** RADIO BUTTON LISTENER ***
	private class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {

		/**
		 * One class serves both groups and tells them apart by identity. Each change saves the
		 * value, shows a toast and broadcasts.
		 */
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			int iTemp;

			if(group==rgAuto){
				if (checkedId == R.id.RadioButton151) {
					iTemp=PmConst.AUTO_CHG_ON;
					Toast.makeText(context, getString(R.string.auto_chg_set_on), Toast.LENGTH_SHORT).show();
				} else {
					iTemp=PmConst.AUTO_CHG_OFF;
					Toast.makeText(context, getString(R.string.auto_chg_set_off), Toast.LENGTH_SHORT).show();
				}

				pmManager.setAutoChange(iTemp);
	
			}else if(group==rgSize){
				if (checkedId == R.id.RadioButton161) {
					iTemp=PmConst.TXTSZ_LARGE;
					Toast.makeText(context, getString(R.string.text_size_large), Toast.LENGTH_SHORT).show();
				} else if (checkedId == R.id.RadioButton162) {
					iTemp=PmConst.TXTSZ_MIDDLE;
					Toast.makeText(context, getString(R.string.text_size_middle), Toast.LENGTH_SHORT).show();
				} else {
					iTemp=PmConst.TXTSZ_SMALL;
					Toast.makeText(context, getString(R.string.text_size_small), Toast.LENGTH_SHORT).show();
				}

				pmManager.setTextSize(iTemp);
			}
			sendFinIntent();
		}

	}

}
