package com.alrelin.fragmentiiklasebachatamusic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import mar.radio.charts.R;

/**
 * Dialog-style screen shown while the local alarm ringtone plays; its button stops it.
 */
public class DijalogAktivnost extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_dijalog);
		findViewById(R.id.dugme_ugasi_alarm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SvcNotif.ringtone != null) SvcNotif.ringtone.stop();
				finish();
			}
		});
	}
}
