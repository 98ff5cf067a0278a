/*
 * Drives the alarm, the sleep timer and the home-screen widget end to end with Robolectric against
 * a local RadioServer. Each test starts on the main screen with the second stored station as last
 * played and sound flagged on. Helpers click views, drain the main looper, fire scheduled
 * PendingIntents and capture the services or broadcasts those cause. The tests check that a
 * cancelled or outdated alarm or timer does nothing while the current one reaches the player. The
 * widget test configures a widget, checks its label, icon and stored row, then rebuilds and
 * deletes it.
 */
package com.alrelin.fragmentiiklasebachatamusic;

import static android.app.AlarmManager.RTC_WAKEUP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.appwidget.AppWidgetManager;
import android.content.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.lang.reflect.Field;
import java.util.*;
import java.util.function.Predicate;
import mar.radio.charts.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import radioserver.RadioServer;

@RunWith(RobolectricTestRunner.class)
public class AlarmTajmerWidgetTest {
	/**
	 * The server runs only between pre and posle.
	 */
	RadioServer s = new RadioServer(RadioServer.PODRAZUMEVANI_PORT);
	Application app = RuntimeEnvironment.getApplication();
	ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService("alarm"));
	DatabaseRadioStanica b = new DatabaseRadioStanica(app);
	FragmentChangeActivity g;
	DatabaseElementStanica st;

	@Before
	public void pre() throws Exception {
		s.start();
		g = PokretanjeAplikacijeTest.pokreniDoGlavnogEkrana();
		// Index 1 is the second station by ID; the widget test also expects it at list position 1.
		st = b.vratiSveStanice().get(1);
		SvcNotif.prethodnopustena = st.ID;
		SvcNotif.mojaKontrolnaPromenljivaDaLiImaZvuka = true;
	}

	@After
	public void posle() {
		s.stop();
	}

	void idle() {
		// Runs everything queued on the main looper, such as work posted by click handlers and
		// delivered broadcasts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void klik(View v) {
		v.performClick();
		idle();
	}

	static View nadji(View v, Predicate<View> p) {
		if (p.test(v)) return v;
		// Depth-first search: the first match in child order wins, and the result is null if
		// nothing matches.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = nadji(((ViewGroup) v).getChildAt(i), p);
			if (r != null) return r;
		}
		return null;
	}

	/** Fires the PendingIntent as the system does; returns the service it started, if any. */
	Intent okini(PendingIntent p) throws Exception {
		// Clearing first means the returned service and later poslato calls see only what this
		// firing caused.
		shadowOf(app).clearStartedServices();
		shadowOf(app).clearBroadcastIntents();
		p.send();
		idle();
		// The result is null when the fired alarm started no service.
		return shadowOf(app).getNextStartedService();
	}

	Intent poslato(String akcija) {
		// Returns the first broadcast with that action, or null.
		for (Intent i : shadowOf(app).getBroadcastIntents()) if (akcija.equals(i.getAction())) return i;
		return null;
	}

	void potvrdi() {
		klik(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
	}

	PendingIntent alarm() {
		klik(g.findViewById(R.id.dugme_alarm));
		View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		Calendar c = Calendar.getInstance();
		// Sets tomorrow at 07:30:00.000, so the expected trigger time is exact and in the future.
		// The get calls below use Calendar field numbers 1, 2 and 5, which are YEAR, MONTH and
		// DATE.
		c.add(Calendar.DATE, 1);
		c.set(Calendar.HOUR_OF_DAY, 7);
		c.set(Calendar.MINUTE, 30);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		((DatePicker) nadji(d, v -> v instanceof DatePicker)).updateDate(c.get(1), c.get(2), c.get(5));
		TimePicker t = (TimePicker) nadji(d, v -> v instanceof TimePicker);
		t.setHour(7);
		t.setMinute(30);
		// The dialog's confirm button is found by its text, Set.
		klik(nadji(d, v -> v instanceof Button && "Set".equals(((Button) v).getText().toString())));
		ShadowAlarmManager.ScheduledAlarm a = am.getNextScheduledAlarm();
		assertEquals(RTC_WAKEUP, a.type);
		assertEquals(c.getTimeInMillis(), a.triggerAtTime);
		Intent i = shadowOf(a.operation).getSavedIntent();
		assertEquals(OnAlarmReceiver.class.getName(), i.getComponent().getClassName());
		assertEquals(st.ID, i.getIntExtra("BR_ZVUKA", 0));
		// The scheduled intent carries the station's current alarm version, which OnAlarmReceiver
		// compares on delivery.
		assertEquals(b.vratiTrenutnuVerzijuAlarma(st.ID), i.getIntExtra("verzija", 0));
		assertTrue(b.daLiJeAlarmPostavljen(st.ID));
		return a.operation;
	}

	@Test
	public void alarmPustaStanicuAOtkazanIliZastaroNista() throws Exception {
		// a fresh static wake lock, so its count is only this test's
		Field f = WakeIntentService.class.getDeclaredField("lockStatic");
		f.setAccessible(true);
		f.set(null, null);
		// Alarm a is set, then cancelled through the alarm button and confirmation. That clears
		// the flag, so firing a starts nothing.
		PendingIntent a = alarm();
		klik(g.findViewById(R.id.dugme_alarm));
		potvrdi();
		assertFalse(b.daLiJeAlarmPostavljen(st.ID));
		assertNull(okini(a));
		// A new alarm n sets the flag again. Firing a still starts nothing, which shows the stored
		// version no longer equals a's.
		PendingIntent n = alarm();
		assertNull(okini(a));
		// n starts AlarmService once and clears the flag, so firing n a second time starts
		// nothing.
		Intent svc = okini(n);
		assertEquals(AlarmService.class.getName(), svc.getComponent().getClassName());
		assertFalse(b.daLiJeAlarmPostavljen(st.ID));
		assertNull(okini(n));
		// With sound flagged on, broadcast 1 is a stop before the play at index 2, which carries
		// st and pusten_iz_alarma 5. With sound off, the last line expects the play already at
		// index 1.
		List<Intent> br = servis(svc);
		assertEquals(SvcNotif.ACT_STOP_PLAYER, br.get(1).getAction());
		Intent p = br.get(2);
		assertEquals(SvcNotif.ACT_PLAY_URL, p.getAction());
		assertEquals(st.ID, p.getIntExtra("idStaniceZaPlay", 0));
		assertEquals(5, p.getIntExtra("pusten_iz_alarma", 0));
		SvcNotif.mojaKontrolnaPromenljivaDaLiImaZvuka = false;
		assertEquals(SvcNotif.ACT_PLAY_URL, servis(okini(alarm())).get(1).getAction());
	}

	/** Runs AlarmService with the intent; waits until it has done its work and let the wake lock go. */
	List<Intent> servis(Intent svc) throws Exception {
		// The receiver acquired this lock before starting the service, and the service must
		// release it.
		PowerManager.WakeLock w = ShadowPowerManager.getLatestWakeLock();
		assertTrue(w.isHeld());
		Robolectric.buildService(AlarmService.class, svc).create().startCommand(0, 1);
		// Polls up to 200 times at 50 ms each, 10 seconds in all, because AlarmService works off
		// the test thread.
		for (int i = 0; i < 200 && w.isHeld(); i++) Thread.sleep(50);
		assertFalse(w.isHeld());
		return shadowOf(app).getBroadcastIntents();
	}

	PendingIntent tajmer() {
		klik(g.findViewById(R.id.dugme_sleep));
		Intent i = shadowOf(app).getNextStartedActivity();
		Activity d = Robolectric.buildActivity(AktivnostZaInfoDiajloge.class, i).setup().get();
		View t = d.findViewById(R.id.timer_wheel);
		// Event codes 0, 2 and 1 are DOWN, MOVE and UP. The wheel is pressed at mid height and
		// released a third of the height higher, a drag for which the test expects 15 min.
		float h = t.getHeight() / 3f, y = t.getHeight() / 2f;
		for (int e : new int[] {0, 2, 1}) t.dispatchTouchEvent(MotionEvent.obtain(0, 0, e, 9, e == 0 ? y : y - h, 0));
		klik(d.findViewById(R.id.dialog_time_button));
		assertTrue(d.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" 15 min"));
		ShadowAlarmManager.ScheduledAlarm a = am.getNextScheduledAlarm();
		assertEquals(RTC_WAKEUP, a.type);
		// 900000 ms is 15 minutes, with 5 seconds of tolerance.
		assertEquals(System.currentTimeMillis() + 900000, a.triggerAtTime, 5000);
		assertEquals(SleeptimerReceiver.class.getName(), shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
		return a.operation;
	}

	@Test
	public void tajmerGasiPlejerAOtkazanNista() throws Exception {
		// After the second sleep click and confirmation, firing the old timer must send no stop. A
		// fresh timer then stops the player and writes sleepOn back to "0".
		PendingIntent a = tajmer();
		klik(g.findViewById(R.id.dugme_sleep));
		potvrdi();
		okini(a);
		assertNull(poslato(SvcNotif.ACT_STOP_PLAYER));
		okini(tajmer());
		assertNotNull(poslato(SvcNotif.ACT_STOP_PLAYER));
		assertEquals("0", g.read("sleepOn"));
	}

	TextView natpis(AppWidgetManager m, int w) {
		return (TextView) shadowOf(m).getViewFor(w).findViewById(R.id.widget1label);
	}

	void pusti(AppWidgetManager m, int w) {
		shadowOf(app).clearBroadcastIntents();
		klik(shadowOf(m).getViewFor(w).findViewById(R.id.button));
		assertEquals(st.ID, poslato(SvcNotif.ACT_PLAY_URL).getIntExtra("idStaniceZaPlay", 0));
	}

	int boja(View v, int id) {
		// The top-left pixel of the image's bitmap serves as a cheap fingerprint for comparing
		// icons.
		return ((BitmapDrawable) ((ImageView) v.findViewById(id)).getDrawable()).getBitmap().getPixel(0, 0);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void widgetPustaIzabranuStanicu() throws Exception {
		AppWidgetManager m = AppWidgetManager.getInstance(app);
		int w = shadowOf(m).createWidget(ExampleAppWidgetProvider.class, R.layout.widget1);
		ListActivity k = Robolectric.buildActivity(AppWidgetConfigure.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, w)).setup().get();
		ListView l = k.getListView();
		// The feed served in this test holds three stations, with st at position 1.
		assertEquals(3, l.getCount());
		assertEquals(st.IME, l.getItemAtPosition(1));
		// The first two station images must differ, so the widget icon check proves which station
		// was chosen.
		int slika = boja(l.getChildAt(1), R.id.ikonicaStanice);
		assertNotEquals(boja(l.getChildAt(0), R.id.ikonicaStanice), slika);
		l.performItemClick(null, 1, 1);
		assertEquals(st.IME, natpis(m, w).getText().toString());
		assertEquals(slika, boja(shadowOf(m).getViewFor(w), R.id.imageViewSound));
		// The widget row stores the station ID as text.
		assertEquals("" + st.ID, new DatabaseHandler(app).getContact(w).getPozicija());
		assertEquals(Activity.RESULT_OK, shadowOf(k).getResultCode());
		assertEquals(w, shadowOf(k).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertTrue(k.isFinishing());
		pusti(m, w);
		// Recreating views on update starts from a blank layout, so the label reads empty until
		// onUpdate rebuilds it from the stored row.
		shadowOf(m).setAlwaysRecreateViewsDuringUpdate(true);
		m.updateAppWidget(w, new RemoteViews(app.getPackageName(), R.layout.widget1));
		assertEquals("", natpis(m, w).getText().toString());
		new ExampleAppWidgetProvider().onUpdate(app, m, new int[] {w});
		assertEquals(st.IME, natpis(m, w).getText().toString());
		pusti(m, w);
		// onDeleted must remove the widget's row from DatabaseHandler.
		new ExampleAppWidgetProvider().onDeleted(app, new int[] {w});
		assertNull(new DatabaseHandler(app).getContact(w));
	}
}
