package com.selsatia.schoolinhands.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * PullToRefreshBase around a ListView. No header or footer view is added to the ListView, so
 * row positions index the adapter directly. With scroll load on, more is asked for when the
 * last row comes fully into view after the list was scrolled, or when a scroll stops there.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements
		AbsListView.OnScrollListener {
	/**
	 * Whether the last check found the list at its end, so that onScroll asks only once on
	 * arriving there.
	 */
	private boolean mAtEnd;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// attrs belong to this layout (id, size), so the inner list is built without them.
		ListView listView = new ListView(context);
		listView.setOnScrollListener(this);
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return true;
		}
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	/**
	 * The list was scrolled and its last row is fully visible. A list that fits on the screen
	 * never counts as at its end. Takes the list as given to the scroll callbacks, which
	 * setOnScrollListener already calls while the constructor runs.
	 */
	private boolean isAtEnd(AbsListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int childCount = listView.getChildCount();
		if (adapter == null || adapter.isEmpty() || childCount == 0) {
			return false;
		}
		boolean scrolled = listView.getFirstVisiblePosition() > 0
				|| listView.getChildAt(0).getTop() < listView.getPaddingTop();
		View lastChild = listView.getChildAt(childCount - 1);
		return scrolled && listView.getLastVisiblePosition() == adapter.getCount() - 1
				&& lastChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && isAtEnd(view)) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		boolean atEnd = isAtEnd(view);
		if (atEnd && !mAtEnd) {
			startLoading();
		}
		mAtEnd = atEnd;
	}
}
