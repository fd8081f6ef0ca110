/*
 * Maps a Categoryd onto the shared row of ReasonItemAdapter: the expert's name, not the title, is
 * the heading, with describe under it and img as the picture.
 */
package com.sollevik.haoyisheng.adapter;

import android.content.Context;

import com.sollevik.haoyisheng.bean.Categoryd;

/**
 * The experts of a tab of the expert lists, shown by name as in the search results.
 */
public class ProfessorAdapter1 extends ReasonItemAdapter<Categoryd> {

	public ProfessorAdapter1(Context context) {
		super(context);
	}

	@Override
	protected String heading(Categoryd item) {
		return item.getName();
	}

	@Override
	protected String describe(Categoryd item) {
		return item.getDescribe();
	}

	@Override
	protected String img(Categoryd item) {
		return item.getImg();
	}
}
