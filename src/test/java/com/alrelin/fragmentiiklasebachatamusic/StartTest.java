/*
 * Tests start-up and the app's small state files in internal storage. It covers the splash screen
 * resetting those files, the initialisation screen loading the stub server's feed into the
 * database and downloading images, and the three file readers on an empty file. It also covers
 * start-up with no server and the counter of returns to the main screen. Each screen is built by
 * hand, and the screen it starts next is taken from the recorded intents, so a test names the
 * class it expects next.
 */
package com.alrelin.fragmentiiklasebachatamusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import mar.radio.charts.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import radioserver.RadioServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Created for every test but started only by the tests that need the feed. stop runs after
	 * each test and does nothing when the server was never started.
	 */
	RadioServer server = new RadioServer(RadioServer.PODRAZUMEVANI_PORT);

	@After
	public void ugasi() {
		server.stop();
	}

	void upisi(String ime, String s) throws Exception {
		// Mode 0 is Context.MODE_PRIVATE, which replaces any existing content.
		FileOutputStream f = app.openFileOutput(ime, 0);
		f.write(s.getBytes());
		f.close();
	}

	String procitaj(String ime) throws Exception {
		return new String(Files.readAllBytes(new File(app.getFilesDir(), ime).toPath()));
	}

	static void otvara(Class<?> k) throws Exception {
		assertEquals(k.getName(), PokretanjeAplikacijeTest.sledeciEkran().getComponent().getClassName());
	}

	/**
	 * Runs the database initialisation screen and waits for it to start the main screen. The wait
	 * is up to 200 idles 50 ms apart, about ten seconds, after which the test fails.
	 */
	static void inicijalizuj() throws Exception {
		Robolectric.buildActivity(InicijalizujBazuAktivnost.class).setup();
		otvara(FragmentChangeActivity.class);
	}

	@Test
	public void splashResetujeFajloveIOtvaraInicijalizaciju() throws Exception {
		// Each file first gets a non-default value, so the asserts show which files the splash
		// resets to 0 and which it leaves alone. timerIntentId and cbFile are reset, alarmIntentId
		// is created as 0, and sleepOn and sleepIntentId stay as written.
		upisi("sleepOn", "1");
		upisi("timerIntentId", "1001");
		upisi("sleepIntentId", "1000");
		upisi("cbFile", "5");
		Robolectric.buildActivity(Splash.class).setup();
		otvara(InicijalizujBazuAktivnost.class);
		assertEquals("1", procitaj("sleepOn"));
		assertEquals("0", procitaj("timerIntentId"));
		assertEquals("1000", procitaj("sleepIntentId"));
		assertEquals("0", procitaj("alarmIntentId"));
		assertEquals("0", procitaj("cbFile"));
	}

	@Test
	public void feedSeCuvaSaSlikamaIPonovoCitaSamoKadJeNoviji() throws Exception {
		server.start();
		inicijalizuj();
		DatabaseRadioStanica b = new DatabaseRadioStanica(app);
		ArrayList<DatabaseElementStanica> s = b.vratiSveStanice();
		assertEquals(3, s.size());
		DatabaseElementStanica m = s.get(1);
		// The stub server builds every feed link on this base, so station 2's name, stream, image,
		// website, tags, active flag and date are checked as one joined string.
		String h = "http://localhost:8765/";
		assertEquals("Radio Morava|" + h + "stream/2|" + h + "slika/2.png|" + h + "|narodna|1|2026-12-01T10:00:00.000Z",
				m.IME + "|" + m.STREAM + "|" + m.LINK_SLIKE + "|" + m.website + "|" + m.tagovi + "|" + m.aktivna + "|" + m.datumZadnjegUpdate_a);
		// Each station's image must have been saved to a non-empty file in a folder named after
		// the app_name string, with the stored image address as the file name.
		for (DatabaseElementStanica st : s)
			assertTrue(new File(app.getFilesDir(), app.getString(R.string.app_name) + "/" + st.adresaSlike).length() > 0);
		// A fourth station alone does not cause a reload: with the feed date unchanged the table
		// keeps three rows. Only after the date moves forward is the feed read again. The new
		// station is then added with its &amp; entity decoded, and existing rows are updated in
		// place, keeping their IDs.
		server.dodajStanicu("Radio Tisa &amp; Begej", "rok", "x");
		inicijalizuj();
		assertEquals(3, b.vratiSveStanice().size());
		server.postaviDatumFeeda("2026-12-02T10:00:00.000Z");
		inicijalizuj();
		s = b.vratiSveStanice();
		assertEquals("Radio Tisa & Begej", s.get(3).IME);
		assertEquals(m.ID, s.get(1).ID);
		assertEquals("2026-12-02T10:00:00.000Z", s.get(1).datumZadnjegUpdate_a);
	}

	@Test
	public void prazanFajlSeCitaKaoPrazan() throws Exception {
		upisi("prazan", "");
		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
		ActivityController<FragmentChangeActivity> glavni = Robolectric.buildActivity(FragmentChangeActivity.class).setup();
		// The same empty file goes through each of the three read methods, and each must return an
		// empty string. The daemon thread lets the JVM exit even if a read is still blocked after
		// the ten-second timeout.
		for (Function<String, String> citac : Arrays.<Function<String, String>>asList(splash.get()::read, new MyXMLHandler(app)::read, glavni.get()::read)) {
			// on a thread of its own, so that a read that never ends fails the test
			FutureTask<String> f = new FutureTask<>(() -> citac.apply("prazan"));
			Thread t = new Thread(f);
			t.setDaemon(true);
			t.start();
			assertEquals("", f.get(10, TimeUnit.SECONDS));
		}
	}

	@Test
	public void bezServeraSeIpakOtvaraGlavniEkran() throws Exception {
		inicijalizuj();
		// With no server the feed cannot be fetched, yet the main screen still opens, with an
		// empty station table.
		assertTrue(new DatabaseRadioStanica(app).vratiSveStanice().isEmpty());
	}

	@Test
	public void brojPovratakaRastePosleZaustavljanjaANePosleInfoDijaloga() throws Exception {
		ActivityController<FragmentChangeActivity> c = Robolectric.buildActivity(FragmentChangeActivity.class).setup();
		c.pause().stop();
		// Robolectric's clock moves 400 ms while the activity is stopped, and the resume is
		// expected to write 1 to mobCValue. Leaving for the info dialog and coming back through
		// its cancel button must keep the count at 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		c.restart().resume();
		assertEquals("1", procitaj("mobCValue"));
		c.get().infoIkonica.performClick();
		Intent info = shadowOf(app).getNextStartedActivity();
		c.pause().stop();
		AktivnostZaInfoDiajloge d = Robolectric.buildActivity(AktivnostZaInfoDiajloge.class, info).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		d.findViewById(R.id.dialog_cancel_button).performClick();
		c.restart().resume();
		assertEquals("1", procitaj("mobCValue"));
	}
}
