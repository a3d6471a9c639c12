/*
 * A results list for a manual case search. onCreate reads the saved first page into mUserCases,
 * and each pull-up runs NextPageTask. That task passes the same file path to
 * DoctorNetInterface.SearchCaseFromServer and, on success, parses the file again and appends the
 * cases. The activity, the adapter and ClickListener all hold this one mUserCases list, so any
 * change made to it and followed by notifyDataSetChanged is how rows appear or vanish. Row buttons
 * go through ClickListener to CaseActions, and a forward that comes back as a success through
 * onActivityResult takes its case off the list.
 */
package com.JallaTec.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.JallaTec.xmlparser.UserCase;
import com.JallaTec.xmlparser.XMLParse;
import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshSwipeListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.valberia.phmsnet.DoctorNetInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the first page that SearchCaseDialog wrote to ManualSearchCaseList.xml; a pull up asks the
 * server for the next page with the filters of the Intent's extras.
 */
public class SearchCaseResultActivity extends FragmentActivity implements
		PullToRefreshBase.OnRefreshListener<SwipeListView> {

	/**
	 * The result code of SearchCaseFromServer that means the page was fetched; any other code
	 * shows an error toast.
	 */
	private final static int SUCCEED = 100000;
	/**
	 * The only failure code that gets the parameter-error text; every other failure is reported as
	 * a network timeout.
	 */
	private final static int SEARCH_PARAM_ERROR = 102801;
	/**
	 * The request code for the forward activity, so onActivityResult can tell its result apart
	 * from any other.
	 */
	private final static int NETWORK_TRANSPOND_CASE = 1015;
	/**
	 * The result code that means the case was forwarded; only this code takes the case off the
	 * list.
	 */
	private final static int TRANSPOND_CASE_SUCCEED = 101400;
	/**
	 * How many cases each server page request asks for.
	 */
	private final static int PAGE_SIZE = 20;

	/**
	 * Shared by reference with the adapter and ClickListener and only ever changed in place, never
	 * reassigned, so all three always see the same rows.
	 */
	private List<UserCase> mUserCases = new ArrayList<UserCase>();
	private SearchCaseResultadapter adapter;
	private ClickListener m_clickListener;
	private PullToRefreshSwipeListView mPullRefreshListView;
	/**
	 * Both the first page and every later page are read from this one path.
	 */
	private String m_searchFile;
	// SearchCaseDialog asked for page 0.
	private int m_pageNow = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_case_result_activity);
		// The file name is appended directly, so getAccountspath must already end with a path
		// separator.
		m_searchFile = ((MyApplication) getApplicationContext()).getAccountspath() + "ManualSearchCaseList.xml";

		PullToRefreshSwipeListFragment listFragment = (PullToRefreshSwipeListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.search_result_ptr_swipelist);
		mPullRefreshListView = listFragment.getPullToRefreshListView();
		mPullRefreshListView.setOnRefreshListener(this);
		// Only pull-up is enabled, because new pages are always added after the rows already
		// shown; nothing reloads page 0.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);

		adapter = new SearchCaseResultadapter(this, mUserCases);
		// The listener gets the same list and adapter, so a case it removes disappears once it
		// calls notifyDataSetChanged.
		m_clickListener = new ClickListener(this, mUserCases, adapter);
		// The adapter hands this listener to its row buttons, which is how their taps reach
		// onClick.
		adapter.SetClickListener(m_clickListener);
		// The swipe settings go on the inner SwipeListView, not on the pull-to-refresh wrapper.
		initSwipeList(mPullRefreshListView.getRefreshableView());
		mPullRefreshListView.getRefreshableView().setAdapter(adapter);
		listFragment.setListShown(true);

		// This first read runs on the main thread. A null page (unreadable file) and an empty page
		// both show the no-result toast. A pull-up still works afterwards and asks for page 1.
		List<UserCase> page = readPage(m_searchFile);
		if (page == null || page.isEmpty()) {
			Toast.makeText(this, getResources().getString(R.string.SearchCaseResultActivity_no_result), Toast.LENGTH_SHORT).show();
		} else {
			mUserCases.addAll(page);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * As in MainActivity: the support library makes the list's <fragment>.
	 */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		// Only the tag name decides; for <fragment> the parent is dropped, because the
		// three-argument overload takes none.
		if ("fragment".equals(name)) {
			return onCreateView(name, context, attrs);
		}
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the forward request is handled here; other request codes reach just the superclass.
		if (requestCode == NETWORK_TRANSPOND_CASE) {
			m_clickListener.onTranspondResult(resultCode, data);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<SwipeListView> refreshView) {
		// Each pull-up starts a new task; the pull indicator stays open until onPostExecute calls
		// onRefreshComplete.
		new NextPageTask().execute();
	}

	/**
	 * The swipe settings of the case lists whose rows are SearchCaseResultadapter's.
	 */
	static void initSwipeList(SwipeListView listView) {
		// Left-only mode limits rows to left swipes; both swipe actions are set to reveal the
		// row's back view.
		listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		listView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
		listView.setSwipeActionRight(SwipeListView.SWIPE_ACTION_REVEAL);
		// With a zero left offset, an opened row's front view slides all the way across.
		listView.setOffsetLeft(0f);
		// Zero animation time opens and closes rows at once, with no visible animation.
		listView.setAnimationTime(0);
		// A long press opens a row as well as a swipe does.
		listView.setSwipeOpenOnLongPress(true);
	}

	/**
	 * The page's cases, or null when the file can't be read.
	 */
	static List<UserCase> readPage(String path) {
		try {
			// Any exception is caught and turned into null, including one from a null parse
			// result, so callers only test for null or empty.
			return new XMLParse().parseUserCaseList(path).getCaseList();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The fetch and parse run off the main thread and the list is changed only in onPostExecute,
	 * so mUserCases is only ever modified on the main thread.
	 */
	private class NextPageTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Handed from doInBackground to onPostExecute; it stays null when the fetch failed.
		 */
		private List<UserCase> m_page;

		@Override
		protected Integer doInBackground(Void... params) {
			// The filters come from the Intent that started this activity, so every page uses the
			// same search as the first one.
			Intent intent = getIntent();
			// Asks for the page after the last one shown: with m_pageNow at 0 this is page 1, with
			// PAGE_SIZE cases per page.
			int errorCode = DoctorNetInterface.SearchCaseFromServer(m_searchFile,
					intent.getStringExtra("caseid"), intent.getStringExtra("caseType"),
					intent.getStringExtra("caseSource"), intent.getStringExtra("caseState"),
					intent.getStringExtra("patientName"), intent.getStringExtra("senderId"),
					intent.getStringExtra("receiverId"), intent.getStringExtra("createStartTime"),
					intent.getStringExtra("createEndTime"), intent.getStringExtra("checkStartDate"),
					intent.getStringExtra("checkEndDate"), intent.getStringExtra("senderName"),
					intent.getStringExtra("diagnostic"), intent.getStringExtra("caseOrigin"),
					intent.getStringExtra("yzlb"), intent.getStringExtra("sex"),
					intent.getStringExtra("orderBy"), intent.getStringExtra("thirdId"),
					m_pageNow + 1, PAGE_SIZE);
			// The file is read only after a success, so a failed fetch never appends the previous
			// page's rows again.
			if (SUCCEED == errorCode) {
				m_page = readPage(m_searchFile);
			}
			return errorCode;
		}

		@Override
		protected void onPostExecute(Integer errorCode) {
			// On failure the list and m_pageNow stay as they were, so the next pull-up asks for
			// the same page again.
			if (SUCCEED != errorCode) {
				Toast.makeText(SearchCaseResultActivity.this, getResources().getString(SEARCH_PARAM_ERROR == errorCode
						? R.string.SearchCaseDialog_custom_search_param_error
						: R.string.SearchCaseDialog_custom_search_net_timeout), Toast.LENGTH_SHORT).show();
			} else if (m_page == null || m_page.isEmpty()) {
				// A successful but empty page leaves m_pageNow unchanged, so a later pull-up asks
				// for that same page again.
				Toast.makeText(SearchCaseResultActivity.this, getResources().getString(R.string.no_more_news), Toast.LENGTH_SHORT).show();
			} else {
				// The counter moves only once a page was really added: after pages 1 and 2 it is
				// 2, and the next request is for page 3.
				m_pageNow++;
				mUserCases.addAll(m_page);
				adapter.notifyDataSetChanged();
			}
			// Runs on every branch, so the pull indicator closes whether the fetch succeeded or
			// not.
			mPullRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * The row buttons of SearchCaseResultadapter, which carry their row's position in the tag. The
	 * network waiting list uses it too.
	 */
	public static class ClickListener implements View.OnClickListener {
		/**
		 * Used to start the forward for a result, so this activity's onActivityResult must pass
		 * NETWORK_TRANSPOND_CASE results back to onTranspondResult.
		 */
		private Activity m_activity;
		/**
		 * The caller's own list, so a row removed here is removed from what the adapter shows.
		 */
		private List<UserCase> m_userCases;
		/**
		 * Only notifyDataSetChanged is called on it, so any BaseAdapter over the same list will
		 * do.
		 */
		private BaseAdapter m_adapter;

		public ClickListener(Activity activity, List<UserCase> userCases, BaseAdapter adapter) {
			m_activity = activity;
			m_userCases = userCases;
			m_adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			// The tag must be an Integer position inside the list; a missing or out-of-range tag
			// throws before any action runs.
			final UserCase userCase = m_userCases.get((Integer) v.getTag());
			// Removal goes by case id rather than by position, so it still finds the right row if
			// the list has changed by the time the Runnable runs.
			Runnable leave = new Runnable() {
				public void run() {
					removeCase(userCase.getCaseid());
				}
			};
			switch (v.getId()) {
			// Two button ids share one download action.
			case R.id.netwait_download:
			case R.id.net_btn_download:
				CaseActions.download(m_activity, userCase, leave);
				break;
			case R.id.netwait_transpond:
				// The forward gets no Runnable; its removal waits for the forward activity's
				// result.
				startTranspond(CaseActions.transpondIntent(m_activity, userCase));
				break;
			case R.id.netwait_report:
				CaseActions.showReport(m_activity, userCase);
				break;
			case R.id.netwait_invalid:
				CaseActions.invalidCase(m_activity, userCase, leave);
				break;
			case R.id.netwait_detail:
				CaseActions.showDetails(m_activity, userCase);
				break;
			case R.id.netwait_stream:
				CaseActions.showEventStream(m_activity, userCase);
				break;
			case R.id.netwait_msg:
				CaseActions.openChat(m_activity, userCase);
				break;
			// Any other id does nothing.
			default:
				break;
			}
		}

		/**
		 * The result comes back to onTranspondResult through the owner's onActivityResult.
		 */
		protected void startTranspond(Intent intent) {
			// Protected so a subclass can start the forward another way; the request code must
			// stay NETWORK_TRANSPOND_CASE for the result to come back here.
			m_activity.startActivityForResult(intent, NETWORK_TRANSPOND_CASE);
		}

		public void onTranspondResult(int resultCode, Intent data) {
			// Any other result code, cancel included, leaves the list as it is.
			if (resultCode == TRANSPOND_CASE_SUCCEED) {
				removeCase(data.getStringExtra("caseid"));
			}
		}

		/**
		 * Removes only the first row with that id; if no row matches, nothing is removed but the
		 * adapter is still notified.
		 */
		private void removeCase(String caseid) {
			for (int i = 0; i < m_userCases.size(); i++) {
				// Each row's own caseid is the receiver of equals, so every row in the list must
				// have a non-null caseid.
				if (m_userCases.get(i).getCaseid().equals(caseid)) {
					m_userCases.remove(i);
					break;
				}
			}
			onListChanged();
		}

		/**
		 * Protected so a subclass can refresh more than this one adapter after a removal.
		 */
		protected void onListChanged() {
			m_adapter.notifyDataSetChanged();
		}
	}
}
