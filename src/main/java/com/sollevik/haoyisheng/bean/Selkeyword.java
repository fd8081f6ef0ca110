/*
 * One search keyword as Gson reads it, holding only its title.
 */
package com.sollevik.haoyisheng.bean;

/**
 * A keyword of the search library.
 */
public class Selkeyword {

	private String title;

	public String getTitle() {
		return title;
	}
}
