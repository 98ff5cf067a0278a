/*
 * Shows the current station's name, its stream text, a favourite box and a playing animation. Its
 * buttons either call the hosting FragmentChangeActivity or broadcast to the player service. On
 * view creation it stores itself in the static FragmentChangeActivity.fd, which other code can use
 * to reach updatujInformacijeOstreamu, updateStanja and pokreniAnimacijuZaLoader. updateStanja
 * reads the station, favourite and sound state into the views and hides the loader.
 */
package com.alrelin.fragmentiiklasebachatamusic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import mar.radio.charts.R;

/**
 * The player: the current station, its stream information and the controls for the main
 * screen's jobs.
 */
public class Fragment_Desni extends Fragment {
	TextView imeStanice, infoStanice;
	ImageView slikaAnimacije;
	View loader;
	CheckBox favorit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_desni, container, false);
		imeStanice = (TextView) v.findViewById(R.id.ime_stanice);
		infoStanice = (TextView) v.findViewById(R.id.info_stanice);
		slikaAnimacije = (ImageView) v.findViewById(R.id.slika_animacije);
		loader = v.findViewById(R.id.loader);
		favorit = (CheckBox) v.findViewById(R.id.favorit);
		// One listener serves all eight controls and chooses the action by the clicked view's id.
		View.OnClickListener klik = new View.OnClickListener() {
			@Override
			public void onClick(View dugme) {
				FragmentChangeActivity fca = (FragmentChangeActivity) getActivity();
				switch (dugme.getId()) {
				case R.id.dugme_stop:
					fca.sendBroadcast(new Intent(SvcNotif.ACT_STOP_PLAYER));
					break;
				case R.id.dugme_pusti:
					// Play restarts the station last played, as held in SvcNotif.prethodnopustena.
					fca.sendBroadcast(new Intent(SvcNotif.ACT_PLAY_URL).putExtra("idStaniceZaPlay", SvcNotif.prethodnopustena));
					break;
				case R.id.favorit:
					// A CheckBox toggles before its click listener runs, so isChecked already
					// holds the new favourite value.
					fca.postaviFavoritNaVrednost(favorit.isChecked());
					break;
				case R.id.dugme_alarm:
					fca.pokreniDijalogZaAlarm();
					break;
				case R.id.dugme_sleep:
					fca.pokreniDijalogZaSleepTimer();
					break;
				case R.id.dugme_los_stream:
					fca.posaljiBadStream();
					break;
				case R.id.dugme_widget:
					fca.pokreniDijalogZawidget();
					break;
				case R.id.dugme_vise_aplikacija:
					fca.pozoviMoreApps();
					break;
				}
			}
		};
		for (int id : new int[] {R.id.dugme_stop, R.id.dugme_pusti, R.id.favorit, R.id.dugme_alarm,
				R.id.dugme_sleep, R.id.dugme_los_stream, R.id.dugme_widget, R.id.dugme_vise_aplikacija}) {
			v.findViewById(id).setOnClickListener(klik);
		}
		// This is reassigned on each view creation, so fd always points to the newest instance.
		FragmentChangeActivity.fd = this;
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after the view fields are set and the activity is attached, which updateStanja
		// needs because it casts getActivity().
		updateStanja();
	}

	public void updatujInformacijeOstreamu(String informacije) {
		infoStanice.setText(informacije);
	}

	public void updateStanja() {
		FragmentChangeActivity fca = (FragmentChangeActivity) getActivity();
		imeStanice.setText(fca.vratiStanicu().IME);
		favorit.setChecked(fca.daLijefavorit());
		loader.setVisibility(View.GONE);
		// The SvcNotif sound flag decides whether the animation is started or stopped.
		if (SvcNotif.mojaKontrolnaPromenljivaDaLiImaZvuka) fca.pokreniAnimaciju(slikaAnimacije);
		else fca.zaustaviAnimaciju(slikaAnimacije);
	}

	public void pokreniAnimacijuZaLoader() {
		loader.setVisibility(View.VISIBLE);
	}
}
