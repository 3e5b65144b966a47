/*
 * MainActivityTest reuses setAndroidId, startMain and open as the steps of one run. The id goes
 * into the secure settings first. The intent that startMain returns, or null, decides whether open
 * runs. The class of the opened activity decides what gets printed.
 */
package com.ralteFen.bridges;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the host's part for one device in Robolectric. It sets ANDROID_ID from -DidDev,
 * starts MainActivity as the launcher does, opens the page that MainActivity asks for and prints
 * what it shows. Run it with: mvn -q test -Dtest=Launcher -DidDev=<id>
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		setAndroidId(System.getProperty("idDev"));
		Intent page = startMain(Robolectric.buildActivity(MainActivity.class));
		if (page == null) {
			System.out.println("Bridges closed with no page");
			return;
		}
		Activity shown = open(page);
		// Error_Page is reported by its latest toast, as Error_PageTest checks it; any other page
		// must hold a TextView with id textview1, or findViewById gives null and getText throws.
		System.out.println(shown.getClass().getSimpleName() + ": " + (shown instanceof Error_Page
				? ShadowToast.getTextOfLatestToast()
				: ((TextView) shown.findViewById(R.id.textview1)).getText()));
	}

	static void setAndroidId(String idDev) {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, idDev);
	}

	// Starts MainActivity and waits, 30 s at most, until it closes; the page that it asked for, or null
	static Intent startMain(ActivityController<MainActivity> main) throws InterruptedException {
		main.setup();
		// 300 polls of 100 ms give the 30 s bound; if MainActivity is still open then, the loop
		// simply ends and whatever it has started so far, or null, is returned.
		for (int i = 0; i < 300 && !main.get().isFinishing(); i++) {
			Thread.sleep(100);
		}
		return shadowOf(main.get()).getNextStartedActivity();
	}

	// Starts the activity that the intent names, with that intent
	static Activity open(Intent page) throws ClassNotFoundException {
		// asSubclass throws ClassCastException if the named class is not an Activity.
		return Robolectric.buildActivity(Class.forName(page.getComponent().getClassName())
				.asSubclass(Activity.class), page).setup().get();
	}

}
