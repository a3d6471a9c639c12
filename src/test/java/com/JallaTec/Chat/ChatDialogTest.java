/*
 * Robolectric test of the chat dialog for account 1001 and contact 301, seeded with twelve stored
 * incoming messages before the main screen starts. Opening the chat through CaseActions.openChat
 * clears the unread counts and shows the newest ten messages. Pulling down loads the remaining
 * two, and a further pull ends in the no-more toast. Sending with an empty box adds nothing, while
 * a typed message is appended, stored with direction 1 and written to messages.tsv under the
 * directory that ServerData.copySample returned. A message passed to insertNewMessage is shown
 * with direction 0 and stored under its id.
 */
package com.JallaTec.Chat;

import static com.JallaTec.Fragment.MainActivityTest.startMain;
import static com.JallaTec.Fragment.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.JallaTec.Fragment.CaseActions;
import com.JallaTec.Fragment.MainActivity;
import com.JallaTec.Fragment.MyApplication;
import com.JallaTec.Fragment.R;
import com.JallaTec.PhmsNetTestRunner;
import com.JallaTec.SQlite.DBManager;
import com.JallaTec.xmlparser.UserCase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valberia.phmsnet.server.ServerData;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(PhmsNetTestRunner.class)
public class ChatDialogTest {

	/**
	 * Reads PullToRefreshBase's private mOnRefreshListener by reflection and calls onRefresh
	 * directly, so no drag gesture has to be simulated. The cast is unchecked because the
	 * listener's generic type is erased.
	 */
	@SuppressWarnings("unchecked")
	private static void pullDown(PullToRefreshListView view) throws Exception {
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(view)).onRefresh(view);
	}

	@Test
	public void chatPagesBackSendsAndShowsAnArrival() throws Exception {
		File data = ServerData.copySample();
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		db.setUsername("1001");
		// i runs from 10 to 21, giving twelve rows with ids m10 to m21 and seconds :10 to :21.
		// Two-digit seconds keep the timestamps in the same order as i when compared as text.
		for (int i = 10; i < 22; i++) {
			db.InsertNewMsg("301", "城东社区", 1, 4, "2024-05-01 10:00:" + i, "问" + i, 0, "城东社区", "m" + i);
		}
		// The seeding connection is closed before the screen opens the database through its own
		// DBManager.
		db.closeDB();
		MainActivity activity = startMain();
		MyApplication application = (MyApplication) activity.getApplication();

		UserCase userCase = new UserCase();
		userCase.setCaseid("5001");
		userCase.setCasetype(4);
		userCase.setSenderid("301");
		userCase.setSenderName("城东社区");
		CaseActions.openChat(activity, userCase);
		ChatDialog dialog = (ChatDialog) ShadowDialog.getLatestDialog();
		// Opening the chat marks 301's messages read, so the contact count, the application count
		// and the badge all reflect zero.
		assertEquals(0, MainActivity.dbManager.GetContactUnreads("301"));
		assertEquals(0, application.getUnreadmsgCount());
		assertEquals(View.GONE, MainActivity.imageview_unreadmsg.getVisibility());
		PullToRefreshListView view = (PullToRefreshListView) dialog.findViewById(R.id.listview);
		ListAdapter rows = ((HeaderViewListAdapter) view.getRefreshableView().getAdapter()).getWrappedAdapter();
		// Twelve stored rows with a page of ten show 12 to 21, so row 0 is the text ending 12, and
		// 10 and 11 are left for the next pull.
		assertEquals(10, rows.getCount());
		assertEquals("问12", ((ChatMessage) rows.getItem(0)).getMessages());

		// the older page reaches the shown list on the UI thread, when the list is told
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		pullDown(view);
		// The count is still 10 right after the pull, because the older page is applied only when
		// the main looper runs, and waitFor is what runs it.
		assertEquals(10, rows.getCount());
		waitFor(() -> rows.getCount() == 12);
		assertEquals("问10", ((ChatMessage) rows.getItem(0)).getMessages());
		// Nothing older remains, so this pull shows only the no-more toast and adds no rows.
		pullDown(view);
		waitFor(() -> activity.getString(R.string.no_more_news).equals(ShadowToast.getTextOfLatestToast()));

		EditText text = (EditText) dialog.findViewById(R.id.et_sendmessage);
		// A click with the text box still empty leaves the count at 12.
		dialog.findViewById(R.id.btn_send).performClick();
		assertEquals(12, rows.getCount());
		text.setText("收到，稍后回复");
		dialog.findViewById(R.id.btn_send).performClick();
		assertEquals(13, rows.getCount());
		// The last element of the stored list is the newest, and direction 1 marks the message
		// this account sent.
		List<ChatMessage> stored = MainActivity.dbManager.GetMessageList("301", 0);
		assertEquals("收到，稍后回复", stored.get(stored.size() - 1).getMessages());
		assertEquals(1, stored.get(stored.size() - 1).getDirection());
		File messages = new File(data, "messages.tsv");
		// The upload is polled for because the file may be written after the click returns.
		waitFor(messages::exists);
		String sent = new String(Files.readAllBytes(messages.toPath()), StandardCharsets.UTF_8);
		// The tab-separated fields are sender 1001, the session doctor's name, receiver 301, then
		// 1 and 0, the text, an empty field, and case 5001 with case type 4, both taken from the
		// UserCase passed to openChat.
		assertTrue(sent.contains("1001\t张明\t301\t1\t0\t收到，稍后回复\t\t5001\t4"));

		// No direction is set on this message, and the test expects it to be shown with direction
		// 0.
		ChatMessage arrival = new ChatMessage();
		arrival.setContact_no("301");
		arrival.setContact_name("城东社区");
		arrival.setContact_type("4");
		arrival.setLast_update_time("2024-05-01 11:00:00");
		arrival.setMessages("好的");
		arrival.setSendername("城东社区");
		arrival.setMsgId("n1");
		dialog.insertNewMessage(arrival);
		// The 13 rows plus this arrival give 14, and the new row is last, at index 13.
		waitFor(() -> rows.getCount() == 14);
		assertEquals(0, ((ChatMessage) rows.getItem(13)).getDirection());
		assertTrue(MainActivity.dbManager.IsExistMsg("n1"));
	}
}
