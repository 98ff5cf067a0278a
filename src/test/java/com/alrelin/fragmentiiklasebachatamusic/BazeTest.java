/*
 * Checks the two SQLite helpers against Robolectric's application context. The station table is
 * expected to update rows by station name when a feed is saved again, keeping each station's
 * favourite and alarm state. The widget table is expected to add rows, look them up by widget ID
 * and delete them.
 */
package com.alrelin.fragmentiiklasebachatamusic;

import static org.junit.Assert.*;

import android.content.Context;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BazeTest {
	Context app = RuntimeEnvironment.getApplication();

	/**
	 * Takes name and stream pairs in turn, so an odd count would read past the end at i + 1. Each
	 * image link ends in the pair's start index: the second pair gets 2.png, which is the image
	 * address the station test expects for B.
	 */
	static ArrayList<DatabaseElementStanica> feed(String... imeStrim) {
		ArrayList<DatabaseElementStanica> l = new ArrayList<>();
		for (int i = 0; i < imeStrim.length; i += 2) {
			DatabaseElementStanica s = new DatabaseElementStanica();
			s.IME = imeStrim[i];
			s.STREAM = imeStrim[i + 1];
			s.LINK_SLIKE = "http://h/slika/" + i + ".png";
			l.add(s);
		}
		return l;
	}

	@Test
	public void staniceIzFeedaSeAzurirajuPoImenu() {
		DatabaseRadioStanica b = new DatabaseRadioStanica(app);
		b.sacuvajStanice(feed("A", "s1", "B", "s2"));
		int idB = b.vratiSveStanice().get(1).ID;
		b.setFavorite(idB, true);
		b.setAlarmPostavljen(idB, "1");
		b.setTrenutnaVerzijaAlarma(idB, 7);
		// B moves to the second pair under the same name, so the asserts show whether its row, ID
		// and flags survive the update. C is new and is expected to be appended as the third row
		// with no favourite and no alarm.
		b.sacuvajStanice(feed("C", "s3", "B", "novi"));
		ArrayList<DatabaseElementStanica> sve = b.vratiSveStanice();
		assertEquals(3, sve.size());
		DatabaseElementStanica s = b.vratiStanicuSaId_ijem(idB);
		assertEquals("B", s.IME);
		assertEquals("novi", s.STREAM);
		assertEquals("2.png", s.adresaSlike);
		assertTrue(b.isFavorite(idB));
		assertTrue(b.daLiJeAlarmPostavljen(idB));
		assertEquals(7, b.vratiTrenutnuVerzijuAlarma(idB));
		assertEquals("C", sve.get(2).IME);
		assertFalse(b.isFavorite(sve.get(2).ID) || b.daLiJeAlarmPostavljen(sve.get(2).ID));
		b.setAlarmPostavljen(idB, "0");
		assertFalse(b.daLiJeAlarmPostavljen(idB));
		// An unknown ID is expected to give an element with an empty name and stream, not null.
		assertEquals("", b.vratiStanicuSaId_ijem(-1).IME);
		assertEquals("", b.vratiStanicuSaId_ijem(-1).STREAM);
		b.close();
	}

	@Test
	public void widgetRedoviSeDodajuCitajuIBrisu() {
		DatabaseHandler b = new DatabaseHandler(app);
		b.addContact(new DatabaseElement("5", "2"));
		b.addContact(new DatabaseElement("9", "3"));
		assertEquals("2", b.getContact(5).getPozicija());
		assertEquals("9", b.getAllContacts().get(1).getwidgetID());
		b.deleteContact(5);
		// The widget lookup, unlike the station lookup, is expected to return null for a missing
		// row.
		assertNull(b.getContact(5));
		assertEquals(1, b.getAllContacts().size());
		b.close();
	}
}
