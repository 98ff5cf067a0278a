package com.alrelin.fragmentiiklasebachatamusic;

import android.os.Handler;
import android.os.Looper;

/**
 * Stops the player when a started station gives no sound within the given time.
 */
public class timerKlasa {
	private final SvcNotif servis;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable istekao = new Runnable() {
		@Override
		public void run() {
			servis.zaustaviPlayer();
			servis.posaljiBroadcast();
		}
	};

	public timerKlasa(SvcNotif servis) {
		this.servis = servis;
	}

	public void pokreniTimer(int sekunde) {
		handler.removeCallbacks(istekao);
		handler.postDelayed(istekao, sekunde * 1000L);
	}

	public void ugasiTimer() {
		handler.removeCallbacks(istekao);
	}
}
