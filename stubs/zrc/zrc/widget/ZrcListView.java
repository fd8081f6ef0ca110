/*
 * Stand-in for zrc.widget.ZrcListView, a pull-to-refresh list that no package registry serves: a
 * small working replacement written from the app's calls. Pulling the list down from its top (or
 * refresh()) starts a refresh; once startLoadMore() has been called, reaching the list's end starts
 * loading more; the header and footer show each state that the app sets. Item clicks report
 * positions in the app's adapter, and items scrolled into view play the given animations.
 */
package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

public class ZrcListView extends ListView {

	public interface OnStartListener {
		void onStart();
	}

	public interface OnItemClickListener {
		void onItemClick(ZrcListView parent, View view, int position, long id);
	}

	private SimpleHeader header;
	private SimpleFooter footer;
	private OnStartListener onRefreshStart, onLoadMoreStart;
	private int topInAnim, bottomInAnim;
	private boolean refreshing, loadMoreEnabled, loadingMore;
	private float downY;
	private int lastFirst = -1, lastLast = -1;

	public ZrcListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				animateNewItems(first, first + visible - 1);
				if (loadMoreEnabled && !loadingMore && !refreshing && visible > 0 && first + visible >= total) {
					loadingMore = true;
					footer.show("正在加载…", true);
					// started after the layout pass that reported the end
					post(new Runnable() {
						@Override
						public void run() {
							onLoadMoreStart.onStart();
						}
					});
				}
			}
		});
	}

	private void animateNewItems(int first, int last) {
		if (lastFirst >= 0 && getChildCount() > 0) {
			if (first < lastFirst && topInAnim != 0) {
				getChildAt(0).startAnimation(AnimationUtils.loadAnimation(getContext(), topInAnim));
			}
			if (last > lastLast && bottomInAnim != 0) {
				getChildAt(getChildCount() - 1).startAnimation(AnimationUtils.loadAnimation(getContext(), bottomInAnim));
			}
		}
		lastFirst = first;
		lastLast = last;
	}

	public void setHeadable(SimpleHeader header) {
		if (this.header != null) {
			removeHeaderView(this.header);
		}
		this.header = header;
		addHeaderView(header, null, false);
		header.show("下拉刷新", false);
	}

	public void setFootable(SimpleFooter footer) {
		if (this.footer != null) {
			removeFooterView(this.footer);
		}
		this.footer = footer;
		addFooterView(footer, null, false);
		footer.show("", false);
	}

	public void setItemAnimForTopIn(int animRes) {
		topInAnim = animRes;
	}

	public void setItemAnimForBottomIn(int animRes) {
		bottomInAnim = animRes;
	}

	public void setOnRefreshStartListener(OnStartListener listener) {
		onRefreshStart = listener;
	}

	public void setOnLoadMoreStartListener(OnStartListener listener) {
		onLoadMoreStart = listener;
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(ZrcListView.this, view, position - getHeaderViewsCount(), id);
			}
		});
	}

	/** Starts a refresh as a pull would; loading more waits until the refresh succeeds. */
	public void refresh() {
		refreshing = true;
		loadMoreEnabled = false;
		footer.show("", false);
		header.show("正在刷新…", true);
		onRefreshStart.onStart();
	}

	public void setRefreshSuccess(String msg) {
		refreshing = false;
		header.show(msg, false);
	}

	public void setRefreshFail(String msg) {
		setRefreshSuccess(msg);
	}

	public void startLoadMore() {
		loadMoreEnabled = true;
		setLoadMoreSuccess();
	}

	public void setLoadMoreSuccess() {
		loadingMore = false;
		footer.show("上拉加载更多", false);
	}

	public void stopLoadMore() {
		loadMoreEnabled = false;
		loadingMore = false;
		footer.show("没有更多了", false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing) {
				header.show(pulled(ev) ? "松开刷新" : "下拉刷新", false);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!refreshing && pulled(ev)) {
				refresh();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean pulled(MotionEvent ev) {
		return getFirstVisiblePosition() == 0
				&& ev.getY() - downY > 60 * getResources().getDisplayMetrics().density;
	}
}
