/*
 * Exercises the network-waiting list of the main screen against the sample server data, under the
 * project's Robolectric runner. Each test seeds server files through ServerData and starts the
 * main screen. It then takes the SearchCaseResultadapter out of the pull-to-refresh list fragment
 * and waits for background loads before checking rows, toasts, dialogs and server state.
 * SearchCaseTest reuses startMain, adapterOf and caseAt, so their signatures must stay stable. Row
 * buttons are clicked on a freshly bound row view from getView, so no list layout pass is needed.
 */
package com.JallaTec.Fragment;

import static com.JallaTec.Fragment.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.JallaTec.Chat.ChatDialog;
import com.JallaTec.PhmsNetTestRunner;
import com.JallaTec.xmlparser.UserCase;
import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshSwipeListFragment;
import com.valberia.phmsnet.server.ServerData;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(PhmsNetTestRunner.class)
public class NetworkWaitingFragmentTest {

	/** The main screen once the session's doctor is known and the waiting tabs are shown. */
	static MainActivity startMain() throws Exception {
		// Waits beyond MainActivityTest.startMain until the waiting-list fragment is attached,
		// since adapterOf would get null for it and fail if called earlier.
		final MainActivity main = MainActivityTest.startMain();
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.netwait_ptr_swipelist) != null);
		return main;
	}

	static SearchCaseResultadapter adapterOf(FragmentActivity activity, int listId) {
		// The cast assumes the fragment under listId is a PullToRefreshSwipeListFragment; any
		// other fragment there throws ClassCastException.
		PullToRefreshSwipeListFragment list = (PullToRefreshSwipeListFragment) activity.getSupportFragmentManager().findFragmentById(listId);
		ListAdapter adapter = list.getPullToRefreshListView().getRefreshableView().getAdapter();
		// A ListView with header or footer views wraps its adapter in HeaderViewListAdapter, so
		// the wrapper is removed to reach the project adapter; without headers the adapter is
		// returned as it is.
		return (SearchCaseResultadapter) (adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
	}

	/** Clicks a button of a row as the adapter binds it. */
	static void click(SearchCaseResultadapter adapter, int position, int buttonId) {
		// Binds a new row with no convertView and no parent, so each click acts on a view built
		// just for it; if the row layout lacks buttonId, findViewById returns null and the click
		// throws.
		adapter.getView(position, null, null).findViewById(buttonId).performClick();
	}

	static String caseAt(SearchCaseResultadapter adapter, int position) {
		// Items are cast to UserCase; position must be below getCount().
		return ((UserCase) adapter.getItem(position)).getCaseid();
	}

	static String dialogText(int viewId) {
		// Reads only the most recently shown dialog, so call it right after the dialog of interest
		// has appeared.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(viewId)).getText().toString();
	}

	@Test
	public void listsServerWaitingCasesAndDownloadMovesOneToLocal() throws Exception {
		// Resets the server data so each test starts from the same sample set.
		ServerData.copySample();
		MainActivity main = startMain();
		final MyApplication application = (MyApplication) main.getApplicationContext();
		final SearchCaseResultadapter net = adapterOf(main, R.id.netwait_ptr_swipelist);
		// The list fills in the background, so the count is polled instead of read at once.
		waitFor(() -> net.getCount() == 2);
		// the sample's cases waiting for doctor 1001 (states 2 and 8), newest first
		assertEquals("5002", caseAt(net, 0));
		assertEquals("5001", caseAt(net, 1));
		// The net tab title ends with the row count in parentheses, here 2 for two rows.
		assertTrue(application.getNetTitleString().endsWith("(2)"));
		// a row holds its header and its two rows of buttons, each once
		assertEquals(3, ((ViewGroup) net.getView(0, null, null)).getChildCount());

		// Downloading row 1, case 5001, should take it off the waiting list, store it locally with
		// download status 1 and its .ecg file, and set its server casestate to 4; both tab counts
		// then read 1.
		click(net, 1, R.id.net_btn_download);
		waitFor(() -> net.getCount() == 1);
		List<UserCase> local = MainActivity.dbManager.queryCasesByDownloadStatus(1);
		assertEquals("5001", local.get(0).getCaseid());
		assertTrue(new File(application.getAccountspath() + "5001.ecg").isFile());
		assertEquals("4", ServerData.get("cases/5001.properties", "casestate"));
		assertTrue(application.getNetTitleString().endsWith("(1)"));
		assertTrue(application.getLocalTitleString().endsWith("(1)"));
	}

	@Test
	public void failedDownloadToastsAndStaysDownloading() throws Exception {
		ServerData.copySample();
		// Adds a third waiting case for doctor 1001 with the newest createtime, so it sorts to row
		// 0 and is the one whose download is tried and expected to fail.
		ServerData.write("cases/5008.properties", "name=李四", "casetype=4", "casestate=2", "receiverid=1001", "file=5008.ecg",
				"createtime=2024-06-01 08:00:00");
		MainActivity main = startMain();
		final SearchCaseResultadapter net = adapterOf(main, R.id.netwait_ptr_swipelist);
		waitFor(() -> net.getCount() == 3);

		click(net, 0, R.id.netwait_download);
		final String failed = main.getString(R.string.CaseActions_download_failed);
		waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the case stays in the local database with download status 0 and
		// remains first on the waiting list.
		assertEquals("5008", MainActivity.dbManager.queryCasesByDownloadStatus(0).get(0).getCaseid());
		assertEquals("5008", caseAt(net, 0));
	}

	@Test
	public void rowActionsReachTheirEffects() throws Exception {
		ServerData.copySample();
		// Two reports for case 5001; the one with the later createtime, 7004, is the one the
		// report dialog is expected to name.
		ServerData.write("reports/7003.properties", "caseid=5001", "doctorid=1001", "createtime=2024-05-20 10:00:00");
		ServerData.write("reports/7004.properties", "caseid=5001", "doctorid=1001", "createtime=2024-05-20 11:00:00");
		MainActivity main = startMain();
		final SearchCaseResultadapter net = adapterOf(main, R.id.netwait_ptr_swipelist);
		waitFor(() -> net.getCount() == 2);

		click(net, 0, R.id.netwait_detail);
		// The detail dialog opens at once on click, so no wait is needed here.
		assertTrue(ShadowDialog.getLatestDialog() instanceof CaseDetailsDialog);
		assertEquals("陈静", dialogText(R.id.titlename));

		// 5002's event: transmitted by 王芳 to 张明
		final Dialog details = ShadowDialog.getLatestDialog();
		// The earlier dialog is held so the wait below can tell the new event dialog from it,
		// since both are CaseDetailsDialog.
		click(net, 0, R.id.netwait_stream);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CaseDetailsDialog && ShadowDialog.getLatestDialog() != details);
		// Each event line is time, sender, action and receiver joined by two spaces and ends with
		// a newline.
		assertEquals("2024-05-21 10:40:00  王芳  转交  张明\n", dialogText(R.id.details_textview));

		// Row 0, case 5002, has no report, so only a toast appears; row 1, case 5001, has the two
		// seeded reports and opens a report dialog.
		click(net, 0, R.id.netwait_report);
		final String none = main.getString(R.string.CaseActions_report_none);
		waitFor(() -> none.equals(ShadowToast.getTextOfLatestToast()));
		click(net, 1, R.id.netwait_report);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReviewReportDetailsDialog);
		assertTrue(dialogText(R.id.details_textview).contains("7004"));

		click(net, 0, R.id.netwait_msg);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ChatDialog);
		ShadowDialog.getLatestDialog().dismiss();

		// transmitted: Transpond_Activity answers TRANSPOND_CASE_SUCCEED and the case leaves
		click(net, 0, R.id.netwait_transpond);
		// The transmit button starts Transpond_Activity for a result, carrying the case id and the
		// receiver id 1001 as extras.
		Intent transpond = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Transpond_Activity.class.getName(), transpond.getComponent().getClassName());
		assertEquals("5002", transpond.getStringExtra("caseid"));
		assertEquals("1001", transpond.getStringExtra("receiveid"));
		// Hands back result code 101400 with the started intent as its data; the list drops 5002
		// without waiting, leaving one row.
		shadowOf(main).receiveResult(transpond, 101400, transpond);
		assertEquals(1, net.getCount());

		// invalid: a case the server already closed stays, an open one leaves
		ServerData.write("cases/5001.properties", "casestate=6", "receiverid=1001", "file=5001.ecg");
		click(net, 0, R.id.netwait_invalid);
		// Invalidating asks for confirmation first; the positive button sends the request, which
		// is refused here and leaves the row.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final String invalidFailed = main.getString(R.string.CaseActions_invalid_failed);
		waitFor(() -> invalidFailed.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, net.getCount());
		// Setting the case back to state 2 lets the second attempt succeed, empty the list and set
		// the server casestate to 6.
		ServerData.write("cases/5001.properties", "casestate=2", "receiverid=1001", "file=5001.ecg");
		click(net, 0, R.id.netwait_invalid);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> net.getCount() == 0);
		assertEquals("6", ServerData.get("cases/5001.properties", "casestate"));
		assertTrue(((MyApplication) main.getApplicationContext()).getNetTitleString().endsWith("(0)"));
	}
}
