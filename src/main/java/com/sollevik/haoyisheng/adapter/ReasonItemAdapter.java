/*
 * Holds a growing list of items for a list view and draws each one into a reason_item1 row.
 * Subclasses only choose which strings of an item go into the heading, the description and the
 * image URL. Pages are appended with addData and the list is emptied with clearAdapter. Images
 * load asynchronously through the shared ImageLoader.
 */
package com.sollevik.haoyisheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollevik.haoyisheng.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * A paged list of items shown in reason_item1 rows: a heading, a description and an image.
 */
public abstract class ReasonItemAdapter<T> extends BaseAdapter {

	private Context context;
	private ArrayList<T> list = new ArrayList<T>();

	public ReasonItemAdapter(Context context) {
		this.context = context;
	}

	protected abstract String heading(T item);

	protected abstract String describe(T item);

	protected abstract String img(T item);

	/** Adds a page of items after those already shown. */
	public void addData(ArrayList<T> items) {
		// Unlike clearAdapter, this does not call notifyDataSetChanged, so the caller notifies the
		// list once the page is in.
		list.addAll(items);
	}

	public void clearAdapter() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused. A recycled convertView already holds the layout, and the code below
		// overwrites every field, so nothing of the old item shows through.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.reason_item1, null);
		}
		T item = list.get(position);
		((TextView) convertView.findViewById(R.id.reason_item_text1)).setText(heading(item));
		((TextView) convertView.findViewById(R.id.reason_item_text2)).setText(describe(item));
		ImageLoader.getInstance().displayImage(img(item),
				(ImageView) convertView.findViewById(R.id.reason_item_img));
		return convertView;
	}
}
