/*
 * Same portrait, untitled screen as Report_bridge but built from the start__page layout, whose
 * textview1 gets the four intent extras through Report_bridge.values.
 */
package com.ralteFen.bridges;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class Start_Page extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set portrait orientation
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Hide title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Set content view
		setContentView(R.layout.start__page);

		((TextView) findViewById(R.id.textview1)).setText(Report_bridge.values(getIntent()));
	}

}
