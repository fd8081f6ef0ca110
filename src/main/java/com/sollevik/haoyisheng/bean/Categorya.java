/*
 * Plain data of one category-tab item, filled by Gson; DynamicAdapter shows its title, describe
 * and img.
 */
package com.sollevik.haoyisheng.bean;

/**
 * An item of a category tab.
 */
public class Categorya {

	private String id;
	private String title;
	private String describe;
	private String img;
	private String name;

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
}
