/*
 * Robolectric tests of the message tab. Rows are built per contact from the local message
 * database, and a refresh or a stored-message update replaces the adapter's items only on the main
 * looper. A tap on a row opens the chat and clears the unread counts, and an empty database shows
 * the empty layout. Rows that send appends to messages.tsv are picked up by the running main
 * screen: into the list, into an open chat, or, after the screen is destroyed and a new one
 * starts, fetched once each. Rows addressed to another receiver are never stored.
 */
package com.JallaTec.Chat;

import static com.JallaTec.Fragment.MainActivityTest.startMain;
import static com.JallaTec.Fragment.MainActivityTest.touch;
import static com.JallaTec.Fragment.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.JallaTec.Fragment.CaseActions;
import com.JallaTec.Fragment.MainActivity;
import com.JallaTec.Fragment.MyApplication;
import com.JallaTec.Fragment.R;
import com.JallaTec.PhmsNetTestRunner;
import com.JallaTec.SQlite.DBManager;
import com.JallaTec.xmlparser.UserCase;
import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshSwipeListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valberia.phmsnet.server.ServerData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(PhmsNetTestRunner.class)
public class MessageFragmentTest {

	/**
	 * Clicks the message tab and pulls the SwipeListView out of the pull-to-refresh fragment. It
	 * does not wait for rows, so callers poll with waitFor.
	 */
	private static SwipeListView openMessages(MainActivity activity) throws InterruptedException {
		activity.findViewById(R.id.main_tab_message).performClick();
		SwipeListView list = ((PullToRefreshSwipeListFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.message_frag_ptr_swipelist)).getPullToRefreshListView().getRefreshableView();
		return list;
	}

