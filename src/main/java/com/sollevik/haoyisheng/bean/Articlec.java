/*
 * Plain data of one article, filled by Gson from the articlec list of a reply; there are only
 * getters, so fields missing from the JSON stay null.
 */
package com.sollevik.haoyisheng.bean;

/**
 * An article; name is its top category and nname its tab within it.
 */
public class Articlec {

	private String id;
	private String title;
	private String describe;
	private String img;
	private String name;
	private String nname;
	private String link;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescribe() {
		return describe;
	}

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public String getNname() {
		return nname;
	}

	public String getLink() {
		return link;
	}
}
