/*
 * Checks under Robolectric that Error_Page, started with an smes extra, toasts that text, starts
 * TPService and finishes itself some seconds later.
 */
package com.ralteFen.bridges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Error_PageTest {

	@Test
	public void showsMessageStartsServiceAndClosesAfterSixSeconds() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent in = new Intent(app, Error_Page.class).putExtra(MainActivity.smes, "Falla de coneccion del servidor!!");
		Error_Page page = Robolectric.buildActivity(Error_Page.class, in).setup().get();

		assertEquals("Falla de coneccion del servidor!!", ShadowToast.getTextOfLatestToast());
		assertEquals(TPService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The first wait proves the page is still open at 5 s; the loop then polls every 100 ms
		// for at most 50 rounds, so finishing anywhere between 5 and 10 s passes.
		Thread.sleep(5000);
		assertFalse(page.isFinishing());
		for (int i = 0; i < 50 && !page.isFinishing(); i++) {
			Thread.sleep(100);
		}
		assertTrue(page.isFinishing());
	}

}
