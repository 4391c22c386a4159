package com.custom.api;

/**
 * Names shared by the content lists: the folder thumbnail and the "new" markers stripped from
 * shown names.
 */
public class Constants {

	/**
	 * A folder's icon file; CategoryActivity never lists it as a row.
	 */
	public static final String THUMB_PNG = "thumb.png";
	public static final String SLASH = "/";
	public static final String NEW_TEXT = "new";
	public static final String NEW_UPPER_TEXT = "NEW";
	public static final String NEW_CAMEL_TEXT = "New";
	public static final String EMPTY_STRING = "";
}
