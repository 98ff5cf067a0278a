package com.alrelin.fragmentiiklasebachatamusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;


import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import radioserver.RadioServer;

/**
 * Starts the app as Android does, from the manifest's launcher activity, with the stub radio
 * server running, and follows each screen the app starts until the main screen is up; then writes
 * a picture of it to target/glavni_ekran.png and prints its station list (the README's start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PokretanjeAplikacijeTest {
	private RadioServer server;

	@Before
	public void pokreniServer() throws Exception {
		server = new RadioServer(RadioServer.PODRAZUMEVANI_PORT);
		server.start();
	}

	@After
	public void ugasiServer() {
		server.stop();
	}

	/** Runs the main looper until the app starts its next screen. */
	static Intent sledeciEkran() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent sledeci = shadowOf(app).getNextStartedActivity();
			if (sledeci != null) return sledeci;
			Thread.sleep(50);
		}
		throw new AssertionError("no next screen");
	}

	/** Starts the launcher and follows the screens to the main screen. */
	static FragmentChangeActivity pokreniDoGlavnogEkrana() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity ekran = null;
		while (!(ekran instanceof FragmentChangeActivity)) {
			Class<? extends Activity> klasa = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ekran = Robolectric.buildActivity(klasa, intent).setup().get();
			if (!(ekran instanceof FragmentChangeActivity)) intent = sledeciEkran();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return (FragmentChangeActivity) ekran;
	}

	@Test
	public void aplikacijaSePokreceDoGlavnogEkranaSaStanicamaIzFeeda() throws Exception {
		FragmentChangeActivity glavni = pokreniDoGlavnogEkrana();

		Intent servis = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SvcNotif.class.getName(), servis.getComponent().getClassName());
		ListView meni = (ListView) glavni.findViewById(android.R.id.list);
		assertEquals(3, meni.getAdapter().getCount());
		for (int i = 0; i < meni.getAdapter().getCount(); i++) System.out.println("Stanica: " + meni.getAdapter().getItem(i));
		assertEquals("Radio Dunav", meni.getAdapter().getItem(0));

		View ekran = glavni.getWindow().getDecorView();
		Bitmap slika = Bitmap.createBitmap(ekran.getWidth(), ekran.getHeight(), Bitmap.Config.ARGB_8888);
		ekran.draw(new Canvas(slika));
		File fajl = new File("target/glavni_ekran.png");
		FileOutputStream izlaz = new FileOutputStream(fajl);
		slika.compress(Bitmap.CompressFormat.PNG, 100, izlaz);
		izlaz.close();
		assertTrue(fajl.length() > 0);
	}
}
