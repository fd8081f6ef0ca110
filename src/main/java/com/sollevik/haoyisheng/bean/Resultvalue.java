/*
 * Carries whichever lists a reply holds, under JSON keys named like the fields, plus a single
 * Disease. Gson leaves absent keys null, so a reader must check a list before using it.
 */
package com.sollevik.haoyisheng.bean;

import java.util.ArrayList;

/**
 * The values of a reply; each list is absent when the reply holds none.
 */
public class Resultvalue {

	private ArrayList<Selkeyword> selkeyword;
	private ArrayList<Articlec> articlec;
	private ArrayList<Categorya> categorya;
	private ArrayList<Categoryd> categoryd;
	private Disease disease;

	public ArrayList<Selkeyword> getSelkeyword() {
		return selkeyword;
	}

	public ArrayList<Articlec> getArticlec() {
		return articlec;
	}

	public ArrayList<Categorya> getCategorya() {
		return categorya;
	}

	public ArrayList<Categoryd> getCategoryd() {
		return categoryd;
	}

	public Disease getDisease() {
		return disease;
	}
}
