package com.alrelin.fragmentiiklasebachatamusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import mar.radio.charts.R;

/**
 * Shows the splash layout while the station feed is read and stored off the main thread, then
 * opens FragmentChangeActivity.
 */
public class InicijalizujBazuAktivnost extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prvi);
		new Thread() {
			@Override
			public void run() {
				ucitajStanice();
				startActivity(new Intent(InicijalizujBazuAktivnost.this, FragmentChangeActivity.class));
				finish();
			}
		}.start();
	}

	void ucitajStanice() {
		MyXMLHandler handler = new MyXMLHandler(this);
		try {
			InputStream ulaz = new URL(getString(R.string.adresa_feeda)).openStream();
			try {
				SAXParserFactory.newInstance().newSAXParser().parse(ulaz, handler);
			} catch (SAXException e) {
				// The feed is not newer than the stored one: the stored stations stay.
				Log.i("sax", "feed nije noviji");
				return;
			} finally {
				ulaz.close();
			}
			DatabaseRadioStanica bazaStanica = new DatabaseRadioStanica(this);
			bazaStanica.sacuvajStanice(handler.listaRadioStanica);
			bazaStanica.close();
			File dir = new File(getFilesDir(), getString(R.string.app_name));
			dir.mkdirs();
			for (DatabaseElementStanica stanica : handler.listaRadioStanica) {
				sacuvajSliku(stanica.LINK_SLIKE, new File(dir, stanica.adresaSlike));
			}
			// Only a feed whose stations and images are all stored is marked as read.
			handler.write(handler.read("updateCelogPostaTemp"), "updateCelogPosta");
		} catch (Exception e) {
			Log.e("InicijalizujBazu", "feed nije ucitan, ostaju sacuvane stanice", e);
		}
	}

	private void sacuvajSliku(String link, File fajl) throws Exception {
		InputStream ulaz = new URL(link).openStream();
		FileOutputStream izlaz = new FileOutputStream(fajl);
		byte[] bafer = new byte[4096];
		int procitano;
		while ((procitano = ulaz.read(bafer)) != -1) izlaz.write(bafer, 0, procitano);
		izlaz.close();
		ulaz.close();
	}
}
