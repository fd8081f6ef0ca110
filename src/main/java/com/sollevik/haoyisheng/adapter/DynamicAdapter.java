/*
 * Maps a Categorya onto the shared row of ReasonItemAdapter: its title as the heading, its
 * describe text under it and its img URL as the picture.
 */
package com.sollevik.haoyisheng.adapter;

import android.content.Context;

import com.sollevik.haoyisheng.bean.Categorya;

/**
 * The items of a category tab.
 */
public class DynamicAdapter extends ReasonItemAdapter<Categorya> {

	public DynamicAdapter(Context context) {
		super(context);
	}

	@Override
	protected String heading(Categorya item) {
		return item.getTitle();
	}

	@Override
	protected String describe(Categorya item) {
		return item.getDescribe();
	}

	@Override
	protected String img(Categorya item) {
		return item.getImg();
	}
}
