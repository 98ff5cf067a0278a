/*
 * Fills the sliding menu list with the names of all stored stations, read once from
 * DatabaseRadioStanica when the activity is created. A tap broadcasts ACT_PLAY_URL with that
 * station's ID for the player service and swaps the main content to a new Fragment_Desni.
 */
package com.alrelin.fragmentiiklasebachatamusic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The sliding menu: the stored stations. Picking one plays it and shows the player.
 */
public class FragmentLevi extends ListFragment {
	ArrayList<DatabaseElementStanica> listaSvihStanica;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DatabaseRadioStanica bazaStanica = new DatabaseRadioStanica(getActivity());
		listaSvihStanica = bazaStanica.vratiSveStanice();
		bazaStanica.close();
		ArrayList<String> imena = new ArrayList<String>();
		// imena follows listaSvihStanica index for index, so a clicked list position picks the
		// same station's ID.
		for (DatabaseElementStanica stanica : listaSvihStanica) imena.add(stanica.IME);
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, imena));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent br_intent = new Intent(SvcNotif.ACT_PLAY_URL);
		br_intent.putExtra("idStaniceZaPlay", listaSvihStanica.get(position).ID);
		getActivity().sendBroadcast(br_intent);
		((FragmentChangeActivity) getActivity()).switchContent(new Fragment_Desni());
	}
}
