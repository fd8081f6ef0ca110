/*
 * A plain ScrollView subtype with only the constructor that layout inflation calls, so it can only
 * be created from XML.
 */
package com.sollevik.haoyisheng.qdyviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view that holds the search results.
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
