/*
 * Shows an error screen in portrait with no title bar, restarts TPService and toasts the message
 * MainActivity passed in. A background Timer then closes the screen after six seconds.
 */
package com.ralteFen.bridges;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class Error_Page extends Activity {
	
	// Splash screen timer
		private static final long SPLASH_SCREEN_DELAY = 6000;
		public static final String smes = "com.select.smes";
		public String msg;
		
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        // Set portrait orientation
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			// Hide title bar
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			// Set content view
			setContentView(R.layout.error__page);
			
			// MainActivity stops this same service when it launches, and this screen starts it
			// again.
			Intent in = new Intent(this, TPService.class);
	       startService(in);
	       
	       // The key is MainActivity.smes, which matches the extra MainActivity puts; this class's
	       // own smes constant is not the one used.
	       this.msg = this.getIntent().getStringExtra(MainActivity.smes);
	       
	       Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
	        toast.show();

			// Create a timer that waits SPLASH_SCREEN_DELAY
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					
					// Close activity
					finish();
				}
			};
			Timer timer = new Timer();
			// finish() runs on the Timer's thread after 6000 ms, even if the toast is still
			// showing.
			timer.schedule(task, SPLASH_SCREEN_DELAY);
	    }

}
