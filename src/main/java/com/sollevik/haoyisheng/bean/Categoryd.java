/*
 * Plain data of one expert, filled by Gson; ProfessorAdapter1 shows its name as the heading, with
 * describe and img.
 */
package com.sollevik.haoyisheng.bean;

/**
 * An expert of a tab of the expert lists.
 */
public class Categoryd {

	private String id;
	private String name;
	private String title;
	private String describe;
	private String img;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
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
}
