/*
 * Plain data of one disease, filled by Gson from a reply.
 */
package com.sollevik.haoyisheng.bean;

/**
 * A disease of the disease library.
 */
public class Disease {

	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
