/*
 * Asks for confirmation before a memo is cleared. A click on btOk returns RESULT_OK, any other
 * click returns RESULT_CANCELED, and the dialog then finishes; PmActivity receives the result
 * under the PM_CLDIALOG request code.
 */
package com.ValleVio.PixieMemo.jv001;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class PmCLDialog extends Activity implements View.OnClickListener {

	private Button btOk=null;
	private Button btCancel=null;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cl_dialog_layout);

		btOk=(Button)findViewById(R.id.Button2000);
		btCancel=(Button)findViewById(R.id.Button2001);
		btOk.setOnClickListener(this);
		btCancel.setOnClickListener(this);

	}

	public void onClick(View view) {

		// Only the OK button makes PmActivity clear the memo.
		int iRsltCd=RESULT_CANCELED;

		if(view == btOk){
			iRsltCd=RESULT_OK;
		}
		setResult(iRsltCd);
		finish();

	}

}
