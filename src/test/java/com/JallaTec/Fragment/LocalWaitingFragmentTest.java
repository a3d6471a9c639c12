/*
 * Robolectric tests of the local waiting list, which holds cases downloaded to the device.
 * putLocal seeds such cases, startLocal opens the main screen and waits for the list's adapter,
 * click and confirm drive a row's buttons and dialogs, and state reads a case's casestate from the
 * server files. Analysis starts an external activity found through ACTION_ANALYZE_CASE and sets
 * the server state to 5, and its result code decides whether the case is completed with state 7 or
 * kept. Delete, rollback with a reason and transmit each remove the case, while a missing analysis
 * program or a refused request keeps it.
 */
package com.JallaTec.Fragment;

import static com.JallaTec.Fragment.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.JallaTec.PhmsNetTestRunner;
import com.JallaTec.SQlite.DBManager;
import com.JallaTec.xmlparser.UserCase;
import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshSwipeListFragment;
import com.valberia.phmsnet.server.ServerData;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(PhmsNetTestRunner.class)
public class LocalWaitingFragmentTest {

	/** Cases downloaded to this device for doctor 1001, as the download leaves them. */
	static void putLocal(String... caseids) {
		// Each case gets path caseid.ecg, type 4 and receiver 1001. It is added and then set to
		// download status 1, the status that queryCasesByDownloadStatus(1) later returns.
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		db.setUsername("1001");
		for (String caseid : caseids) {
			UserCase userCase = new UserCase();
			userCase.setCaseid(caseid);
			userCase.setName("病人" + caseid);
			userCase.setPath(caseid + ".ecg");
			userCase.setCasetype(4);
			userCase.setReceiverid("1001");
			db.add(userCase);
			db.updateDownloadStatus(userCase, 1);
		}
		db.closeDB();
	}

