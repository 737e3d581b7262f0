/*
 * Immutable value pairing a string id with a display label and an int idx.
 */
package com.norbetec.steamcalc;

public class Function {
	public final String id;
	public final String label;
	public final int idx;
	
	public Function(String id, String label, int idx) {
		this.id = id;
		this.label = label;
		this.idx = idx;
	}
}
