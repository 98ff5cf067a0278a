package com.alrelin.fragmentiiklasebachatamusic;

/**
 * Jedan widget: njegov id i ID stanice koju pusta (pozicija).
 */
public class DatabaseElement {
	private String widgetID;
	private String pozicija;

	public DatabaseElement(String widgetID, String pozicija) {
		this.widgetID = widgetID;
		this.pozicija = pozicija;
	}

	public String getwidgetID() {
		return widgetID;
	}

	public String getPozicija() {
		return pozicija;
	}
}
