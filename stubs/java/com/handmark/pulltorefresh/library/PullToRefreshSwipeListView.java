/*
 * Stand-in (stubs/): the served PullToRefresh library has no view for the swipe list. Its
 * adapter-view base on a SwipeListView, built like its PullToRefreshListView: a loading header
 * sits inside the list as its first header view and shows the refresh while the list has rows.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class PullToRefreshSwipeListView extends PullToRefreshAdapterViewBase<SwipeListView> {

	// Set from handleStyledAttributes, which runs in the super constructor: no initializer here.
	private LoadingLayout mListHeaderLoadingView;

	public PullToRefreshSwipeListView(Context context) {
		super(context);
	}

	public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected SwipeListView createRefreshableView(Context context, AttributeSet attrs) {
		SwipeListView lv = new SwipeListView(context, attrs);
		// So that a ListFragment finds it
		lv.setId(android.R.id.list);
		return lv;
	}

	@Override
	protected void handleStyledAttributes(TypedArray a) {
		super.handleStyledAttributes(a);
		FrameLayout frame = new FrameLayout(getContext());
		mListHeaderLoadingView = createLoadingLayout(getContext(), Mode.PULL_FROM_START, a);
		mListHeaderLoadingView.setVisibility(View.GONE);
		frame.addView(mListHeaderLoadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
		mRefreshableView.addHeaderView(frame, null, false);
		setScrollingWhileRefreshingEnabled(true);
	}

	@Override
	protected void onRefreshing(boolean doScroll) {
		ListAdapter adapter = mRefreshableView.getAdapter();
		// A pull from the end goes to the base class here. PullToRefreshListView shows an in-list
		// footer for that case.
		if (getCurrentMode() != Mode.PULL_FROM_START || !getShowViewWhileRefreshing() || null == adapter
				|| adapter.isEmpty()) {
			super.onRefreshing(doScroll);
			return;
		}
		super.onRefreshing(false);

		// The list's header takes over from the original one, so that it scrolls with the rows
		getHeaderLayout().reset();
		getHeaderLayout().hideAllViews();
		mListHeaderLoadingView.setVisibility(View.VISIBLE);
		mListHeaderLoadingView.refreshing();

		if (doScroll) {
			disableLoadingLayoutVisibilityChanges();
			setHeaderScroll(getScrollY() + getHeaderSize());
			mRefreshableView.setSelection(0);
			smoothScrollTo(0);
		}
	}

	@Override
	protected void onReset() {
		if (mListHeaderLoadingView.getVisibility() == View.VISIBLE) {
			getHeaderLayout().showInvisibleViews();
			mListHeaderLoadingView.setVisibility(View.GONE);
			if (mRefreshableView.getFirstVisiblePosition() <= 1 && getState() != State.MANUAL_REFRESHING) {
				mRefreshableView.setSelection(0);
				setHeaderScroll(-getHeaderSize());
			}
		}
		super.onReset();
	}
}
