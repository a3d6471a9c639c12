/*
 * Fetches the first page of unanalysed cases for this receiver from the server and shows them with
 * the search results' adapter and click handling. GetNetCaseListTask runs on view creation, on a
 * pull and on ManualRefresh: it writes the list to a file in the account folder and reads it back
 * with readPage. The click listener is subclassed for two things: transmits start through the
 * parent pager, whose result comes back into getResultData, and every list change updates the
 * count in MyApplication and the pager titles.
 */
package com.JallaTec.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.JallaTec.xmlparser.UserCase;
import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshSwipeListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.valberia.phmsnet.DoctorNetInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The cases that wait on the server for this doctor, second page of WaitingTabViewPagerFragment.
 * Its rows and their actions are the search results'.
 */
public class NetworkWaitingFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener<SwipeListView> {

	/**
	 * Return code of GetUnanalyzedCaseList that counts as success.
	 */
	private final static int SUCCEED = 100000;
	/**
	 * Request code for transmits started from this list.
	 */
	private final static int NETWORK_TRANSPOND_CASE = 1015;
	/**
	 * Only one page of at most 100 cases is fetched; cases beyond it are not shown.
	 */
	private final static int PAGE_SIZE = 100;

	/**
	 * Kept across view destruction, as DownloadingFragment does.
	 */
	private View m_view = null;
	/**
	 * Shared with the adapter and the click listener, which change it in place.
	 */
	private List<UserCase> data = new ArrayList<UserCase>();
	private SearchCaseResultadapter adapter;
	private SearchCaseResultActivity.ClickListener m_clickListener;
	private PullToRefreshSwipeListFragment mPullRefreshListFragment;
	private PullToRefreshSwipeListView mPullRefreshListView;
	private MyApplication application;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		application = (MyApplication) activity.getApplicationContext();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (m_view != null) {
			((ViewGroup) m_view.getParent()).removeView(m_view);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (m_view == null) {
			// Inflated once; onDestroyView detaches it so that it can be returned again.
			m_view = inflater.inflate(R.layout.networkwaiting_swipelist_fragment, container, false);
		}
		if (mPullRefreshListFragment == null) {
			mPullRefreshListFragment = (PullToRefreshSwipeListFragment) getActivity()
					.getSupportFragmentManager().findFragmentById(R.id.netwait_ptr_swipelist);
		}
		mPullRefreshListView = mPullRefreshListFragment.getPullToRefreshListView();
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

		adapter = new SearchCaseResultadapter(getActivity(), data);
		// Built over the same data and adapter, so its removals show in this list.
		m_clickListener = new SearchCaseResultActivity.ClickListener(getActivity(), data, adapter) {
			@Override
			protected void startTranspond(Intent intent) {
				// WaitingTabViewPagerFragment hands NETWORK_TRANSPOND_CASE back to getResultData.
				getParentFragment().startActivityForResult(intent, NETWORK_TRANSPOND_CASE);
			}

			@Override
			protected void onListChanged() {
				// The listener's own handling runs first, then UpdateCount pushes the new size to
				// the titles.
				super.onListChanged();
				UpdateCount();
			}
		};
		adapter.SetClickListener(m_clickListener);
		SearchCaseResultActivity.initSwipeList(mPullRefreshListView.getRefreshableView());
		mPullRefreshListView.getRefreshableView().setAdapter(adapter);
		mPullRefreshListFragment.setListShown(true);

		// Each view creation reloads from the server.
		new GetNetCaseListTask().execute();
		return m_view;
	}

	@Override
	public void onRefresh(PullToRefreshBase<SwipeListView> refreshView) {
		new GetNetCaseListTask().execute();
	}

	public void getResultData(int requestCode, int resultCode, Intent data) {
		// Every result the pager forwards goes to the listener; requestCode is not read.
		m_clickListener.onTranspondResult(resultCode, data);
	}

	/**
	 * Ends a running pull refresh.
	 */
	public void CloseAnimate() {
		if (mPullRefreshListView != null) {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	public void ManualRefresh() {
		new GetNetCaseListTask().execute();
	}

	public void InsertCase(UserCase userCase) {
		// Added at the top; unlike the local list, no existing row with the same case is removed.
		data.add(0, userCase);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		UpdateCount();
	}

	public int GetNetCaseCount() {
		return data.size();
	}

	private void UpdateCount() {
		application.setNetCaseCount(data.size());
		WaitingTabViewPagerFragment.updateTitles();
	}

	private class GetNetCaseListTask extends AsyncTask<Void, Void, List<UserCase>> {

		@Override
		protected List<UserCase> doInBackground(Void... params) {
			String path = application.getAccountspath() + "UnanalyzedCaseList.xml";
			// Asks for page 1 with PAGE_SIZE rows; any result other than SUCCEED makes the task
			// return null.
			if (SUCCEED != DoctorNetInterface.GetUnanalyzedCaseList(path, application.getReceiverId(), "", PAGE_SIZE, 1)) {
				return null;
			}
			// readPage parses the file just written.
			return SearchCaseResultActivity.readPage(path);
		}

		@Override
		protected void onPostExecute(List<UserCase> result) {
			// On failure the old rows stay and only a toast is shown.
			if (result == null) {
				Toast.makeText(getActivity(), getResources().getString(R.string.NetworkWaitingFragment_load_failed),
						Toast.LENGTH_SHORT).show();
			} else {
				data.clear();
				data.addAll(result);
				adapter.notifyDataSetChanged();
				UpdateCount();
			}
			// The spinner stops whether the load failed or succeeded.
			mPullRefreshListView.onRefreshComplete();
		}
	}
}
