package com.custom.api;

/**
 * One main-page entry: the key names the Controller method to call, the value is the label.
 */
public class MainPageEntry {

	private String keyString;
	private String valString;
	/**
	 * Stays 0 until setResourceId is called; the constructor does not set it.
	 */
	private int resourceId;

	public MainPageEntry(String key, String value) {
		keyString = key;
		valString = value;
	}

	public String getKeyString() {
		return keyString;
	}

	public String getValString() {
		return valString;
	}

	public void setResourceId(int id) {
		resourceId = id;
	}
}
