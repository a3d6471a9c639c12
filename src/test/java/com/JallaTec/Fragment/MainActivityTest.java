/*
 * Robolectric tests of the main screen, plus helpers that other tests in the package import.
 * startMain builds and resumes the activity and waits for the doctor line or for the activity to
 * finish. waitFor polls a condition while advancing the main looper, waitForLoads waits until no
 * ProgressDialog is showing, and touch dispatches a synthetic touch event. The tests cover the
 * state after start, restarts while loading and after loading, an unknown session doctor, each tab
 * and settings entry, and a pull refresh of the downloading list.
 */
package com.JallaTec.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.JallaTec.Chat.MessageFragment;
import com.JallaTec.PhmsNetTestRunner;
import com.JallaTec.SQlite.DBManager;
import com.JallaTec.xmlparser.UserCase;
import com.JallaTec.xmlparser.XMLParse;
import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshSwipeListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.valberia.phmsnet.server.ServerData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(PhmsNetTestRunner.class)
public class MainActivityTest {

	/** Starts the main screen on the data that phmsnet.data names and waits for its start. */
	public static MainActivity startMain() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Finishing counts as done, so a start that aborts, such as one with an unknown doctor,
		// returns instead of failing the wait.
		waitFor(() -> ((TextView) activity.findViewById(R.id.main_doctor)).length() > 0 || activity.isFinishing());
		return activity;
	}

	/** Runs the main looper until done holds, or fails after 10 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of a 20 ms real sleep plus 20 ms of looper time, about 10 s. The
		// sleep gives background threads time to post. A condition that is already true returns at
		// once, and the final assert fails the test if it never became true.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(done.getAsBoolean());
	}

	/** Waits for the screens' loads, which show a progress dialog until they end. */
	public static void waitForLoads() throws InterruptedException {
		// Dismissed dialogs stay in the shown list but fail isShowing, so only a progress dialog
		// that is still open keeps the wait going.
		waitFor(() -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()));
	}

	public static void touch(View view, int action, float x, float y) {
		// Down time, event time and meta state are all 0. The event is recycled after dispatch
		// because obtain takes it from a pool.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void startShowsTheSessionDoctorTabsAndBadge() throws Exception {
		ServerData.copySample();
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		db.setUsername("1001");
		db.InsertNewMsg("301", "城东社区", 1, 4, "2024-05-01 10:00:00", "请看5001", 0, "城东社区", "m1");
		db.closeDB();

		MainActivity activity = startMain();
		MyApplication application = (MyApplication) activity.getApplication();
		// The doctor line holds the session doctor's name and unit, separated by two spaces.
		assertEquals("张明  康宁市第一人民医院", ((TextView) activity.findViewById(R.id.main_doctor)).getText().toString());
		assertEquals("1001", application.getReceiverId());
		assertEquals("1", application.getGroupId());
		// The seeded incoming message is counted as unread at start, which shows the badge.
		assertEquals(1, application.getUnreadmsgCount());
		assertEquals(View.VISIBLE, MainActivity.imageview_unreadmsg.getVisibility());
		assertTrue(MainActivity.waitingTabFragment.isVisible());
		// The search's upload-from list reads the units fetched at the start
		assertEquals(2, new XMLParse().parseCliniqueListOfHospital(application.getAccountspath()
				+ "CliniqueListOfHospital.xml").getCliniqueList().size());
		waitForLoads();
	}

	@Test
	public void aTurnedScreenStartsOverWithItsTabs() throws Exception {
		ServerData.copySample();
		List<Runnable> held = new ArrayList<Runnable>();
		// held collects AsyncTasks without running them, so the doctor load is still pending when
		// the screen is recreated. The executor is then reset with null and the held tasks run.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// turned while the doctor still loads, then once the tabs show
		controller.recreate();
		ShadowPausedAsyncTask.overrideExecutor(null);
		for (Runnable task : held) {
			task.run();
		}
		// Round 0 checks the screen recreated during loading and then recreates it again. Round 1
		// checks the newest instance from controller.get().
		for (int turn = 0; turn < 2; turn++) {
			final MainActivity activity = controller.get();
			waitFor(() -> ((TextView) activity.findViewById(R.id.main_doctor)).length() > 0);
			// The waiting tab is reached through MainActivity's static field, so it reports the
			// two waiting cases of the current instance.
			waitFor(() -> MainActivity.waitingTabFragment.GetCaseCount() == 2);
			waitForLoads();
			if (turn == 0) {
				controller.recreate();
			}
		}
	}

	@Test
	public void anUnknownSessionDoctorEndsTheStart() throws Exception {
		ServerData.copySample();
		// Session doctor 9999 is not in the sample data, so the start ends with the screen
		// finishing and the info-failed toast.
		ServerData.write("session.properties", "doctor=9999");
		MainActivity activity = startMain();
		assertTrue(activity.isFinishing());
		assertEquals(activity.getString(R.string.MainActivity_doctor_info_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachTabAndEntryOpensItsScreen() throws Exception {
		ServerData.copySample();
		MainActivity activity = startMain();
		waitForLoads();
		int[] tabs = { R.id.main_tab_downloading, R.id.main_tab_history, R.id.main_tab_review,
				R.id.main_tab_message, R.id.main_tab_waiting };
		Class<?>[] screens = { DownloadingFragment.class, HistorySwipeListFragment.class,
				ReviewReportFragment.class, MessageFragment.class, WaitingTabViewPagerFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			activity.findViewById(tabs[i]).performClick();
			waitForLoads();
			String shown = "";
			for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
				// Names of the visible fragments in main_content are joined, so a second visible
				// fragment would break the equality.
				if (fragment != null && fragment.getId() == R.id.main_content && fragment.isVisible()) {
					shown += fragment.getClass().getSimpleName();
				}
			}
			assertEquals(screens[i].getSimpleName(), shown);
		}
		// After all five tabs have been visited, main_content holds five child views.
		assertEquals(5, ((ViewGroup) activity.findViewById(R.id.main_content)).getChildCount());

		activity.findViewById(R.id.main_search).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SearchCaseDialog && dialog.isShowing());
		dialog.dismiss();
		int[] entries = { R.id.main_set_photo, R.id.main_set_info, R.id.main_set_pwd, R.id.main_set_title };
		Class<?>[] activities = { SetDoctorPhotoActivity.class, SetDoctorInfoActivity.class,
				SetModifyPwdActivity.class, SetReportTitleActivity.class };
		for (int i = 0; i < entries.length; i++) {
			activity.findViewById(entries[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each check sees the
			// activity started by its own click.
			assertEquals(activities[i].getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aPullRefreshesTheDownloadingList() throws Exception {
		ServerData.copySample();
		MainActivity activity = startMain();
		activity.findViewById(R.id.main_tab_downloading).performClick();
		waitForLoads();
		UserCase userCase = new UserCase();
		userCase.setCaseid("5001");
		userCase.setName("赵六");
		// The case is added with download status 0 after the tab has loaded, so only a refresh can
		// show it.
		MainActivity.dbManager.add(userCase);
		MainActivity.dbManager.updateDownloadStatus(userCase, 0);

		PullToRefreshSwipeListView view = ((PullToRefreshSwipeListFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.downlaoding_ptr_swipelist)).getPullToRefreshListView();
		touch(view, MotionEvent.ACTION_DOWN, 50, 10);
		// The library starts a drag, then counts a short pull, then a pull past its header
		touch(view, MotionEvent.ACTION_MOVE, 50, 40);
		touch(view, MotionEvent.ACTION_MOVE, 50, 60);
		touch(view, MotionEvent.ACTION_MOVE, 50, 400);
		touch(view, MotionEvent.ACTION_UP, 50, 400);
		assertTrue(view.isRefreshing());
		waitFor(() -> !view.isRefreshing());
		// One row is subtracted for the header. Child 1 is the first case row.
		assertEquals(1, view.getRefreshableView().getAdapter().getCount() - 1);
		assertEquals("赵六", ((TextView) view.getRefreshableView().getChildAt(1).findViewById(R.id.name1)).getText());

		// a finished download leaves the list
		MainActivity.dbManager.updateDownloadStatus(userCase, 1);
		MainActivity.downloadingFragment.ManuallyRefresh();
		waitFor(() -> view.getRefreshableView().getAdapter().getCount() == 1);
	}
}
