/*
 * Runs MainActivity to its end through Launcher's helpers for fixed device ids. It checks which
 * page opens and what that page shows, or the smes message handed to Error_Page. The results
 * depend on a server answering at MainActivity's address; the error test redirects address to a
 * bad path or a closed port.
 */
package com.ralteFen.bridges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// MainActivity against the stand-in in stubs/, whose devices.txt holds the devices used here
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Intent startDevice(String idDev) throws Exception {
		Launcher.setAndroidId(idDev);
		return Launcher.startMain(Robolectric.buildActivity(MainActivity.class));
	}

	private String shown(Intent page, Class<?> expected) throws Exception {
		assertEquals(expected.getName(), page.getComponent().getClassName());
		return ((TextView) Launcher.open(page).findViewById(R.id.textview1)).getText().toString();
	}

	@Test
	public void registeredDeviceOpensReportBridgeWithPhoneAndEmailFlags() throws Exception {
		Intent page = startDevice("4f1c2a9b7d3e6a05");
		// On this path MainActivity stops TPService, and the first recorded stop request must name
		// it.
		assertEquals(TPService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		// The lines follow Report_bridge.values: Peru and Lima, then the stelefono and scorreo
		// extras as Y and N.
		assertEquals("Peru\nLima\nY\nN", shown(page, Report_bridge.class));
	}

	@Test
	public void deviceWithNoCountryOpensStartPageAndBarredDeviceNone() throws Exception {
		// A device with no pais still gets Start_Page, with two blank lines; the third id opens no
		// page, so startMain returns null.
		assertEquals("\n\nN\nN", shown(startDevice("9b2e7d1c3a4f8e60"), Start_Page.class));
		assertNull(startDevice("c7a3e9f1b5d20841"));
	}

	private String errorMessage(ActivityController<MainActivity> main) throws Exception {
		Intent page = Launcher.startMain(main);
		assertEquals(Error_Page.class.getName(), page.getComponent().getClassName());
		return page.getStringExtra(MainActivity.smes);
	}

	@Test
	public void outdatedVersionOrNoServerOpensErrorPage() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
		// buildActivity has not created the activity yet, so these fields are set before setup
		// runs any lifecycle step.
		main.get().version = "0.9.0.0";
		assertEquals("Error de Version / Por favor descargue aplicacion / Version:0.9.0.0", errorMessage(main));

		// an answer that is not the JSON: the stand-in's 404 page
		main = Robolectric.buildActivity(MainActivity.class);
		main.get().address = "http://app-server.example/none";
		assertTrue(errorMessage(main).startsWith("Error de Version"));

		main = Robolectric.buildActivity(MainActivity.class);
		// Nothing normally listens on port 1, so the connection fails and the failure message is
		// expected.
		main.get().address = "http://127.0.0.1:1";
		assertEquals("Falla de coneccion del servidor!!", errorMessage(main));
	}

}
