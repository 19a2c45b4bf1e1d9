/*
 * Stand-in for the licence library (com.pain.utils.Pain) that the app links against; written for
 * this project with only the members the app calls. It has no licence server and no keys: every
 * activation key is refused.
 */
package com.pain.utils;

public class Pain {

	/** Checks an activation key against the transaction and device ids: always refused here. */
	public boolean claveValida(String tran, String udiden, String dato) {
		return false;
	}

	/** A text computed from the input (no cipher): the hex of its hash code. */
	public String encripta_dato(String dato) {
		return Integer.toHexString(dato.hashCode()).toUpperCase();
	}
}
