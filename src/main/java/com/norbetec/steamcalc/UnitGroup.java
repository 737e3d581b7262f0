/*
 * Immutable display label for one unit group choice.
 */
package com.norbetec.steamcalc;

public class UnitGroup {
	public final String label;

	public UnitGroup(String label) {
		this.label = label;
	}
}
