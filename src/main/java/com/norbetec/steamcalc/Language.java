/*
 * Immutable value holding only a language's display label.
 */
package com.norbetec.steamcalc;

public class Language {
	public final String label;
	
	public Language(String label) {
		this.label = label;
	}
}
