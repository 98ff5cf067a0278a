/*
 * Keeps a partial wake lock, created once and shared statically, held from acquireStaticLock in a
 * receiver until the subclass's doReminderWork finishes in onHandleIntent. The lock is reference
 * counted, so each acquire is matched by one release.
 */
package com.alrelin.fragmentiiklasebachatamusic;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * IntentService that keeps a partial wake lock from the moment a receiver hands it work
 * (acquireStaticLock) until doReminderWork returns.
 */
abstract public class WakeIntentService extends IntentService {
	abstract void doReminderWork(Intent intent);

	private static PowerManager.WakeLock lockStatic = null;

	public static void acquireStaticLock(Context context) {
		getLock(context).acquire();
	}

	synchronized private static PowerManager.WakeLock getLock(Context context) {
		if (lockStatic == null) {
			PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			lockStatic = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "radio:WakeIntentService");
			lockStatic.setReferenceCounted(true);
		}
		return lockStatic;
	}

	public WakeIntentService(String name) {
		super(name);
	}

	@Override
	final protected void onHandleIntent(Intent intent) {
		try {
			doReminderWork(intent);
		} finally {
			// The release sits in finally, so a throwing doReminderWork does not keep the device
			// awake; isHeld avoids releasing a lock that is not held.
			if (getLock(this).isHeld()) getLock(this).release();
		}
	}
}
