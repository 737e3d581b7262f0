/*
 * Immutable pairing of a unit's position with its display label.
 */
package com.norbetec.steamcalc;

public class Unit {
	public final int id;
    public final String label;
	
	public Unit(int id, String label) {
		this.id = id;
		this.label = label;
	}
}
