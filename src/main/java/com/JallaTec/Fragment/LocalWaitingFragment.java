/*
 * Lists the cases stored on this device as downloaded and lets the doctor act on each one from its
 * swipe row. GetDataTask reloads m_data from MainActivity's dbManager when the view is created and
 * on every pull. Each later change goes through ListChanged, which refreshes the adapter, the
 * application's local count and the pager titles. Analysis is a round trip: AnalyzeBeginTask tells
 * the server, m_analyzeCase holds the case while the other program runs, and getResultData, called
 * by the pager, starts AnalyzeCompleteTask on success. Transmit, rollback, invalidation and delete
 * all end by removing the case from the list and the database.
 */
package com.JallaTec.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.JallaTec.xmlparser.UserCase;
import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshSwipeListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.valberia.phmsnet.DoctorNetInterface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 本地等待: the cases downloaded to this device (download status DOWNLOADED), from the database.
 */
public class LocalWaitingFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener<SwipeListView> {
	/**
	 * Download status passed to queryCasesByDownloadStatus to pick the cases for this list.
	 */
	private final static int DOWNLOADED = 1;
	/**
	 * Request code for the transmit activity; together with TRANSPOND_CASE_SUCCEED as the result,
	 * getResultData drops the transmitted case.
	 */
	private final static int LOCAL_TRANSPOND_CASE = 1014;
	private final static int TRANSPOND_CASE_SUCCEED = 101400;
	/**
	 * Request code for the analysis program, matched in getResultData; only
	 * CASE_ANALYZE_RESULT_SUCCEED as the result leads to AnalyzeCompleteTask.
	 */
	private final static int CASE_ANALYZE_REWUEST_CODE = 60000;
	private final static int CASE_ANALYZE_RESULT_SUCCEED = 60001;
	/**
	 * Return code of the DoctorNetInterface calls that counts as success; any other value gets a
	 * failure toast.
	 */
	private final static int NET_SUCCEED = 100000;
	/** The analysis program is another program; it answers this action. */
	public final static String ACTION_ANALYZE_CASE = "com.JallaTec.action.ANALYZE_CASE";

	/**
	 * Inflated once and kept for the fragment's life, so later onCreateView calls return the same
	 * view and list.
	 */
	private View m_view = null;
	/**
	 * Backing list the adapter reads; the row positions in button tags index into it, so every
	 * change must be followed by a notify through ListChanged.
	 */
	private List<UserCase> m_data = new ArrayList<UserCase>();
	private LocalWaitingAdapter m_adapter;
	private SwipeListView m_actualListView;
	private PullToRefreshSwipeListFragment m_pullRefreshListFragment;
	private PullToRefreshSwipeListView m_pullRefreshListView;
	private ProgressDialog m_progressDialog;
	private MyApplication m_application;
	/** The case handed to the analysis program, until its result comes back. */
	private UserCase m_analyzeCase;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The application holds the account folder, the receiver id and the shared counts that the
		// tasks and ListChanged use.
		m_application = (MyApplication) activity.getApplicationContext();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The kept view is still a child of the old container; detaching it lets the next
		// onCreateView give it to a new parent, since a view can have only one parent.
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
		if (m_view == null) {
			m_view = inflater.inflate(R.layout.localwaiting_swipelist_fragment,
					container, false);
		}
		// The pull list is a fragment declared in the layout and found through the activity's
		// fragment manager; it is looked up once and then cached.
		if (m_pullRefreshListFragment == null) {
			m_pullRefreshListFragment = (PullToRefreshSwipeListFragment) getActivity()
					.getSupportFragmentManager().findFragmentById(
							R.id.localwaiting_ptr_swipelist);
		}
		m_pullRefreshListView = m_pullRefreshListFragment.getPullToRefreshListView();
		m_pullRefreshListView.setOnRefreshListener(this);
		// Only a pull from the top refreshes, and each pull reloads the whole list.
		m_pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		m_actualListView = m_pullRefreshListView.getRefreshableView();

		// A new adapter is bound each time the view is made, but over the same m_data, so the rows
		// survive a view rebuild.
		m_adapter = new LocalWaitingAdapter(getActivity(), m_data);
		m_adapter.SetLocalClickListener(new LocalClickListener());
		m_actualListView.setAdapter(m_adapter);
		m_pullRefreshListFragment.setListShown(true);

