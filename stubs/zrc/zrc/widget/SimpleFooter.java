/*
 * Stand-in for zrc.widget.SimpleFooter, served by no package registry: the line at the end of a
 * ZrcListView that tells the load-more state, as the header does for the refresh.
 */
package zrc.widget;

import android.content.Context;

public class SimpleFooter extends SimpleHeader {

	public SimpleFooter(Context context) {
		super(context);
	}
}
