/*
 * Loads the doctor's history cases from the server page by page into a pull-to-refresh swipe list,
 * and sends each row's buttons to CaseActions. Each load runs a GetDataTask, which writes the
 * reply to an XML file and parses it off the main thread. Then, on the main thread, the task
 * replaces or extends m_data, stores the page numbers and ends the refresh. m_data is shared with
 * the adapter, so it changes only on the main thread and is followed by notifyDataSetChanged.
 * Loads start when the view is created, on pull down, and on pull up while pages remain.
 */
package com.JallaTec.Fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.JallaTec.xmlparser.UserCase;
import com.JallaTec.xmlparser.UserCaseList;
import com.JallaTec.xmlparser.XMLParse;
import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshSwipeListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.valberia.phmsnet.DoctorNetInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史病例: the cases this doctor has analysed, from the server, newest first. Pull down reloads,
 * pull up asks for the next page.
 */
public class HistorySwipeListFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<SwipeListView> {
	/**
	 * Handled by m_handler; the value only has to differ from its other messages.
	 */
	private final static int MSG_NO_MORE = 0x2001;
	/**
	 * Success code of DoctorNetInterface calls.
	 */
	private final static int NET_SUCCEED = 100000;
	/**
	 * Number of cases asked of the server per page.
	 */
	private final static int PAGE_SIZE = 20;
	/** 已分析 and 已转交 */
	private final static String HISTORY_STATES = "7,9";

	private View m_view = null;
	private List<UserCase> m_data = new ArrayList<UserCase>();
	private HistoryCaseAdapter m_adapter;
	private SwipeListView m_actualListView;
	private PullToRefreshSwipeListFragment m_pullRefreshListFragment;
	private PullToRefreshSwipeListView m_pullRefreshListView;
	private ProgressDialog m_progressDialog;
	private MyApplication m_application;
	/**
	 * Page last loaded, counted from 0; m_nPageTotal is the page count from the server's last
	 * reply.
	 */
	private int m_nPageNow = 0;
	private long m_nPageTotal = 0;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The view is kept across view recreation, so it must leave its old parent before
		// onCreateView returns it again.
		if (m_view != null) {
			ViewGroup parent = (ViewGroup) m_view.getParent();
			if (parent != null) {
				parent.removeView(m_view);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated only once and then reused, which is why onDestroyView detaches it.
		if (m_view == null) {
			m_view = inflater.inflate(R.layout.history_swipelist_fragment, container, false);
		}
		m_application = (MyApplication) getActivity().getApplicationContext();
		if (m_pullRefreshListFragment == null) {
			// The pull list is a fragment declared in the layout, found through the activity's
			// fragment manager.
			m_pullRefreshListFragment = (PullToRefreshSwipeListFragment) getActivity()
					.getSupportFragmentManager().findFragmentById(R.id.history_ptr_swipelist);
		}
		m_pullRefreshListView = m_pullRefreshListFragment.getPullToRefreshListView();
		m_pullRefreshListView.setOnRefreshListener(this);
		m_pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		m_actualListView = m_pullRefreshListView.getRefreshableView();

		m_adapter = new HistoryCaseAdapter(getActivity(), m_data);
		m_adapter.SetHistoryClickListener(new HistoryClickListener());
		m_actualListView.setAdapter(m_adapter);
		m_pullRefreshListFragment.setListShown(true);

		// Each view creation shows this dialog for its first load; onPostExecute clears the field,
		// so pull loads show only the pull indicator.
		m_progressDialog = new ProgressDialog(getActivity());
		m_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_progressDialog.setMessage(getString(R.string.HistorySwipeListFragment_loading));
		m_progressDialog.setCancelable(false);
		m_progressDialog.show();
		new GetDataTask(0).execute();
		return m_view;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
		new GetDataTask(0).execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
		// Pages count from 0: with 3 pages and page 1 loaded, 2 < 3, so page 2 is fetched; after
		// page 2, 3 < 3 fails and the no-more message is posted.
		if (m_nPageNow + 1 < m_nPageTotal) {
			new GetDataTask(m_nPageNow + 1).execute();
		} else {
			// The pull view takes the end of a refresh only after its own callback has returned.
			m_handler.obtainMessage(MSG_NO_MORE).sendToTarget();
		}
	}

	/**
	 * Created on the main thread, so its messages run there after the pull callback has returned.
	 */
	private Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NO_MORE:
				Toast.makeText(getActivity(), getString(R.string.HistorySwipeListFragment_no_more),
						Toast.LENGTH_SHORT).show();
				m_pullRefreshListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	/** Fetches one page; page 0 replaces the list, a later page adds to it. */
	private class GetDataTask extends AsyncTask<Void, Void, Integer> {
		private int m_nPage;
		private UserCaseList m_userCaseList;

		GetDataTask(int page) {
			m_nPage = page;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			if (!m_application.isNetworkAvailable()) {
				// Failures return a string resource id, and 0 means success, which holds because
				// resource ids are never 0.
				return R.string.HistorySwipeListFragment_networ_no_available;
			}
			String fileName = m_application.getAccountspath() + "HistoryCaseList.xml";
			// Only the state filter, receiver id, the "2" argument, page and page size are given;
			// every other filter is left empty.
			int errorCode = DoctorNetInterface.SearchCaseFromServer(fileName, "", "", "",
					HISTORY_STATES, "", "", m_application.getReceiverId(), "", "", "", "", "",
					"", "", "", "", "2", "", m_nPage, PAGE_SIZE);
			if (errorCode != NET_SUCCEED) {
				return R.string.HistorySwipeListFragment_load_failed;
			}
			try {
				m_userCaseList = new XMLParse().parseUserCaseList(fileName);
			} catch (Exception e) {
				return R.string.HistorySwipeListFragment_load_failed;
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (m_progressDialog != null) {
				m_progressDialog.dismiss();
				m_progressDialog = null;
			}
			if (result == 0) {
				if (m_nPage == 0) {
					m_data.clear();
				}
				m_data.addAll(m_userCaseList.getCaseList());
				// The page numbers change only on success, so a failed pull up asks for the same
				// page next time.
				m_nPageNow = m_nPage;
				m_nPageTotal = m_userCaseList.getPagetotal();
				m_adapter.notifyDataSetChanged();
			} else {
				// Here result is the string resource id chosen in doInBackground.
				Toast.makeText(getActivity(), getString(result), Toast.LENGTH_SHORT).show();
			}
			// The refresh indicator ends after success and failure alike.
			m_pullRefreshListView.onRefreshComplete();
		}
	}

	/** One listener for the row's five buttons; the button's tag is the row's position. */
	public class HistoryClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag is unboxed as an Integer, so every button must carry one.
			UserCase userCase = m_data.get((Integer) v.getTag());
			// Any swiped-open rows close before the action runs.
			m_actualListView.closeOpenedItems();
			switch (v.getId()) {
			case R.id.history_download:
				// Nothing follows a download from the history list, so no callback is passed.
				CaseActions.download(getActivity(), userCase, null);
				break;
			case R.id.history_details:
				CaseActions.showDetails(getActivity(), userCase);
				break;
			case R.id.history_stream:
				CaseActions.showEventStream(getActivity(), userCase);
				break;
			case R.id.history_msg:
				CaseActions.openChat(getActivity(), userCase);
				break;
			case R.id.history_report:
				CaseActions.showReport(getActivity(), userCase);
				break;
			default:
				break;
			}
		}
	}
}