	@Test
	public void rowsComeFromTheDatabaseAndAFrontTapOpensTheChat() throws Exception {
		ServerData.copySample();
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		db.setUsername("1001");
		db.InsertNewMsg("301", "城东社区", 1, 4, "2024-05-01 10:00:00", "请看5001", 0, "城东社区", "m1");
		db.InsertNewMsg("302", "城西社区", 0, 4, "2024-05-02 09:00:00", "已收到", 1, "张明", "m2");
		db.closeDB();
		MainActivity activity = startMain();
		SwipeListView list = openMessages(activity);
		// The list's first row is the pull-to-refresh header
		waitFor(() -> list.getChildCount() == 3);
		View row = null;
		// Index 0 is the header, so the scan starts at 1. The row is matched by contact name, so
		// the order of the two contacts does not matter.
		for (int i = 1; i < 3; i++) {
			if ("城东社区".equals(((TextView) list.getChildAt(i).findViewById(R.id.message_contact_name)).getText())) {
				row = list.getChildAt(i);
			}
		}
		assertEquals("1", ((TextView) row.findViewById(R.id.message_unread_no)).getText().toString());

		// A refresh and a stored message's update change the shown rows on the UI thread only
		MessageFragment fragment = null;
		// Finds the fragment by type. If more than one matches, the last one in the manager's list
		// is used.
		for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof MessageFragment) {
				fragment = (MessageFragment) f;
			}
		}
		// Item 1 is the first contact after the header. Its identity is kept to detect when the
		// adapter's data is replaced.
		Object first = list.getAdapter().getItem(1);
		MainActivity.dbManager.InsertNewMsg("303", "城南社区", 0, 4, "2024-05-03 09:00:00", "好", 1, "张明", "m3");
		// With an inline executor, the refresh's background query finishes inside onRefresh, which
		// leaves only the UI update queued on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		fragment.onRefresh(null);
		// assertSame holds because the new data is not applied until the looper runs. 1 header
		// plus 3 contacts then gives the awaited count of 4.
		assertSame(first, list.getAdapter().getItem(1));
		waitFor(() -> list.getAdapter().getCount() == 4);
		first = list.getAdapter().getItem(1);
		MainActivity.dbManager.InsertNewMsg("304", "城北社区", 0, 4, "2024-05-04 09:00:00", "好", 1, "张明", "m4");
		fragment.updatenewmessagelist();
		// Sleeps for up to 500 × 20 ms until updatenewmessagelist has posted work to the main
		// looper without running it. This lets the following assertSame show that the posted
		// update has not been applied yet. With 4 contacts the count then becomes 5.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(20);
		}
		assertSame(first, list.getAdapter().getItem(1));
		waitFor(() -> list.getAdapter().getCount() == 5);

		// A tap beside the row's buttons
		touch(list, MotionEvent.ACTION_DOWN, row.getLeft() + 2, row.getTop() + 2);
		// DOWN and UP at the same point, 2 px inside the row's corner, form a tap rather than a
		// swipe.
		touch(list, MotionEvent.ACTION_UP, row.getLeft() + 2, row.getTop() + 2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ChatDialog && dialog.isShowing());
		// Opening the chat leaves no unread messages in the whole database, and the badge is
		// hidden.
		assertEquals(0, MainActivity.dbManager.GetUnreadMsgAccount());
		assertEquals(View.GONE, MainActivity.imageview_unreadmsg.getVisibility());
	}

	@Test
	public void noMessagesShowTheEmptyView() throws Exception {
		ServerData.copySample();
		MainActivity activity = startMain();
		openMessages(activity);
		waitFor(() -> activity.findViewById(R.id.no_message_layout).getVisibility() == View.VISIBLE);
	}

	/** Adds a message row to the stand-in's messages.tsv, as a sender's upload does. */
	private static void send(String id, String sender, String receiver, String text) throws Exception {
		// The phmsnet.data property names the server data directory. The column header is written
		// only when the file is new, so repeated calls append rows under a single header.
		File messages = new File(System.getProperty("phmsnet.data"), "messages.tsv");
		String head = messages.exists() ? "" : "id\tsenderid\tsendername\treceiverid\tmsgtype\tmsgdirection\tmsgcontent\tsendtime\n";
		// Columns are id, sender, a sender name made from a prefix plus the sender id, receiver,
		// type 1, direction 0, text and send time. The id is the last digit of the seconds, so
		// send("3", ...) writes seconds 03, and ids above 9 would lengthen that field.
		Files.write(messages.toPath(), (head + id + "\t" + sender + "\t单位" + sender + "\t" + receiver + "\t1\t0\t" + text
				+ "\t2024-05-20 10:00:0" + id + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	@Test
	public void pushedMessagesReachTheListOrTheOpenChatOnce() throws Exception {
		ServerData.copySample();
		// The controller is kept so the screen can be destroyed later in the test.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		MyApplication application = (MyApplication) activity.getApplication();
		waitFor(() -> ((TextView) activity.findViewById(R.id.main_doctor)).length() > 0);
		SwipeListView list = openMessages(activity);
		// The empty layout must show first, so the pushed rows below arrive on a screen that had
		// none.
		waitFor(() -> activity.findViewById(R.id.no_message_layout).getVisibility() == View.VISIBLE);
		send("1", "301", "1001", "请看5001");
		// This row is addressed to 1002 rather than the session doctor 1001. The final
		// IsExistMsg("2") check shows it is never stored.
		send("2", "301", "1002", "别人的");
		// One header plus 301's single contact row gives two children.
		waitFor(() -> list.getChildCount() == 2);
		assertEquals(View.GONE, activity.findViewById(R.id.no_message_layout).getVisibility());
		assertEquals("1", ((TextView) list.getChildAt(1).findViewById(R.id.message_unread_no)).getText().toString());
		assertEquals(1, application.getUnreadmsgCount());
		assertEquals(View.VISIBLE, MainActivity.imageview_unreadmsg.getVisibility());

		UserCase userCase = new UserCase();
		// Only a sender id is set, so the chat with 303 opens with no history.
		userCase.setSenderid("303");
		CaseActions.openChat(activity, userCase);
		ChatDialog chat = (ChatDialog) ShadowDialog.getLatestDialog();
		ListAdapter rows = ((HeaderViewListAdapter) ((PullToRefreshListView) chat.findViewById(R.id.listview))
				.getRefreshableView().getAdapter()).getWrappedAdapter();
		send("3", "303", "1001", "好的");
		// A push for the contact whose chat is open lands in that chat, is stored, and leaves the
		// contact's unread count at 0.
		waitFor(() -> rows.getCount() == 1);
		assertEquals("好的", ((ChatMessage) rows.getItem(0)).getMessages());
		assertTrue(MainActivity.dbManager.IsExistMsg("3"));
		assertEquals(0, MainActivity.dbManager.GetContactUnreads("303"));
		chat.dismiss();

		// the push ends with the screen; a new screen's push brings what came since, and nothing twice
		controller.destroy();
		send("4", "302", "1001", "新的");
		Thread.sleep(600);
		File fetched = new File(application.getAccountspath() + "PushedIm.xml");
		assertFalse(new String(Files.readAllBytes(fetched.toPath()), "GBK").contains("新的"));
		// The new screen fetches message 4. Unread becomes 2, 301's earlier message plus this one,
		// and 301 still has exactly one stored message, so message 1 was not fetched a second
		// time.
		startMain();
		waitFor(() -> MainActivity.dbManager.IsExistMsg("4"));
		assertEquals(2, application.getUnreadmsgCount());
		assertEquals(1, MainActivity.dbManager.GetMessageList("301", 0).size());
		assertFalse(MainActivity.dbManager.IsExistMsg("2"));
	}
}
