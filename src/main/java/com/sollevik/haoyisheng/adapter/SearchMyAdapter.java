/*
 * Lists suggestion strings in the platform's one-line rows; refreshData swaps in a new list and
 * redraws.
 */
package com.sollevik.haoyisheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The keyword suggestions under the search box.
 */
public class SearchMyAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public SearchMyAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	public void refreshData(List<String> list) {
		// The list is kept as given, not copied, so later changes by the caller show at the next
		// redraw; a null list makes getCount fail.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// In simple_list_item_1 the root view is itself the TextView, hence the cast below.
			convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView).setText(list.get(position));
		return convertView;
	}
}
