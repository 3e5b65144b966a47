/*
 * Shows, in a portrait screen without a title bar, the four extras that the starting intent
 * carries under MainActivity's spais, sciudad, stelefono and scorreo keys, one per line;
 * Start_Page reuses values for the same text.
 */
package com.ralteFen.bridges;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class Report_bridge extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set portrait orientation
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Hide title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Set content view
		setContentView(R.layout.report_bridge);

		((TextView) findViewById(R.id.textview1)).setText(values(getIntent()));
	}

	// The values that MainActivity.goPage hands on, a line each
	static String values(Intent in) {
		// A missing extra comes back from getStringExtra as null and is written as the text
		// "null", while an empty one leaves a blank line, as in "\n\nN\nN".
		return in.getStringExtra(MainActivity.spais) + "\n" + in.getStringExtra(MainActivity.sciudad) + "\n"
				+ in.getStringExtra(MainActivity.stelefono) + "\n" + in.getStringExtra(MainActivity.scorreo);
	}

}
