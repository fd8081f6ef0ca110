/*
 * Stand-in for zrc.widget.SimpleHeader, served by no package registry: the line at the top of a
 * ZrcListView that tells the refresh state, in the given text colour, with a circle of the given
 * colour while the list is busy.
 */
package zrc.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

public class SimpleHeader extends TextView {

	private GradientDrawable circle = new GradientDrawable();

	public SimpleHeader(Context context) {
		super(context);
		int unit = (int) (8 * context.getResources().getDisplayMetrics().density);
		circle.setShape(GradientDrawable.OVAL);
		circle.setSize(2 * unit, 2 * unit);
		setGravity(Gravity.CENTER);
		setPadding(0, unit, 0, unit);
		setCompoundDrawablePadding(unit);
	}

	public void setCircleColor(int color) {
		circle.setColor(color);
	}

	void show(String text, boolean busy) {
		setText(text);
		setCompoundDrawablesWithIntrinsicBounds(busy ? circle : null, null, null, null);
	}
}
