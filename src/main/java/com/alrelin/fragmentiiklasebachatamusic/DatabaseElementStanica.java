package com.alrelin.fragmentiiklasebachatamusic;

/**
 * Jedna radio stanica iz feed-a ili iz baze. Tekstualna polja pocinju kao "", nikad null.
 */
public class DatabaseElementStanica {
	public int ID;
	public String IME = "";
	public String STREAM = "";
	public String LINK_SLIKE = "";
	public String website = "";
	public String tagovi = "";
	public String aktivna = "";
	public String datumZadnjegUpdate_a = "";
	// Ime fajla slike u files/<app_name>/
	public String adresaSlike = "";

	public DatabaseElementStanica() {
	}

	/** Zadnji segment linka slike, npr. "http://host/slika/2.png" -> "2.png". */
	public static String imeSlikeIzLinka(String link) {
		return link.substring(link.lastIndexOf('/') + 1);
	}
}
