/*
 * Immutable value holding a group's int id, display label, icon resource id and int idx, all set
 * once in the constructor.
 */
package com.norbetec.steamcalc;

public class FunctionGroup {
	public final int id;
	public final String label;
	public final int iconResId;
	public final int idx;
	
	public FunctionGroup(int id, String label, int iconResId, int idx) {
		this.id = id;
		this.label = label;
		this.iconResId = iconResId;
		this.idx = idx;
	}
}
