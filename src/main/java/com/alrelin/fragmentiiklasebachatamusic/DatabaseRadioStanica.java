/*
 * Keeps the stations read from the feed in one SQLite table, with per-station favourite,
 * alarm-set, alarm-version and bad-stream columns that the feed never writes. sacuvajStanice
 * merges a feed list by station name inside one transaction, so stations keep their ID and user
 * flags across feed reloads. The read methods turn rows back into DatabaseElementStanica objects,
 * with NULL text made empty. The flag getters and setters all go through vratiKolonu and azuriraj
 * and address a station by ID; flags are the text "1" or "0", and the alarm version is an integer.
 */
package com.alrelin.fragmentiiklasebachatamusic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Baza radio stanica iz feed-a, sa favorit, alarm i bad stream stanjem svake stanice.
 */
public class DatabaseRadioStanica extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "radioStaniceBaza";
	private static final String TABELA = "stanice";

	private static final String ID = "ID";
	private static final String IME = "IME";
	private static final String STREAM = "STREAM";
	private static final String LINK_SLIKE = "LINK_SLIKE";
	private static final String WEBSITE = "website";
	private static final String TAGOVI = "tagovi";
	private static final String AKTIVNA = "aktivna";
	private static final String DATUM_UPDATE = "datumZadnjegUpdate_a";
	private static final String ADRESA_SLIKE = "adresaSlike";
	private static final String FAVORIT = "favorit";
	private static final String ALARM_POSTAVLJEN = "alarmPostavljen";
	private static final String VERZIJA_ALARMA = "verzijaAlarma";
	private static final String LOS_STREAM = "losStream";

	public DatabaseRadioStanica(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The four user-state columns default to '0', so a row inserted without them still reads
		// as not favourite, no alarm, version 0 and stream fine.
		db.execSQL("CREATE TABLE " + TABELA + " ("
				+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ IME + " TEXT, "
				+ STREAM + " TEXT, "
				+ LINK_SLIKE + " TEXT, "
				+ WEBSITE + " TEXT, "
				+ TAGOVI + " TEXT, "
				+ AKTIVNA + " TEXT, "
				+ DATUM_UPDATE + " TEXT, "
				+ ADRESA_SLIKE + " TEXT, "
				+ FAVORIT + " TEXT DEFAULT '0', "
				+ ALARM_POSTAVLJEN + " TEXT DEFAULT '0', "
				+ VERZIJA_ALARMA + " INTEGER DEFAULT 0, "
				+ LOS_STREAM + " TEXT DEFAULT '0')");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Recreating the table drops all stations together with their favourite, alarm and
		// bad-stream state.
		db.execSQL("DROP TABLE IF EXISTS " + TABELA);
		onCreate(db);
	}

	/** Sve stanice, po ID-ju. */
	public ArrayList<DatabaseElementStanica> vratiSveStanice() {
		ArrayList<DatabaseElementStanica> lista = new ArrayList<DatabaseElementStanica>();
		SQLiteDatabase db = getReadableDatabase();
		// A null column list selects every column, and procitajStanicu then looks each one up by
		// name.
		Cursor cursor = db.query(TABELA, null, null, null, null, null, ID);
		try {
			while (cursor.moveToNext())
				lista.add(procitajStanicu(cursor));
		} finally {
			cursor.close();
		}
		return lista;
	}

	/** Stanica sa datim ID-jem; prazna stanica (nikad null) ako je nema. */
	public DatabaseElementStanica vratiStanicuSaId_ijem(int id) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABELA, null, ID + " = ?",
				new String[] { String.valueOf(id) }, null, null, null);
		try {
			if (cursor.moveToFirst())
				return procitajStanicu(cursor);
			// An unknown id yields a station with ID 0 and empty text fields, so callers can read
			// IME without a null check.
			return new DatabaseElementStanica();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Cuva stanice iz feed-a u jednoj transakciji. Stanica sa istim imenom se azurira (ID, favorit,
	 * alarm i bad stream ostaju), nova se dodaje. Svakom elementu liste upisuje sacuvani ID i
	 * adresaSlike.
	 */
	public void sacuvajStanice(ArrayList<DatabaseElementStanica> stanice) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (DatabaseElementStanica s : stanice) {
				// adresaSlike is derived before the write, so both the stored row and the caller's
				// object carry the image file name; for example, a link ending in /a/logo.jpg
				// gives logo.jpg.
				s.adresaSlike = DatabaseElementStanica.imeSlikeIzLinka(s.LINK_SLIKE);
				ContentValues values = new ContentValues();
				values.put(STREAM, s.STREAM);
				values.put(LINK_SLIKE, s.LINK_SLIKE);
				values.put(WEBSITE, s.website);
				values.put(TAGOVI, s.tagovi);
				values.put(AKTIVNA, s.aktivna);
				values.put(DATUM_UPDATE, s.datumZadnjegUpdate_a);
				values.put(ADRESA_SLIKE, s.adresaSlike);

				// Stations are matched by name, not by any feed id. If several rows share a name,
				// ordering by ID with a limit of 1 picks the lowest ID.
				String[] ime = new String[] { s.IME };
				Cursor cursor = db.query(TABELA, new String[] { ID }, IME + " = ?", ime,
						null, null, ID, "1");
				// -1 marks "no match"; AUTOINCREMENT IDs start at 1, so -1 cannot equal a real
				// row's ID.
				int postojeciId = -1;
				try {
					if (cursor.moveToFirst()) postojeciId = cursor.getInt(0);
				} finally {
					cursor.close();
				}

				if (postojeciId != -1) {
					// The update values leave out IME and the four user-state columns, so an
					// existing station keeps its favourite, alarm and bad-stream state.
					db.update(TABELA, values, ID + " = ?",
							new String[] { String.valueOf(postojeciId) });
					s.ID = postojeciId;
				} else {
					// Only a new row gets the name and explicit '0' flags.
					values.put(IME, ime[0]);
					values.put(FAVORIT, "0");
					values.put(ALARM_POSTAVLJEN, "0");
					values.put(VERZIJA_ALARMA, 0);
					values.put(LOS_STREAM, "0");
					// insertOrThrow throws instead of returning -1. The exception skips
					// setTransactionSuccessful, so endTransaction rolls back every station written
					// in this call.
					s.ID = (int) db.insertOrThrow(TABELA, null, values);
				}
			}
			// Without this mark, endTransaction rolls back every change made in the loop.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public boolean isFavorite(int id) {
		// A missing station gives null from vratiKolonu, which compares as not favourite.
		return "1".equals(vratiKolonu(id, FAVORIT));
	}

	public void setFavorite(int id, boolean favorit) {
		ContentValues values = new ContentValues();
		values.put(FAVORIT, favorit ? "1" : "0");
		azuriraj(id, values);
	}

	public boolean daLiJeAlarmPostavljen(int id) {
		return "1".equals(vratiKolonu(id, ALARM_POSTAVLJEN));
	}

	/** vrednost je "1" ili "0" */
	public void setAlarmPostavljen(int id, String vrednost) {
		ContentValues values = new ContentValues();
		values.put(ALARM_POSTAVLJEN, vrednost);
		azuriraj(id, values);
	}

	/** 0 ako stanice nema. */
	public int vratiTrenutnuVerzijuAlarma(int id) {
		String verzija = vratiKolonu(id, VERZIJA_ALARMA);
		// The INTEGER column is read as text and parsed, so a stored 3 comes back as "3" and then
		// 3; a missing row gives 0.
		return verzija == null ? 0 : Integer.parseInt(verzija);
	}

	public void setTrenutnaVerzijaAlarma(int id, int verzija) {
		ContentValues values = new ContentValues();
		values.put(VERZIJA_ALARMA, verzija);
		azuriraj(id, values);
	}

	/** vrednost je "1" ili "0" */
	public void setBadStream(int id, String vrednost) {
		ContentValues values = new ContentValues();
		values.put(LOS_STREAM, vrednost);
		azuriraj(id, values);
	}

	// Vrednost jedne kolone za stanicu, null ako stanice nema.
	private String vratiKolonu(int id, String kolona) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABELA, new String[] { kolona }, ID + " = ?",
				new String[] { String.valueOf(id) }, null, null, null);
		try {
			// Only the first row is read; ID is the primary key, so at most one row matches.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private void azuriraj(int id, ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		// An id with no row updates nothing, so setting a flag on a missing station is silently
		// ignored.
		db.update(TABELA, values, ID + " = ?", new String[] { String.valueOf(id) });
	}

	private DatabaseElementStanica procitajStanicu(Cursor c) {
		DatabaseElementStanica s = new DatabaseElementStanica();
		// Columns are looked up by name, so the read does not depend on the column order in CREATE
		// TABLE. The favourite, alarm and bad-stream columns are not copied into the object.
		s.ID = c.getInt(c.getColumnIndexOrThrow(ID));
		s.IME = tekst(c.getString(c.getColumnIndexOrThrow(IME)));
		s.STREAM = tekst(c.getString(c.getColumnIndexOrThrow(STREAM)));
		s.LINK_SLIKE = tekst(c.getString(c.getColumnIndexOrThrow(LINK_SLIKE)));
		s.website = tekst(c.getString(c.getColumnIndexOrThrow(WEBSITE)));
		s.tagovi = tekst(c.getString(c.getColumnIndexOrThrow(TAGOVI)));
		s.aktivna = tekst(c.getString(c.getColumnIndexOrThrow(AKTIVNA)));
		s.datumZadnjegUpdate_a = tekst(c.getString(c.getColumnIndexOrThrow(DATUM_UPDATE)));
		s.adresaSlike = tekst(c.getString(c.getColumnIndexOrThrow(ADRESA_SLIKE)));
		return s;
	}

	private static String tekst(String s) {
		// Turns NULL columns into "", which keeps every text field of the returned station
		// non-null.
		return s == null ? "" : s;
	}
}
