/*
 * Tests the playback service against the stub radio server under Robolectric. Each test stores the
 * feed through the initialisation screen, fakes the network state and creates SvcNotif. It then
 * sends play and stop broadcasts and watches the status broadcasts, static fields and notification
 * that follow. Work runs on both the main looper and the service's background looper, so the
 * helpers idle both. Stream data arrives over real sockets, so network effects are awaited by
 * polling with real sleeps.
 */
package com.alrelin.fragmentiiklasebachatamusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.*;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import mar.radio.charts.R;
import radioserver.RadioServer;

/** SvcNotif plays the stub radio server's stations (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class SviranjeTest {
	Application app = RuntimeEnvironment.getApplication();
	RadioServer server = new RadioServer(RadioServer.PODRAZUMEVANI_PORT);
	ServiceController<SvcNotif> svc;

	@Before
	public void pre() throws Exception {
		server.start();
		// Cleared so that a ringtone or status left by an earlier test cannot satisfy this test's
		// asserts.
		SvcNotif.ringtone = null;
		SvcNotif.playStatus = null;
		Robolectric.buildActivity(InicijalizujBazuAktivnost.class).setup();
		// Waits until initialisation has started the main screen, so the stations are in the
		// database before anything is played.
		PokretanjeAplikacijeTest.sledeciEkran();
		mreza(true);
		svc = Robolectric.buildService(SvcNotif.class).create();
	}

	// Robolectric's NetworkInfo has no type name; a device's WIFI and MOBILE have one
	void mreza(boolean ima) {
		for (int t = 0; t < 2; t++) {
			// Types 0 and 1 are ConnectivityManager's MOBILE and WIFI. Both are marked available,
			// and the last argument follows ima, so both networks go up or down together.
			NetworkInfo n = ShadowNetworkInfo.newInstance(null, t, 0, true, ima);
			ReflectionHelpers.setField(n, "mTypeName", t == 0 ? "MOBILE" : "WIFI");
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(t, n);
		}
	}

	@After
	public void posle() {
		server.stop();
		svc.destroy();
	}

	/**
	 * alarm is sent as pusten_iz_alarma. A non-zero value is what makes the no-network path sound
	 * an alarm tone in the alarm test.
	 */
	void pusti(int id, int alarm) {
		long t = System.nanoTime();
		app.sendBroadcast(new Intent(SvcNotif.ACT_PLAY_URL).putExtra("idStaniceZaPlay", id).putExtra("pusten_iz_alarma", alarm));
		shadowOf(Looper.getMainLooper()).idle();
		// the main thread does not wait for the previous stream to stop
		assertTrue(System.nanoTime() - t < 1_000_000_000L);
		idle(0);
	}

	// the main thread, then the service's own thread
	void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		// The background handler is read from the created service, so this helper works only after
		// svc has been created.
		shadowOf(svc.get().pozadinskiHandler.getLooper()).idle();
	}

	boolean stiglo(String akcija, String kljuc, String vr) {
		// Iterates over a copy so that a broadcast recorded from another thread during the scan
		// cannot disturb the loop.
		for (Intent i : new ArrayList<>(shadowOf(app).getBroadcastIntents()))
			if (akcija.equals(i.getAction()) && vr.equals(i.getStringExtra(kljuc))) return true;
		return false;
	}

	boolean poruka(String p) {
		return stiglo("tralalajko", "some_msg", p);
	}

	void dok(BooleanSupplier u) throws Exception {
		// Up to 200 rounds of idling both loopers and sleeping 50 ms of real time, about ten
		// seconds. The final assert makes a timeout fail the test.
		for (int i = 0; i < 200 && !u.getAsBoolean(); i++) {
			idle(0);
			Thread.sleep(50);
		}
		assertTrue(u.getAsBoolean());
	}

	Notification obavestenje() {
		// Looks up the notification posted under ID 37, giving null once it has been cancelled.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(37);
	}

	void svira(int id, String ime, String naslov) throws Exception {
		shadowOf(app).clearBroadcastIntents();
		pusti(id, 0);
		assertTrue(poruka("StanicaStartovana"));
		// Playback counts as working only when the station reports active and the ICY title sent
		// by the stub server has been rebroadcast as stream_title.
		dok(() -> poruka("StanicaAktivna") && stiglo("informacije_o_streamu", "stream_title", naslov));
		assertEquals(naslov, SvcNotif.vrednostZaPrikaz);
		// Inflates the notification's RemoteViews into a throwaway parent to read the station name
		// and title it shows.
		View v = obavestenje().contentView.apply(app, new FrameLayout(app));
		assertEquals(ime, ((TextView) v.findViewById(R.id.ime_stanice)).getText().toString());
		assertEquals(naslov, ((TextView) v.findViewById(R.id.info_stanice)).getText().toString());
	}

	@Test
	public void stanicaSviraDrugaJeMenjaStopJeGasi() throws Exception {
		svira(1, "Radio Dunav", "Mika Mikic - Pesma o Dunavu");
		svira(2, "Radio Morava", "Zika Zikic - Moravska zora");
		// the first stream stopped before the second started
		assertTrue(poruka("StanicaZaustavljena"));
		shadowOf(app).clearBroadcastIntents();
		app.sendBroadcast(new Intent(SvcNotif.ACT_STOP_PLAYER));
		dok(() -> poruka("StanicaZaustavljena"));
		assertEquals("-----", SvcNotif.vrednostZaPrikaz);
		assertNull(obavestenje());
		// With empty arguments, the notification title is expected to fall back to the app name.
		svc.get().showNotification("", "", "");
		assertEquals(app.getString(R.string.app_name), obavestenje().extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void bezMrezeTostIliAlarmskiZvukSaDijalogom() throws Exception {
		// With both networks down, a normal play shows a toast and starts nothing. The stopped
		// message comes only after 500 ms of looper time, not at once.
		mreza(false);
		pusti(1, 0);
		assertEquals(app.getString(R.string.nema_interneta), ShadowToast.getTextOfLatestToast());
		assertFalse(poruka("StanicaZaustavljena"));
		idle(500);
		assertTrue(poruka("StanicaZaustavljena"));
		assertFalse(poruka("StanicaStartovana"));
		assertNull(SvcNotif.ringtone);

		// a device's alarm sound, and its ringer (the Ringtone's stream) not silent
		ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo());
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		// An alarm play with no network is expected to sound the alarm tone and open
		// DijalogAktivnost. The new-task flag is needed because the activity is started from the
		// service rather than from an activity. The dialog's button must stop the tone and finish
		// the dialog.
		pusti(1, 5);
		assertTrue(SvcNotif.ringtone.isPlaying());
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(DijalogAktivnost.class.getName(), i.getComponent().getClassName());
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Activity d = Robolectric.buildActivity(DijalogAktivnost.class, i).setup().get();
		d.findViewById(R.id.dugme_ugasi_alarm).performClick();
		assertFalse(SvcNotif.ringtone.isPlaying());
		assertTrue(d.isFinishing());
	}

	@Test
	public void bezStrimaNistaTihiStrimGasiTajmer() throws Exception {
		// No station has ID 99, so nothing should start.
		pusti(99, 0);
		assertFalse(poruka("StanicaStartovana"));
		// Points station 1 at the stub's silent path, which sends headers and no audio. The
		// service is expected to give up after 10 s of looper time, 9000 plus 1000 ms, and never
		// report the station active.
		new DatabaseRadioStanica(app).getWritableDatabase().execSQL("UPDATE stanice SET STREAM='http://localhost:8765/tiho' WHERE ID=1");
		pusti(1, 0);
		assertTrue(poruka("StanicaStartovana"));
		dok(SvcNotif::DaLiSvira);
		idle(9000);
		assertFalse(poruka("StanicaZaustavljena"));
		idle(1000);
		assertTrue(poruka("StanicaZaustavljena"));
		dok(() -> !SvcNotif.DaLiSvira());
		assertFalse(poruka("StanicaAktivna"));
	}

	@Test
	public void pozivUtisavaPaPostepenoVracaZvuk() throws Exception {
		AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// nothing playing: the call leaves the volume as it is
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle(2000);
		assertEquals(3, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		SvcNotif.mojaKontrolnaPromenljivaDaLiImaZvuka = true;
		// With sound on, ringing mutes music at once. After the call goes idle the volume stays 0
		// for at least 900 ms before it is restored.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		idle(0);
		assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle(900);
		assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		long t = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// three steps of 500 ms, off the main thread
		assertTrue(System.nanoTime() - t < 1_000_000_000L);
		// Idling the service looper runs the restore steps, which sleep in real time. By the time
		// it returns at least 1.4 s must have passed and the volume must be back at 3.
		idle(0);
		assertTrue(System.nanoTime() - t >= 1_400_000_000L);
		assertEquals(3, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
