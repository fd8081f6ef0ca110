/*
 * Drives the two tabbed list screens, ReasonActivity1 and professorActivity1, against the shared
 * server. The tab names and pages come from replies. Pulling the list refreshes it, scrolling near
 * its end loads the next page, tapping an item opens DetailActivity, and an empty tab shows its
 * no-data layout. Each screen is built with a KEY extra that names its category. An unknown key
 * must give one error toast per screen.
 */
package com.sollevik.haoyisheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollevik.haoyisheng.Backend;
import com.sollevik.haoyisheng.R;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zrc.widget.ZrcListView;

@RunWith(RobolectricTestRunner.class)
public class CategoryListsTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	private static Intent key(String key) {
		return new Intent().putExtra("KEY", key);
	}

	/** The items that a list shows, without its header and footer. */
	private static int items(ZrcListView list) {
		// The list's adapter also counts its header and footer rows; for example, a count of 12
		// with one of each means 10 items.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static Callable<Boolean> showing(final Activity screen, final int count) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// Reflection lets one check serve both screen classes; listView must be declared
				// in the screen's own class and be reachable from this package, not private.
				ZrcListView list = (ZrcListView) screen.getClass().getDeclaredField("listView").get(screen);
				return list != null && items(list) == count;
			}
		};
	}

	private static String heading(ZrcListView list, int position) {
		// Adding the header count turns an item index into an adapter position; passing no
		// convertView builds a fresh row to read.
		View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
		return ((TextView) row.findViewById(R.id.reason_item_text1)).getText().toString();
	}

	private static String header(ZrcListView list) {
		// Position 0 is the header, a TextView that shows the refresh state.
		return ((TextView) list.getAdapter().getView(0, null, list)).getText().toString();
	}

	/** Taps a tab, then lets any late answer arrive: the list must show the tab's items once. */
	private static void tap(final Activity screen, int tab, int count) throws Exception {
		((LinearLayout) screen.findViewById(R.id.nu_pro_bar)).getChildAt(tab).performClick();
		Backend.waitUntil(showing(screen, count));
		// The real pause lets a late reply for the previous tab arrive; the second check then
		// fails if that reply replaced or added to the tapped tab's items.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(showing(screen, count).call());
	}

	private static Callable<Boolean> toasts(final int count) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Robolectric resets the toast count for each test, so only this test's toasts
				// count.
				return ShadowToast.shownToastCount() == count;
			}
		};
	}

	private static String tabs(Activity screen) {
		LinearLayout bar = (LinearLayout) screen.findViewById(R.id.nu_pro_bar);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < bar.getChildCount(); i++) {
			names.append(((TextView) bar.getChildAt(i)).getText()).append(' ');
		}
		return names.toString().trim();
	}

	private static void pull(ZrcListView list) {
		long t = SystemClock.uptimeMillis();
		// All three events share one down time: a drag from y 20 to y 300 over 200 ms, which pulls
		// the list's refresh header.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 300, 0));
	}

	@Test
	public void categoryTabsPagesAndDetail() throws Exception {
		final ReasonActivity1 screen = Robolectric.buildActivity(ReasonActivity1.class, key("常见病因")).setup().get();
		assertEquals("常见病因", ((TextView) screen.findViewById(R.id.title_tv_center)).getText().toString());
		// The first tab's first page holds ten items.
		Backend.waitUntil(showing(screen, 10));
		assertEquals("感冒 高血压 糖尿病", tabs(screen));
		final ZrcListView list = screen.listView;
		assertEquals("感冒的病因", heading(list, 0));

		pull(list);
		final TextView header = (TextView) list.getChildAt(0);
		// Right after the drag the header says it is refreshing; once the reply lands, it shows
		// success.
		assertEquals("正在刷新…", header.getText().toString());
		Backend.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return header.getText().toString().equals("加载成功");
			}
		});
		// A refresh replaces the first page instead of appending to it, so the count stays 10.
		assertEquals(10, items(list));

		// reaching the list's end loads the second page, and the empty third stops loading
		list.setSelection(list.getAdapter().getCount() - 2);
		Backend.waitUntil(showing(screen, 11));
		assertEquals("风热感冒", heading(list, 10));

		// Position 1 past the header is the second item; its title and id travel as extras,
		// together with the screen's KEY.
		list.performItemClick(null, 1 + list.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("感冒的症状", detail.getStringExtra("title"));
		assertEquals("a101", detail.getStringExtra("id"));
		assertEquals("常见病因", detail.getStringExtra("KEY"));

		((LinearLayout) screen.findViewById(R.id.nu_pro_bar)).getChildAt(2).performClick();
		Backend.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.views.get(2).findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE;
			}
		});
		// Tapping a tab also moves the pager to that page.
		assertEquals(2, screen.vp.getCurrentItem());
		assertEquals("加载成功", header(screen.listView));

		// Tab 1 holds three items, and its text turns white when it is selected.
		tap(screen, 1, 3);
		assertEquals("高血压的病因", heading(screen.listView, 0));
		TextView tab = (TextView) ((LinearLayout) screen.findViewById(R.id.nu_pro_bar)).getChildAt(1);
		assertEquals(screen.getResources().getColor(R.color.white), tab.getCurrentTextColor());
	}

	@Test
	public void expertTabsPagesAndDetail() throws Exception {
		final professorActivity1 screen = Robolectric.buildActivity(professorActivity1.class, key("明星专家")).setup().get();
		Backend.waitUntil(showing(screen, 10));
		assertEquals("内科专家 外科专家 儿科专家", tabs(screen));
		// In the expert list the heading is the expert's name, while the detail screen gets the
		// expert's title.
		assertEquals("张明", heading(screen.listView, 0));

		screen.listView.setSelection(screen.listView.getAdapter().getCount() - 2);
		Backend.waitUntil(showing(screen, 11));

		screen.listView.performItemClick(null, screen.listView.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals("高血压专家", detail.getStringExtra("title"));
		assertEquals("明星专家", detail.getStringExtra("KEY"));

		tap(screen, 1, 2);
		// Moving the pager, not only tapping a tab, loads that page's tab; tab 2 is empty.
		screen.vp.setCurrentItem(2);
		Backend.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.views.get(2).findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("加载成功", header(screen.listView));
		screen.findViewById(R.id.title_mv).performClick();
		// As in DetailActivity, title_mv closes the screen.
		assertEquals(true, screen.isFinishing());
	}

	@Test
	public void aKeyWithoutCategoriesShowsAMessage() throws Exception {
		Robolectric.buildActivity(ReasonActivity1.class, key("无此分类")).setup();
		// Waiting for the count to reach 1 and then 2 ties each toast to the screen just built.
		Backend.waitUntil(toasts(1));
		Robolectric.buildActivity(professorActivity1.class, key("无此分类")).setup();
		Backend.waitUntil(toasts(2));
		assertEquals("服务器json格式错误,正在抢修", ShadowToast.getTextOfLatestToast());
	}
}
