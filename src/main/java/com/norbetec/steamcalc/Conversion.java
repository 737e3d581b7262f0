/*
 * Immutable record pairing an int id with a display label and an int idx.
 */
package com.norbetec.steamcalc;

public class Conversion {
	public final int id;
	public final String label;
	public final int idx;
	
	public Conversion(int id, String label, int idx) {
		this.id = id;
		this.label = label;
		this.idx = idx;
	}
}
