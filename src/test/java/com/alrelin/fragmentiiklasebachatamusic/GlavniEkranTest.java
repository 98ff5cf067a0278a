/*
 * Drives the main screen end to end under Robolectric with the stub radio server running. Before
 * each test the static fields of SvcNotif and FragmentChangeActivity are reset, so values left by
 * an earlier test cannot carry over. The app is then launched from its launcher entry through to
 * the main activity. The tests check the sliding station menu, the service status broadcasts, the
 * favourite and bad-stream buttons, and the intents started by the info, widget, rate and
 * more-apps buttons.
 */
package com.alrelin.fragmentiiklasebachatamusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.util.List;
import mar.radio.charts.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import radioserver.RadioServer;

@RunWith(RobolectricTestRunner.class)
public class GlavniEkranTest {
	RadioServer server;
	Application app;
	FragmentChangeActivity g;
	List<DatabaseElementStanica> st;

	@Before
	public void pokreni() throws Exception {
		SvcNotif.prethodnopustena = -1;
		SvcNotif.mojaKontrolnaPromenljivaDaLiImaZvuka = false;
		FragmentChangeActivity.fd = null;
		server = new RadioServer(RadioServer.PODRAZUMEVANI_PORT);
		server.start();
		app = RuntimeEnvironment.getApplication();
		g = PokretanjeAplikacijeTest.pokreniDoGlavnogEkrana();
		st = new DatabaseRadioStanica(app).vratiSveStanice();
		// This is set after the launch because the ID only exists once the feed is stored. The
		// favourite, bad-stream and station-name checks all expect the station at index 1 to be
		// the current one.
		SvcNotif.prethodnopustena = st.get(1).ID;
	}

	@After
	public void ugasi() { server.stop(); }

	void klik(int id) { g.findViewById(id).performClick(); idle(); }
	/**
	 * Runs every task already queued on the main looper, so that work posted by click handlers and
	 * received broadcasts takes effect before the asserts.
	 */
	void idle() { shadowOf(Looper.getMainLooper()).idle(); }
	String tekst(int id) { return ((TextView) g.findViewById(id)).getText().toString(); }
	/**
	 * Each call takes one recorded activity intent off the queue, so calls must follow the starts
	 * in the same order.
	 */
	Intent sledeci() { return shadowOf(app).getNextStartedActivity(); }

	@Test
	public void meniPokazujeStaniceIBiranjePustaStanicuIZatvaraMeni() {
		ListView meni = (ListView) g.findViewById(android.R.id.list);
		assertEquals(3, st.size());
		for (int i = 0; i < 3; i++) assertEquals(st.get(i).IME, meni.getAdapter().getItem(i));
		assertSame(FragmentChangeActivity.fd, g.getSupportFragmentManager().findFragmentById(R.id.content_frame));
		View sm = g.getSlidingMenu();
		long t = SystemClock.uptimeMillis();
		// Fakes a drag with action codes 0, 2 and 1, which are DOWN, MOVE and UP. Only DOWN starts
		// at x = 1, and the other two use the full width, so the drag runs from the left edge
		// across and should open the menu.
		for (int e : new int[] {0, 2, 1}) sm.dispatchTouchEvent(MotionEvent.obtain(t, t, e, e == 0 ? 1 : sm.getWidth(), 10, 0));
		assertTrue(meni.isShown());
		// Picking row 2 should broadcast a play request carrying that station's ID, read from the
		// last recorded broadcast, and should close the menu.
		meni.performItemClick(null, 2, 2);
		idle();
		List<Intent> b = shadowOf(app).getBroadcastIntents();
		Intent play = b.get(b.size() - 1);
		assertEquals(SvcNotif.ACT_PLAY_URL, play.getAction());
		assertEquals(st.get(2).ID, play.getIntExtra("idStaniceZaPlay", -1));
		assertFalse(meni.isShown());
	}

