/*
 * Robolectric tests of the history and review tabs over the sample server data. History lists
 * doctor 1001's analysed and transmitted cases newest first, in pages of 20. It downloads a case
 * from a row, appends older cases on pull-up, and keeps its rows when a pull-down finds no
 * network. The review tab lists reports for review and narrows them by case type. It passes or
 * fails a report by writing reviewstate to the server, and opens a downloaded report through a
 * view intent. openTab and adapterOf are shared helpers; get and stateShown read report 7002's
 * server state and the state shown on row 0.
 */
package com.JallaTec.Fragment;

import static com.JallaTec.Fragment.LocalWaitingFragmentTest.waitForToast;
import static com.JallaTec.Fragment.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.JallaTec.CheckableExpandableListview.CheckboxListDialog;
import com.JallaTec.PhmsNetTestRunner;
import com.JallaTec.xmlparser.Report;
import com.JallaTec.xmlparser.UserCase;
import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshSwipeListFragment;
import com.valberia.phmsnet.server.ServerData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(PhmsNetTestRunner.class)
public class HistoryReviewTest {

	/** Opens a tab of the main screen; returns its fragment and waits for its list's adapter. */
	static Fragment openTab(MainActivity main, int tabId, Class<?> screen) throws Exception {
		// After the tab click, waitForLoads lets the tab's progress dialog close before the
		// fragment is looked up by type. If no fragment matches, an AssertionError naming the
		// class is thrown.
		main.findViewById(tabId).performClick();
		MainActivityTest.waitForLoads();
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (screen.isInstance(fragment)) {
				return fragment;
			}
		}
		throw new AssertionError(screen.getSimpleName());
	}

	static BaseAdapter adapterOf(MainActivity main, int listId) {
		ListAdapter adapter = ((PullToRefreshSwipeListFragment) main.getSupportFragmentManager().findFragmentById(listId))
				.getPullToRefreshListView().getRefreshableView().getAdapter();
		// Lists with a header wrap the real adapter in a HeaderViewListAdapter, which is unwrapped
		// here. Otherwise the adapter is returned as is.
		return (BaseAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
	}

	@Test
	public void historyListsTheAnalysedCasesPageByPage() throws Exception {
		ServerData.copySample();
		// Adds cases 6000 to 6019 in state 7 for 1001, each with file 5001.ecg. %02d keeps the
		// minutes two digits, so 6000 has the earliest time and 6019 the latest.
		for (int i = 0; i < 20; i++) {
			ServerData.write("cases/" + (6000 + i) + ".properties", "name=病人" + i, "casestate=7", "receiverid=1001",
					"casetype=2", "file=5001.ecg", String.format("createtime=2024-04-01 08:%02d:00", i));
		}
		MainActivity main = MainActivityTest.startMain();
		HistorySwipeListFragment history = (HistorySwipeListFragment) openTab(main, R.id.main_tab_history,
				HistorySwipeListFragment.class);
		final BaseAdapter adapter = adapterOf(main, R.id.history_ptr_swipelist);
		// The 20 added cases plus the sample's 5003 and 5004 make 22, and the first page stops at
		// 20. Pull-up later adds the last two, which leaves 6000, the oldest, at index 21.
		assertEquals(20, adapter.getCount());
		// 1001's analysed (7) and transmitted (9) cases, newest first; 1002's 5007 is not among them
		assertEquals("5003", ((UserCase) adapter.getItem(0)).getCaseid());
		assertEquals("5004", ((UserCase) adapter.getItem(1)).getCaseid());

		// 5003 has no file on record; a case downloaded twice is listed once
		adapter.getView(0, null, null).findViewById(R.id.history_download).performClick();
		waitForToast(R.string.CaseActions_download_failed);
		MainActivityTest.waitForLoads();
		// Row 2 is 6019, the newest added case, and its file exists, so each download succeeds.
		// Clicking it twice still leaves the local title count at (1).
		for (int i = 0; i < 2; i++) {
			adapter.getView(2, null, null).findViewById(R.id.history_download).performClick();
			MainActivityTest.waitForLoads();
		}
		assertEquals(main.getString(R.string.CaseActions_download_success), ShadowToast.getTextOfLatestToast());
		assertTrue(((MyApplication) main.getApplication()).getLocalTitleString().endsWith("(1)"));

		history.onPullUpToRefresh(null);
		waitFor(() -> adapter.getCount() == 22);
		assertEquals("6000", ((UserCase) adapter.getItem(21)).getCaseid());
		// All 22 cases are listed, so a second pull-up only shows the no-more toast.
		history.onPullUpToRefresh(null);
		waitForToast(R.string.HistorySwipeListFragment_no_more);

		adapter.getView(0, null, null).findViewById(R.id.history_details).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CaseDetailsDialog);
		assertEquals("赵强", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titlename)).getText().toString());

		// Clearing the active network makes the pull-down stop with a toast, and the 22 rows
		// already loaded stay in place.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		history.onPullDownToRefresh(null);
		waitForToast(R.string.HistorySwipeListFragment_networ_no_available);
		assertEquals(22, adapter.getCount());
	}

	@Test
	public void reviewListFiltersAndPassesOrFails() throws Exception {
		ServerData.copySample();
		// Adds report 7003 for case 5003, with reviewer 1001 and reviewstate 3. Together with the
		// sample's 7002 this gives two rows, and 7003 comes first.
		ServerData.write("reports/7003.properties", "caseid=5003", "doctorid=1002",
				"createtime=2024-05-19 09:00:00", "reviewerid=1001", "reviewstate=3");
		MainActivity main = MainActivityTest.startMain();
		openTab(main, R.id.main_tab_review, ReviewReportFragment.class);
		final BaseAdapter adapter = adapterOf(main, R.id.reviewreport_ptr_swipelist);
		waitFor(() -> adapter.getCount() == 2);
		assertEquals("7003", ((Report) adapter.getItem(0)).getReportid());
		// 7003 has no file on record
		adapter.getView(0, null, null).findViewById(R.id.reviewreport_viewreport).performClick();
		waitForToast(R.string.ReviewReportFragment_download_failed);
		MainActivityTest.waitForLoads();
		// a state past 2 shows as not checked, as on the row
		adapter.getView(0, null, null).findViewById(R.id.reviewreport_details).performClick();
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.details_textview)).getText().toString()
				.contains(main.getString(R.string.ReviewReportDetailsDialog_ShowReviewReportDetail_no_check)));
		ShadowDialog.getLatestDialog().dismiss();

		main.findViewById(R.id.reviewreport_btn_casetype).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CheckboxListDialog);
		ShadowDialog.getLatestDialog().dismiss();
		// what the dialog's confirm reports when only 动态血压 (type 2) stays checked
		ReviewReportFragment.setCaseFromTitle("动态血压", new ArrayList<String>(Arrays.asList("1")));
		waitFor(() -> adapter.getCount() == 1);
		assertEquals("动态血压", ((TextView) main.findViewById(R.id.reviewreport_btn_casetype)).getText().toString());
		assertEquals("7002", ((Report) adapter.getItem(0)).getReportid());

		// Pass writes reviewstate 1 and unpass writes 2 to 7002's server file. waitForLoads lets
		// the list reload before stateShown renders the row again.
		adapter.getView(0, null, null).findViewById(R.id.reviewreport_pass).performClick();
		waitFor(() -> "1".equals(get("reviewstate")));
		MainActivityTest.waitForLoads();
		assertEquals(main.getString(R.string.ReportactivityAdapter_GetReviewState_pass), stateShown(adapter));
		adapter.getView(0, null, null).findViewById(R.id.reviewreport_unpass).performClick();
		waitFor(() -> "2".equals(get("reviewstate")));
		MainActivityTest.waitForLoads();
		assertEquals(main.getString(R.string.ReportactivityAdapter_GetReviewState_no_pass), stateShown(adapter));

		adapter.getView(0, null, null).findViewById(R.id.reviewreport_details).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ReviewReportDetailsDialog);
		assertEquals("郑凯", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titlename)).getText().toString());

		// Viewing downloads the report as 7002.txt under the account path and starts ACTION_VIEW
		// with that file's path as data.
		adapter.getView(0, null, null).findViewById(R.id.reviewreport_viewreport).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent view = shadowOf(main).getNextStartedActivity();
		File report = new File(((MyApplication) main.getApplication()).getAccountspath() + "7002.txt");
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(report.getPath(), view.getData().getPath());
		assertTrue(report.isFile());
	}

	@Test
	public void aReportTheServerNoLongerHasKeepsItsRow() throws Exception {
		ServerData.copySample();
		MainActivity main = MainActivityTest.startMain();
		openTab(main, R.id.main_tab_review, ReviewReportFragment.class);
		final BaseAdapter adapter = adapterOf(main, R.id.reviewreport_ptr_swipelist);
		waitFor(() -> adapter.getCount() == 1);
		// The report's server file and record are removed only after the row is listed. The row
		// therefore remains, while both the download and the review fail and the shown state stays
		// not checked.
		new File(System.getProperty("phmsnet.data"), "files/7002.txt").delete();
		new File(System.getProperty("phmsnet.data"), "reports/7002.properties").delete();

		adapter.getView(0, null, null).findViewById(R.id.reviewreport_viewreport).performClick();
		waitForToast(R.string.ReviewReportFragment_download_failed);
		adapter.getView(0, null, null).findViewById(R.id.reviewreport_pass).performClick();
		waitForToast(R.string.ReviewReportFragment_review_failed);
		assertEquals(main.getString(R.string.ReportactivityAdapter_GetReviewState_no_check), stateShown(adapter));
	}

	/**
	 * Turns the checked exception into an AssertionError, so the call can sit inside a waitFor
	 * lambda, which cannot throw.
	 */
	static String get(String key) {
		try {
			return ServerData.get("reports/7002.properties", key);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static String stateShown(BaseAdapter adapter) {
		// Renders row 0 again with a null convertView, so the text reflects the adapter's current
		// data.
		return ((TextView) adapter.getView(0, null, null).findViewById(R.id.reviewreport_reviewstate)).getText().toString();
	}
}
