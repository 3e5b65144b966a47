/*
 * Service with no binder: onBind returns null, so binding yields nothing.
 */
package com.ralteFen.bridges;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TPService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
