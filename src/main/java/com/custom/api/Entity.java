package com.custom.api;

import java.io.Serializable;

/**
 * One file or folder of the content in assets; it is passed to the next list in an Intent.
 */
public class Entity implements Serializable {

	/**
	 * Every field is a String, so the whole entity serializes into an Intent extra.
	 */
	private static final long serialVersionUID = 1L;

	private String fName;
	private String fPath;
	private String fParentPath;

	public Entity(String name, String parentPath) {
		fName = name;
		fParentPath = parentPath;
		// E.g. name "Health" under "totky" gives the path "totky/Health".
		fPath = parentPath + Constants.SLASH + name;
	}

	public String getfName() {
		return fName;
	}

	public String getfPath() {
		return fPath;
	}

	public String getfParentPath() {
		return fParentPath;
	}
}
