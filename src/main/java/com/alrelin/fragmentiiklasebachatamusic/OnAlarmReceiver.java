package com.alrelin.fragmentiiklasebachatamusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm set by FragmentChangeActivity.postaviAlarmFinal. A cancelled alarm stays in
 * AlarmManager, so only the station's current version with its flag still set runs AlarmService.
 */
public class OnAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int idStanice = intent.getIntExtra("BR_ZVUKA", 0);
		DatabaseRadioStanica bazaStanica = new DatabaseRadioStanica(context);
		if (intent.getIntExtra("verzija", -1) == bazaStanica.vratiTrenutnuVerzijuAlarma(idStanice)
				&& bazaStanica.daLiJeAlarmPostavljen(idStanice)) {
			bazaStanica.setAlarmPostavljen(idStanice, "0");
			WakeIntentService.acquireStaticLock(context);
			Intent i = new Intent(context, AlarmService.class);
			i.putExtra("BR_ZVUKA", idStanice);
			context.startService(i);
		}
		bazaStanica.close();
	}
}
