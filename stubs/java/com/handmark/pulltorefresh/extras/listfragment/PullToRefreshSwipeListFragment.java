/*
 * Stand-in (stubs/): no registry serves PullToRefresh's list fragment for the swipe list. A
 * support ListFragment whose list is a PullToRefreshSwipeListView, handed out by
 * getPullToRefreshListView; the ListFragment's progress and setListShown stay as they are.
 */
package com.handmark.pulltorefresh.extras.listfragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;

public class PullToRefreshSwipeListFragment extends ListFragment {

	private PullToRefreshSwipeListView mPullToRefreshListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = super.onCreateView(inflater, container, savedInstanceState);

		// The ListFragment's plain list gives its place to the pull-to-refresh view, whose
		// SwipeListView carries the same id
		View lv = layout.findViewById(android.R.id.list);
		ViewGroup parent = (ViewGroup) lv.getParent();
		int index = parent.indexOfChild(lv);
		parent.removeViewAt(index);
		// This stub builds the view with no attributes. The library's list fragments create it
		// through an overridable onCreatePullToRefreshListView.
		mPullToRefreshListView = new PullToRefreshSwipeListView(inflater.getContext());
		parent.addView(mPullToRefreshListView, index, lv.getLayoutParams());
		return layout;
	}

	public PullToRefreshSwipeListView getPullToRefreshListView() {
		return mPullToRefreshListView;
	}
}