	@Test
	public void porukeServisaPokazujuLoaderAnimacijuImeIInfo() {
		// Status messages arrive as the tralalajko action with a some_msg extra. StanicaStartovana
		// should show the loader. StanicaAktivna, sent after the sound flag is set, should start
		// the animation, show the station name and hide the loader.
		app.sendBroadcast(new Intent("tralalajko").putExtra("some_msg", "StanicaStartovana"));
		idle();
		assertEquals(View.VISIBLE, g.findViewById(R.id.loader).getVisibility());
		SvcNotif.mojaKontrolnaPromenljivaDaLiImaZvuka = true;
		app.sendBroadcast(new Intent("tralalajko").putExtra("some_msg", "StanicaAktivna"));
		idle();
		assertNotNull(((KlasaAplikacije) app).animacija2);
		assertEquals(st.get(1).IME, tekst(R.id.ime_stanice));
		assertEquals(View.GONE, g.findViewById(R.id.loader).getVisibility());
		SvcNotif.vrednostZaPrikaz = "Naslov pesme";
		app.sendBroadcast(new Intent("informacije_o_streamu"));
		idle();
		assertEquals("Naslov pesme", tekst(R.id.info_stanice));
	}

	@Test
	public void favoritILosStreamSeCuvaju() {
		DatabaseRadioStanica db = new DatabaseRadioStanica(app);
		klik(R.id.favorit);
		assertTrue(db.isFavorite(st.get(1).ID));
		klik(R.id.favorit);
		assertFalse(db.isFavorite(st.get(1).ID));
		klik(R.id.dugme_los_stream);
		// Reads the losStream column of the current station with raw SQL and expects the text 1.
		Cursor c = db.getReadableDatabase().rawQuery("select losStream from stanice where ID=" + st.get(1).ID, null);
		c.moveToFirst();
		assertEquals("1", c.getString(0));
		assertEquals(app.getString(R.string.hvala), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void infoIWidgetDijaloziIPrivatnost() {
		// The info icon is in the action bar's custom view rather than the activity layout, so it
		// is looked up there.
		g.getActionBar().getCustomView().findViewById(R.id.next_ili_animacija).performClick();
		Intent info = sledeci();
		assertEquals(AktivnostZaInfoDiajloge.class.getName(), info.getComponent().getClassName());
		assertEquals("info", info.getStringExtra("staZove"));
		// The recorded intent is replayed into a real AktivnostZaInfoDiajloge so that its privacy
		// text can be clicked. That click should start a VIEW intent for the policy page.
		Robolectric.buildActivity(AktivnostZaInfoDiajloge.class, info).setup().get().findViewById(R.id.txtPrivacy).performClick();
		Intent p = sledeci();
		assertEquals(Intent.ACTION_VIEW, p.getAction());
		assertEquals("https://privacy.example/policy", p.getDataString());
		klik(R.id.dugme_widget);
		assertEquals("widget", sledeci().getStringExtra("staZove"));
	}

	@Test
	public void oceniIViseAplikacijaOtvarajuProdavnicu() {
		klik(R.id.dugme_oceni);
		assertEquals("market://details?id=com.rallavo.dancemusic", sledeci().getDataString());
		klik(R.id.dugme_vise_aplikacija);
		assertEquals("market://search?q=pub:\"Rallavo\"", sledeci().getDataString());
		// Until here Robolectric recorded started intents without checking for a handler. With
		// checks on, nothing handles market: URIs, and the registered component handles only https
		// VIEW intents. The rate button is therefore expected to open the store's web page
		// instead.
		shadowOf(app).checkActivities(true);
		IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		f.addDataScheme("https");
		ComponentName b = new ComponentName("b", "b.B");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(b);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(b, f);
		klik(R.id.dugme_oceni);
		assertEquals("https://play.google.com/store/apps/details?id=com.rallavo.dancemusic", sledeci().getDataString());
	}
}
