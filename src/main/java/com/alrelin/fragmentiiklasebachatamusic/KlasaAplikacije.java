package com.alrelin.fragmentiiklasebachatamusic;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;

/**
 * Application class: holds the flags the screens share and starts the player service, whose
 * receiver hears ACT_PLAY_URL and ACT_STOP_PLAYER from the screens, the widget and the alarm.
 */
public class KlasaAplikacije extends Application {
	public boolean zoviNaOnResume=false;
	public boolean fcaStop=false;
	public AnimationDrawable animacija2=null;

	@Override
	public void onCreate() {
		super.onCreate();
		startService(new Intent(this, SvcNotif.class));
	}
}
