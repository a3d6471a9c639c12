/*
 * Lists the cases whose download status is 0, read from MainActivity.dbManager on a background
 * task. The first view creation, each pull-down and ManuallyRefresh all start the same task. The
 * task's result goes through the shared mUserCases field into the data list behind the adapter. A
 * non-cancellable spinner covers only the first load, and the inflated view is cached and detached
 * on destroy so it can be returned again.
 */
package com.JallaTec.Fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.JallaTec.Fragment.MainActivity;
import com.JallaTec.R;
import com.JallaTec.xmlparser.UserCase;
import com.fortysevendeg.android.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshSwipeListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DownloadingFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener<SwipeListView> {
	private View m_view = null;

	/**
	 * Status value passed to the query, so only cases with status 0 are listed.
	 */
	private final static int DOWNLOADING = 0;
	int nPageTo = 0;
	int nPageTotal = 0;

	private LinkedList<String> mListItems;
	/**
	 * Backs the adapter; results are copied into it rather than replacing it, so the adapter keeps
	 * pointing at the same list.
	 */
	private LinkedList<UserCase> data;
	/**
	 * Hand-off between the worker thread, which assigns the query result, and onPostExecute, which
	 * copies and then clears it.
	 */
	private List<UserCase> mUserCases = new ArrayList<UserCase>();

	private DownloadingAdapter adapter;
	private SwipeListView actualListView;
	private PullToRefreshSwipeListFragment mPullRefreshListFragment;
	private PullToRefreshSwipeListView mPullRefreshListView;

	private ProgressDialog progressDialog;

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The cached view is detached from its container so the next onCreateView can return the
		// same instance, since a view that still has a parent cannot be added to another.
		if (m_view != null) {
			ViewGroup parent = (ViewGroup) m_view.getParent();
			parent.removeView(m_view);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated once per fragment instance and reused each time the view is recreated.
		if (m_view == null) {
			m_view = inflater.inflate(
					R.layout.downloading_swipelist_fragment, container, false);
		}

		// The embedded list fragment is looked up by id in the activity's fragment manager, so it
		// must already be present there when this runs.
		if (mPullRefreshListFragment == null) {
			mPullRefreshListFragment = (PullToRefreshSwipeListFragment) getActivity()
					.getSupportFragmentManager().findFragmentById(
							R.id.downlaoding_ptr_swipelist);
		}

		// Get PullToRefreshListView from Fragments

		mPullRefreshListView = mPullRefreshListFragment
				.getPullToRefreshListView();

		// Setup for PullToRefreshListView and define operations
		mPullRefreshListView.setOnRefreshListener(this);
		// "Pull Down To Refresh"
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		// Get SwipeListView from PullToRefreshListView
		actualListView = mPullRefreshListView.getRefreshableView();

		// A fresh list and adapter are built on each call, so rows appear only once the load
		// started below completes.
		data = new LinkedList<UserCase>();

		adapter = new DownloadingAdapter(getActivity(), data);

		actualListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			actualListView
					.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
						@Override
						public void onItemCheckedStateChanged(ActionMode mode,
								int position, long id, boolean checked) {
							// With three rows checked the title reads Selected (3).
							mode.setTitle("Selected ("
									+ actualListView.getCountSelected() + ")");
						}

						@Override
						public boolean onActionItemClicked(ActionMode mode,
								MenuItem item) {
							return true;
						}

						@Override
						public boolean onCreateActionMode(ActionMode mode,
								Menu menu) {
							return false;
						}

						@Override
						public void onDestroyActionMode(ActionMode mode) {
							actualListView.unselectedChoiceStates();
						}

						@Override
						public boolean onPrepareActionMode(ActionMode mode,
								Menu menu) {
							return false;
						}
					});
		}

		actualListView
				.setSwipeListViewListener(new BaseSwipeListViewListener() {
					@Override
					public void onOpened(int position, boolean toRight) {
					}

					@Override
					public void onClosed(int position, boolean fromRight) {
					}

					@Override
					public void onListChanged() {
					}

					@Override
					public void onMove(int position, float x) {
					}

					@Override
					public void onStartOpen(int position, int action,
							boolean right) {
					}

					@Override
					public void onStartClose(int position, boolean right) {
					}

					@Override
					public void onClickFrontView(int position) {
					}

					@Override
					public void onClickBackView(int position) {
					}

					@Override
					public void onDismiss(int[] reverseSortedPositions) {
						// Positions arrive in descending order, so removing one leaves the indexes
						// still to be removed unchanged.
						for (int position : reverseSortedPositions) {
							mListItems.remove(position);
						}
						adapter.notifyDataSetChanged();
					}
				});

		// SWIPE_MODE_NONE turns off swipe gestures on the rows.
		actualListView.setSwipeMode(SwipeListView.SWIPE_MODE_NONE);
		actualListView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
		actualListView.setSwipeActionRight(SwipeListView.SWIPE_ACTION_REVEAL);
		actualListView.setOffsetLeft(0f); // left side
											// offset
		actualListView.setOffsetRight(0f); // right side
											// offset
		actualListView.setAnimationTime(0); // Animation time
		actualListView.setSwipeOpenOnLongPress(true);

		// Starting the task before the dialog exists works because onPostExecute runs on the main
		// thread only after this method returns, by which time progressDialog is set.
		new PullDownGetDataTask().execute();

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setCancelable(false);
		progressDialog.show();

		actualListView.setAdapter(adapter);
		mPullRefreshListFragment.setListShown(true);

		return m_view;
	}

	@Override
	public void onRefresh(PullToRefreshBase<SwipeListView> refreshView) {
		// Each pull-down starts a fresh load with the same task used for the first load and
		// ManuallyRefresh.
		new PullDownGetDataTask().execute();
	}

	/*
	 * 向下滑动刷新
	 */
	private class PullDownGetDataTask extends
			AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// The worker waits 1.5 s before querying, so every load takes at least that long.
				Thread.sleep(1500);
				mUserCases = MainActivity.dbManager
						.queryCasesByDownloadStatus(DownloadingFragment.DOWNLOADING);
			} catch (Exception ex) {
				// String.valueOf turns a null exception message into the text null; on failure
				// mUserCases keeps its previous value.
				Log.e("downloading - doInBackground", String.valueOf(ex.getMessage()));
			}

			// The returned array is not read by onPostExecute.
			String[] mStrings = { "true" };
			return mStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Only the first load has a dialog; nulling it makes later refreshes skip this step.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			// The shown rows are replaced by the query's, an empty result included, so a case whose
			// download finished leaves the list.
			if (mUserCases == null) {

			} else {
				if (!data.isEmpty()) {
					data.clear();
				}
				data.addAll(mUserCases);
				// Clearing the hand-off list means a later query that throws leaves an empty list
				// here, which then empties the rows; only a null result leaves them as they are.
				mUserCases.clear();
				adapter.notifyDataSetChanged();
			}

			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshListView.onRefreshComplete();
			// Scrolls back to the first row after every load.
			actualListView.setSelection(0);

			super.onPostExecute(result);
		}
	}

	/*
	 * 外部调用手动刷新
	 */
	public void ManuallyRefresh() {
		// Runs the same load as a pull-down; it must be called after onCreateView, since the task
		// uses the adapter, list view and data built there.
		new PullDownGetDataTask().execute();
	}
}
