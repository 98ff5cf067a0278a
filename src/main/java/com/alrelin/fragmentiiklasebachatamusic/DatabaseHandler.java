/*
 * Stores one row per home-screen widget in an SQLite table, keyed by the widget id, with the ID of
 * the station it plays kept as text. addContact writes or replaces a widget's row. getContact and
 * getAllContacts read rows back as DatabaseElement objects, and deleteContact removes one. Each
 * method opens the database itself through SQLiteOpenHelper, so callers need no setup call and no
 * set order of calls.
 */
package com.alrelin.fragmentiiklasebachatamusic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Baza widget-a: jedan red po widget-u, sa ID-jem stanice koju pusta.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "widgetiBaza";
	private static final String TABELA = "widgeti";
	private static final String KOLONA_WIDGET_ID = "widgetID";
	private static final String KOLONA_POZICIJA = "pozicija";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// widgetID is INTEGER PRIMARY KEY, so a second insert for the same widget conflicts, and
		// addContact relies on that conflict to replace the row instead of adding a duplicate.
		db.execSQL("CREATE TABLE " + TABELA + " ("
				+ KOLONA_WIDGET_ID + " INTEGER PRIMARY KEY, "
				+ KOLONA_POZICIJA + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising DATABASE_VERSION drops and recreates the table, which loses every stored widget
		// row.
		db.execSQL("DROP TABLE IF EXISTS " + TABELA);
		onCreate(db);
	}

	/** Upisuje widget; postojeci red za isti widget se zamenjuje. */
	public void addContact(DatabaseElement element) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KOLONA_WIDGET_ID, element.getwidgetID());
		values.put(KOLONA_POZICIJA, element.getPozicija());
		// CONFLICT_REPLACE removes the old row with the same widgetID and inserts the new one. For
		// example, writing widget 7 with station 3 after widget 7 with station 1 leaves a single
		// row, 7 -> 3.
		db.insertWithOnConflict(TABELA, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Vraca red za widget ili null ako ga nema. */
	public DatabaseElement getContact(int widgetId) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABELA, new String[] { KOLONA_WIDGET_ID, KOLONA_POZICIJA },
				KOLONA_WIDGET_ID + " = ?", new String[] { String.valueOf(widgetId) },
				null, null, null);
		try {
			// The key is the primary key, so at most one row matches; the finally closes the
			// cursor even after the return.
			if (cursor.moveToFirst())
				return new DatabaseElement(cursor.getString(0), cursor.getString(1));
			return null;
		} finally {
			cursor.close();
		}
	}

	public List<DatabaseElement> getAllContacts() {
		List<DatabaseElement> lista = new ArrayList<DatabaseElement>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABELA, new String[] { KOLONA_WIDGET_ID, KOLONA_POZICIJA },
				null, null, null, null, KOLONA_WIDGET_ID);
		try {
			while (cursor.moveToNext())
				lista.add(new DatabaseElement(cursor.getString(0), cursor.getString(1)));
		} finally {
			cursor.close();
		}
		return lista;
	}

	public void deleteContact(int widgetId) {
		SQLiteDatabase db = getWritableDatabase();
		// Deleting an id that has no row changes nothing and raises no error.
		db.delete(TABELA, KOLONA_WIDGET_ID + " = ?", new String[] { String.valueOf(widgetId) });
	}
}
