package com.norbetec.steamcalc;

/**
 * One selectable item of an item-list term. The id is its position in the engine's item list.
 */
public class Item {
	public final int id;
	public final String label;

	public Item(int id, String label) {
		this.id = id;
		this.label = label;
	}
}