	static LocalWaitingAdapter startLocal(int count) throws Exception {
		final MainActivity main = MainActivityTest.startMain();
		// The list fragment exists only once the tab content is built, so the lookup waits for it
		// before reading its adapter.
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.localwaiting_ptr_swipelist) != null);
		ListAdapter adapter = ((PullToRefreshSwipeListFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.localwaiting_ptr_swipelist)).getPullToRefreshListView().getRefreshableView().getAdapter();
		final LocalWaitingAdapter local = (LocalWaitingAdapter) (adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
		waitFor(() -> local.getCount() == count);
		return local;
	}

	static void click(LocalWaitingAdapter local, String caseid, int buttonId) {
		// Rows are found by case id, so the tests never depend on their order. The matching row is
		// rendered fresh and its button is clicked.
		for (int i = 0; i < local.getCount(); i++) {
			if (((UserCase) local.getItem(i)).getCaseid().equals(caseid)) {
				local.getView(i, null, null).findViewById(buttonId).performClick();
				return;
			}
		}
		throw new AssertionError(caseid + " not listed");
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper after the positive click lets the work the click posted run
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitForToast(int message) throws Exception {
		final String text = RuntimeEnvironment.getApplication().getString(message);
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String state(String caseid) throws IOException {
		return ServerData.get("cases/" + caseid + ".properties", "casestate");
	}

	static MainActivity main() {
		// The activity is reached through the static waitingTabFragment, that is, the main screen
		// that fragment is attached to.
		return (MainActivity) MainActivity.waitingTabFragment.getActivity();
	}

	static void installAnalysis() {
		ComponentName analysis = new ComponentName("com.example.analysis", "com.example.analysis.Analyse");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(analysis);
		// CATEGORY_DEFAULT is added because Android adds that category when resolving an implicit
		// intent passed to startActivity. Without it, the filter would not match.
		IntentFilter filter = new IntentFilter(LocalWaitingFragment.ACTION_ANALYZE_CASE);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(analysis, filter);
	}

	@Test
	public void analysedCaseIsCompletedAndLeaves() throws Exception {
		ServerData.copySample();
		putLocal("5006");
		final LocalWaitingAdapter local = startLocal(1);
		final MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
		// The local title counts the one seeded case.
		assertTrue(application.getLocalTitleString().endsWith("(1)"));
		installAnalysis();

		click(local, "5006", R.id.local_btn_analyze);
		waitFor(() -> shadowOf(main()).peekNextStartedActivityForResult() != null);
		// The server state becomes 5 when analysis begins. The started intent carries the case id
		// and the local file's full path under the account path.
		assertEquals("5", state("5006"));
		Intent analyse = shadowOf(main()).getNextStartedActivityForResult().intent;
		assertEquals("5006", analyse.getStringExtra("caseid"));
		assertEquals(application.getAccountspath() + "5006.ecg", analyse.getStringExtra("path"));

		// Result code 60001 completes the case: the state becomes 7, the row and its status-1
		// record are removed, and the title drops to (0).
		shadowOf(main()).receiveResult(analyse, 60001, null);
		waitFor(() -> local.getCount() == 0);
		assertEquals("7", state("5006"));
		assertTrue(MainActivity.dbManager.queryCasesByDownloadStatus(1).isEmpty());
		assertTrue(application.getLocalTitleString().endsWith("(0)"));
	}

	@Test
	public void deleteRollbackAndTransmitTakeTheCaseOut() throws Exception {
		ServerData.copySample();
		putLocal("5006", "5001", "5002");
		final LocalWaitingAdapter local = startLocal(3);

		// delete: only this device forgets the case
		click(local, "5006", R.id.local_delete);
		// Delete removes the row and the local record, but the server state stays 4.
		confirm();
		assertEquals(2, local.getCount());
		assertEquals(2, MainActivity.dbManager.queryCasesByDownloadStatus(1).size());
		assertEquals("4", state("5006"));

		click(local, "5001", R.id.local_btn_rollback);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("导联脱落");
		confirm();
		waitFor(() -> local.getCount() == 1);
		assertEquals("2", state("5001"));
		assertEquals("101", ServerData.get("cases/5001.properties", "receiverid"));
		assertTrue(new String(Files.readAllBytes(Paths.get(System.getProperty("phmsnet.data"), "events/5001.tsv")),
				"UTF-8").contains("导联脱落"));

		click(local, "5002", R.id.local_btn_transmit);
		// Transmit starts Transpond_Activity for a result. Result code 101400 removes the case at
		// once, with no wait on the looper.
		Intent transpond = shadowOf(main()).getNextStartedActivityForResult().intent;
		assertEquals(Transpond_Activity.class.getName(), transpond.getComponent().getClassName());
		shadowOf(main()).receiveResult(transpond, 101400, transpond);
		assertEquals(0, local.getCount());
		assertTrue(MainActivity.dbManager.queryCasesByDownloadStatus(1).isEmpty());
	}

	@Test
	public void failedOrLeftAnalysisAndRefusedRollbackKeepTheCase() throws Exception {
		ServerData.copySample();
		putLocal("5006", "5003");
		final LocalWaitingAdapter local = startLocal(2);

		click(local, "5006", R.id.local_btn_analyze);
		// With no activity registered for the action, the toast appears and the state stays 4, so
		// nothing is sent to the server before the program is found.
		waitForToast(R.string.LocalWaitingFragment_analyze_no_program);
		assertEquals("4", state("5006"));

		installAnalysis();
		// 5003 is analysed already: the server refuses both
		click(local, "5003", R.id.local_btn_analyze);
		waitForToast(R.string.LocalWaitingFragment_analyze_begin_failed);
		// Since the server refused to begin, no analysis activity was started.
		assertNull(shadowOf(main()).peekNextStartedActivityForResult());
		click(local, "5003", R.id.local_btn_rollback);
		confirm();
		waitForToast(R.string.LocalWaitingFragment_rollback_failed);

		// the doctor leaves the analysis program: the case stays begun
		click(local, "5006", R.id.local_btn_analyze);
		waitFor(() -> shadowOf(main()).peekNextStartedActivityForResult() != null);
		Intent analyse = shadowOf(main()).getNextStartedActivityForResult().intent;
		// Result code 60002 leaves the row in place and the server state at 5.
		shadowOf(main()).receiveResult(analyse, 60002, null);
		MainActivityTest.waitForLoads();
		assertEquals(2, local.getCount());
		assertEquals("5", state("5006"));
	}
}
