package com.JallaTec.Chat;

import static com.JallaTec.Fragment.MainActivityTest.startMain;
import static com.JallaTec.Fragment.MainActivityTest.touch;
import static com.JallaTec.Fragment.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.JallaTec.Fragment.MainActivity;
import com.JallaTec.Fragment.R;
import com.JallaTec.PhmsNetTestRunner;
import com.JallaTec.SQlite.DBManager;
import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshSwipeListFragment;
import com.valberia.phmsnet.server.ServerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(PhmsNetTestRunner.class)
public class MessageFragmentTest {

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
		for (int i = 1; i < 3; i++) {
			if ("城东社区".equals(((TextView) list.getChildAt(i).findViewById(R.id.message_contact_name)).getText())) {
				row = list.getChildAt(i);
			}
		}
		assertEquals("1", ((TextView) row.findViewById(R.id.message_unread_no)).getText().toString());

		// A tap beside the row's buttons
		touch(list, MotionEvent.ACTION_DOWN, row.getLeft() + 2, row.getTop() + 2);
		touch(list, MotionEvent.ACTION_UP, row.getLeft() + 2, row.getTop() + 2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ChatDialog && dialog.isShowing());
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
}