		// Reloads from the database on every view creation, so cases written while the view was
		// gone show up.
		new GetDataTask().execute();
		return m_view;
	}

	@Override
	public void onRefresh(PullToRefreshBase<SwipeListView> refreshView) {
		new GetDataTask().execute();
	}

	private class GetDataTask extends AsyncTask<Void, Void, List<UserCase>> {
		@Override
		protected List<UserCase> doInBackground(Void... params) {
			// Runs off the main thread; the query returns the full set of downloaded cases.
			return MainActivity.dbManager.queryCasesByDownloadStatus(DOWNLOADED);
		}

		@Override
		protected void onPostExecute(List<UserCase> result) {
			// The list is replaced, not merged, so cases deleted from the database elsewhere also
			// drop out here.
			m_data.clear();
			m_data.addAll(result);
			ListChanged();
			// Stops the pull spinner whether the load came from a pull or from onCreateView.
			m_pullRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * Every change to m_data ends here: the adapter is refreshed, then the size is stored in
	 * MyApplication, whose getLocalTitleString builds the label from it (3 cases give the label
	 * followed by (3)), and then updateTitles is called.
	 */
	private void ListChanged() {
		if (m_adapter != null) {
			m_adapter.notifyDataSetChanged();
		}
		m_application.setLocalCaseCount(m_data.size());
		WaitingTabViewPagerFragment.updateTitles();
	}

	/** The case leaves the list and this device's database. */
	private void RemoveCase(UserCase userCase) {
		m_data.remove(userCase);
		// Deleting from the database as well keeps the next GetDataTask from bringing the case
		// back.
		MainActivity.dbManager.DeleteAssignCase(userCase);
		ListChanged();
	}

	/** A case just downloaded joins the top of the list, in place of the same case listed before. */
	public void InsertCase(UserCase userCase) {
		// FindCase returns null for a new id; remove(null) then removes nothing and the case is
		// just added at the top.
		m_data.remove(FindCase(userCase.getCaseid()));
		m_data.add(0, userCase);
		ListChanged();
	}

	public void closeanimate() {
		// Null before the first onCreateView, when there is no spinner to stop.
		if (m_pullRefreshListView != null) {
			m_pullRefreshListView.onRefreshComplete();
		}
	}

	public void clear_adapter() {
		// Only the in-memory list is emptied; the database keeps the cases, so the next refresh
		// brings them back.
		m_data.clear();
		ListChanged();
	}

	public int GetLocalCaseCount() {
		return m_data.size();
	}

	/** Results of the transmit activity and of the analysis program, passed on by the pager. */
	public void getResultData(int requestCode, int resultCode, Intent data) {
		// The transmit activity names the case in its caseid extra; a case already gone from the
		// list is ignored.
		if (requestCode == LOCAL_TRANSPOND_CASE && resultCode == TRANSPOND_CASE_SUCCEED
				&& data != null) {
			UserCase userCase = FindCase(data.getStringExtra("caseid"));
			if (userCase != null) {
				RemoveCase(userCase);
			}
		} else if (requestCode == CASE_ANALYZE_REWUEST_CODE && m_analyzeCase != null) {
			// Any result from the analysis program ends the round trip, and m_analyzeCase is
			// cleared so a later result cannot act on it again; only a success tells the server.
			if (resultCode == CASE_ANALYZE_RESULT_SUCCEED) {
				new AnalyzeCompleteTask(m_analyzeCase).execute();
			}
			m_analyzeCase = null;
		}
	}

	/**
	 * Linear search by case id that returns the first match, or null when none matches, including
	 * when caseid is null because the extra is missing.
	 */
	private UserCase FindCase(String caseid) {
		for (UserCase userCase : m_data) {
			if (userCase.getCaseid().equals(caseid)) {
				return userCase;
			}
		}
		return null;
	}

	private void ShowProgress(int messageId) {
		// The dialog is kept in m_progressDialog so that the task's onPostExecute can dismiss it.
		m_progressDialog = CaseActions.showProgress(getActivity(), messageId);
	}

	/**
	 * The analysis program gets the case id, the case type as text and the case file's place in
	 * the account folder: a case path ending in case1.dat becomes the account path followed by
	 * case1.dat.
	 */
	private Intent AnalyzeIntent(UserCase userCase) {
		Intent intent = new Intent(ACTION_ANALYZE_CASE);
		intent.putExtra("caseid", userCase.getCaseid());
		intent.putExtra("casetype", String.valueOf(userCase.getCasetype()));
		intent.putExtra("path", m_application.getAccountspath()
				+ new File(userCase.getPath()).getName());
		return intent;
	}

	/** AnalyzeBegin, then the case goes to the analysis program. */
	private class AnalyzeBeginTask extends AsyncTask<Void, Void, Integer> {
		private UserCase m_userCase;

		AnalyzeBeginTask(UserCase userCase) {
			m_userCase = userCase;
		}

		@Override
		protected void onPreExecute() {
			ShowProgress(R.string.LocalWaitingFragment_analyze_begin);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Tells the server that this receiver starts analysing the case; runs off the main
			// thread.
			return DoctorNetInterface.AnalyzeBegin(m_userCase.getCaseid(),
					m_application.getReceiverId());
		}

		@Override
		protected void onPostExecute(Integer result) {
			m_progressDialog.dismiss();
			// The case is remembered and the program started only after the server accepts. The
			// request goes through the parent, so the pager receives the result and calls
			// getResultData.
			if (result == NET_SUCCEED) {
				m_analyzeCase = m_userCase;
				getParentFragment().startActivityForResult(AnalyzeIntent(m_userCase),
						CASE_ANALYZE_REWUEST_CODE);
			} else {
				CaseActions.toast(getActivity(), R.string.LocalWaitingFragment_analyze_begin_failed);
			}
		}
	}

	/**
	 * Reports the end of analysis to the server with the current local time; on success the case
	 * leaves the list and the database.
	 */
	private class AnalyzeCompleteTask extends AsyncTask<Void, Void, Integer> {
		private UserCase m_userCase;

		AnalyzeCompleteTask(UserCase userCase) {
			m_userCase = userCase;
		}

		@Override
		protected void onPreExecute() {
			ShowProgress(R.string.LocalWaitingFragment_analyze_complete);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Local time to the second in the fixed pattern year-month-day hour:minute:second.
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			return DoctorNetInterface.AnalyzeComplete(m_userCase.getCaseid(), time);
		}

		@Override
		protected void onPostExecute(Integer result) {
			m_progressDialog.dismiss();
			if (result == NET_SUCCEED) {
				// On failure the case stays in the list and the database.
				RemoveCase(m_userCase);
			} else {
				CaseActions.toast(getActivity(), R.string.LocalWaitingFragment_analyze_complete_failed);
			}
		}
	}

	/**
	 * Sends the case back on the server with the doctor's reason; on success the case leaves this
	 * device.
	 */
	private class RollbackTask extends AsyncTask<Void, Void, Integer> {
		private UserCase m_userCase;
		private String m_reason;

		RollbackTask(UserCase userCase, String reason) {
			m_userCase = userCase;
			m_reason = reason;
		}

		@Override
		protected void onPreExecute() {
			ShowProgress(R.string.LocalWaitingFragment_rollbacking);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// The reason is whatever the doctor typed and may be empty.
			return DoctorNetInterface.RollbackCase(m_userCase.getCaseid(), m_reason, "");
		}

		@Override
		protected void onPostExecute(Integer result) {
			m_progressDialog.dismiss();
			if (result == NET_SUCCEED) {
				RemoveCase(m_userCase);
				CaseActions.toast(getActivity(), R.string.LocalWaitingFragment_rollback_succeed);
			} else {
				CaseActions.toast(getActivity(), R.string.LocalWaitingFragment_rollback_failed);
			}
		}
	}

	/** One listener for the row's eight buttons; the button's tag is the row's position. */
	public class LocalClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag holds the row's position at bind time, so m_data must not have changed since
			// the row was drawn.
			final UserCase userCase = m_data.get((Integer) v.getTag());
			// Closes any swiped-open row before acting, so it does not stay open over a changed
			// list.
			m_actualListView.closeOpenedItems();
			switch (v.getId()) {
			case R.id.local_btn_analyze:
				// Checks that some program answers the action before telling the server, so
				// AnalyzeBegin is never sent when nothing can take the case.
				if (AnalyzeIntent(userCase).resolveActivity(
						getActivity().getPackageManager()) == null) {
					CaseActions.toast(getActivity(), R.string.LocalWaitingFragment_analyze_no_program);
				} else {
					new AnalyzeBeginTask(userCase).execute();
				}
				break;
			case R.id.local_btn_transmit:
				// Started through the parent with LOCAL_TRANSPOND_CASE, so the result comes back
				// here through getResultData.
				getParentFragment().startActivityForResult(
						CaseActions.transpondIntent(getActivity(), userCase),
						LOCAL_TRANSPOND_CASE);
				break;
			case R.id.local_btn_cancellation:
				// The list changes only through the Runnable, which CaseActions.invalidCase is
				// handed to run for the removal.
				CaseActions.invalidCase(getActivity(), userCase, new Runnable() {
					@Override
					public void run() {
						RemoveCase(userCase);
					}
				});
				break;
			case R.id.local_delete:
				// Delete asks for confirmation first, then removes the case from the list and the
				// database without any server call.
				new AlertDialog.Builder(getActivity())
						.setTitle(getString(R.string.LocalWaitingFragment_delete_title))
						.setMessage(getString(R.string.LocalWaitingFragment_delete_hint))
						.setPositiveButton(getString(R.string.MainActivity_About_btn_confirm),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										RemoveCase(userCase);
									}
								})
						.setNegativeButton(getString(R.string.MainActivity_About_btn_cancle), null)
						.show();
				break;
			case R.id.local_btn_details:
				CaseActions.showDetails(getActivity(), userCase);
				break;
			case R.id.local_btn_flow:
				CaseActions.showEventStream(getActivity(), userCase);
				break;
			case R.id.local_btn_rollback:
				// Final so that the confirm listener can read the typed text when it is pressed.
				final EditText reasonEditText = new EditText(getActivity());
				reasonEditText.setHint(getString(R.string.LocalWaitingFragment_rollback_reason));
				new AlertDialog.Builder(getActivity())
						.setTitle(getString(R.string.LocalWaitingFragment_rollback_title))
						.setView(reasonEditText)
						.setPositiveButton(getString(R.string.MainActivity_About_btn_confirm),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										new RollbackTask(userCase, reasonEditText.getText()
												.toString()).execute();
									}
								})
						.setNegativeButton(getString(R.string.MainActivity_About_btn_cancle), null)
						.show();
				break;
			case R.id.local_btn_msg:
				CaseActions.openChat(getActivity(), userCase);
				break;
			default:
				break;
			}
		}
	}
}
