package com.alrelin.fragmentiiklasebachatamusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the widget's button and asks the player service to play the widget's station.
 */
public class WidgetSoundPlayReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent br_intent = new Intent(SvcNotif.ACT_PLAY_URL);
		br_intent.putExtra("idStaniceZaPlay", intent.getIntExtra("BR_ZVUKA", 0));
		context.sendBroadcast(br_intent);
	}
}
