package com.alrelin.fragmentiiklasebachatamusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Receives the sleep timer set by FragmentChangeActivity.startAlert and stops the player, unless
 * the timer was cancelled (sleepOn is then "0").
 */
public class SleeptimerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			FileInputStream fis = context.openFileInput("sleepOn");
			byte[] input = new byte[fis.available()];
			fis.read(input);
			fis.close();
			if (new String(input).equals("1")) {
				FileOutputStream fos = context.openFileOutput("sleepOn", Context.MODE_PRIVATE);
				fos.write("0".getBytes());
				fos.close();
				context.sendBroadcast(new Intent(SvcNotif.ACT_STOP_PLAYER));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
