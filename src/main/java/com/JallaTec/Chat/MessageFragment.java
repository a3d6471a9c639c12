/*
 * Lists one row per contact, each holding that contact's last message and unread count, built from
 * MainActivity.dbManager and shown through MessageAdapter in a swipe list inside a pull-to-refresh
 * fragment. GetDataTask rebuilds the list off the UI thread on creation, on pull and on
 * ManualRefresh; updatenewmessagelist does the same on a plain thread. In both cases the UI thread
 * swaps the rows into data_list, which the adapter reads by reference. Opening a row or pressing
 * its chat button creates a ChatDialog, registers it and its contact with MyApplication and zeroes
 * that row's badge. The delete button asks for confirmation, then removes the row, adjusts the
 * app-wide unread count and deletes the contact's messages in the background.
 */
package com.JallaTec.Chat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.JallaTec.Fragment.MainActivity;
import com.JallaTec.Fragment.MyApplication;
import com.JallaTec.Fragment.R;
import com.fortysevendeg.android.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshSwipeListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;

import java.util.ArrayList;

public class MessageFragment extends Fragment implements
        PullToRefreshBase.OnRefreshListener<SwipeListView> {
    /**
     * Inflated once and kept, so a repeated onCreateView reuses the same view while everything
     * below is set up again.
     */
    private View m_view = null;
    private MessageAdapter adapter;
    private PullToRefreshSwipeListView mPullRefreshListView;
    private PullToRefreshSwipeListFragment mPullRefreshListFragment;
    private SwipeListView actualListView;
    private ArrayList<String> messageItemArrayList = new ArrayList<String>();
    /**
     * These codes go only to mHandlerMsg; ChatDialog's 200001 goes to its own handler.
     */
    private static final int NEW_MESSAGE = 200000;
    private static final int MANUAL_REFRESH = 200001;
    private LinearLayout noMessageLayout;

    /**
     * Shared with the adapter by reference; it is only cleared, refilled or trimmed in place,
     * never reassigned.
     */
    private ArrayList<ChatMessage> data_list = new ArrayList<ChatMessage>();
    private MyApplication application;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (m_view == null) {
            m_view = inflater.inflate(
                    R.layout.message_ptr_swipelist_fragment, container, false);
        }
        application = (MyApplication) getActivity()
                .getApplicationContext();
        noMessageLayout = (LinearLayout) m_view
                .findViewById(R.id.no_message_layout);
        // Looked up by id in the activity's support fragment manager, so the activity layout must
        // contain message_frag_ptr_swipelist.
        if (mPullRefreshListFragment == null)
            mPullRefreshListFragment = (PullToRefreshSwipeListFragment) getActivity()
                    .getSupportFragmentManager().findFragmentById(
                            R.id.message_frag_ptr_swipelist);
        mPullRefreshListView = mPullRefreshListFragment
                .getPullToRefreshListView();
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        actualListView = mPullRefreshListView.getRefreshableView();

        adapter = new MessageAdapter(getActivity(), data_list);
        adapter.SetMessageClickListener(new MessageClickListener());
        // In multi-choice modal mode, onCreateActionMode below returns false, so the action mode
        // is aborted rather than shown.
        actualListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        actualListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change closes swiped-open rows.
                actualListView.closeOpenedItems();
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            actualListView
                    .setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
                        @Override
                        public void onItemCheckedStateChanged(ActionMode mode,
                                                              int position, long id, boolean checked) {
                            mode.setTitle("Selected ("
                                    + actualListView.getCountSelected() + ")");
                        }

                        @Override
                        public boolean onCreateActionMode(ActionMode mode,
                                                          Menu menu) {
                            return false;
                        }

                        @Override
                        public boolean onPrepareActionMode(ActionMode mode,
                                                           Menu menu) {
                            return false;
                        }

                        @Override
                        public boolean onActionItemClicked(ActionMode mode,
                                                           MenuItem item) {
                            return true;
                        }

                        @Override
                        public void onDestroyActionMode(ActionMode mode) {
                            actualListView.unselectedChoiceStates();
                        }
                    });

        }
        actualListView.setSwipeListViewListener(new BaseSwipeListViewListener() {

            @Override
            public void onOpened(int position, boolean toRight) {
            }

            @Override
            public void onClosed(int position, boolean fromRight) {
            }

            @Override
            public void onListChanged() {
            }

            @Override
            public void onMove(int position, float x) {
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
            }

            @Override
            public void onStartClose(int position, boolean right) {
            }

            @Override
            public void onClickFrontView(int position){
				// Front-view positions run one higher than data_list indexes, so the first row, at
				// position 1, reads index 0. The button tags in MessageClickListener are already
				// data_list indexes.
				ChatMessage msg = data_list.get(position-1);
                // No case id or type is passed, so messages sent from this dialog upload with
                // empty case fields.
                ChatDialog chatDialog = new ChatDialog(
                        getActivity(), msg.getContact_no(),
                        msg.getContact_name(),"","",R.style.Chat_Dialog);
                chatDialog.show();
                // Registers the open dialog and its contact number with the application;
                // ChatDialog.dismiss clears the sender id again.
                application.setChatDialog(chatDialog);
                application.setChating_senderid(msg
                        .getContact_no());
                actualListView.closeOpenedItems();
                // Only the in-memory row is zeroed here; the stored state is updated by
                // ChatDialog.onCreate.
                data_list.get(position-1).setUnread_msg(0);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onClickBackView(int position) {

            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
                for (int position : reverseSortedPositions) {
                }
                adapter.notifyDataSetChanged();
            }

        });

        // Only right swipes are enabled, and they reveal the back view.
        actualListView.setSwipeMode(SwipeListView.SWIPE_MODE_RIGHT);
        actualListView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
        actualListView.setSwipeActionRight(SwipeListView.SWIPE_ACTION_REVEAL);
        // Computed in raw pixels from the screen width, so the 90 is not scaled by density.
        actualListView.setOffsetRight(getResources().getDisplayMetrics().widthPixels - 90);
        actualListView.setAnimationTime(10);
        actualListView.setSwipeOpenOnLongPress(false);

        // The task starts before the adapter is set. Its onPostExecute runs later on the UI
        // thread, after the adapter is in place.
        new GetDataTask().execute();
        actualListView.setAdapter(adapter);
        // Shows the list at once instead of the fragment's loading state, before any data arrives.
        mPullRefreshListFragment.setListShown(true);
        return m_view;
    }

    /**
     * Does the same rebuild as GetDataTask, but on a plain thread, and hands the rows to
     * mHandlerMsg as NEW_MESSAGE. It does not touch progressDialog, and unlike the task it does
     * not catch exceptions from dbManager.
     */
    public void updatenewmessagelist(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ChatMessage> data = MainActivity.dbManager.getAccountContacts();
                ArrayList<ChatMessage> rows = new ArrayList<ChatMessage>();
                for(int i = 0; i < data.size(); i++){
                    ChatMessage tempMsg = MainActivity.dbManager.getContactlastMsg(data.get(i).getContact_no());
                    tempMsg.setUnread_msg(MainActivity.dbManager.GetAccountUnreadMsgNumbers(data.get(i).getContact_no()));
                    rows.add(tempMsg);
                }
                // The rows reach the adapter's list on the UI thread, in one step.
                mHandlerMsg.obtainMessage(NEW_MESSAGE, rows).sendToTarget();
            }
        }).start();

    }
    private Handler mHandlerMsg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NEW_MESSAGE:
                    // Swapping the contents in place keeps the adapter's reference valid. The
                    // unchecked cast relies on NEW_MESSAGE carrying an ArrayList of ChatMessage,
                    // as updatenewmessagelist sends it.
                    data_list.clear();
                    data_list.addAll((ArrayList<ChatMessage>) msg.obj);
                    noMessageLayout.setVisibility(data_list.size() > 0 ? View.GONE : View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    mPullRefreshListView.onRefreshComplete();
                    actualListView.setSelection(0);
                    break;
                case MANUAL_REFRESH:
                    // Starting the task from the handler lets ManualRefresh be called from any
                    // thread, while execute still runs on the handler's thread.
                    new GetDataTask().execute();
                    break;
            }
        }
    };

    @Override
    public void onRefresh(PullToRefreshBase<SwipeListView> refreshView) {
        // Called for the pull gesture; onPostExecute ends the refresh animation.
        new GetDataTask().execute();
    }

    public void ManualRefresh () {
        mHandlerMsg.obtainMessage(MANUAL_REFRESH).sendToTarget();
    }

    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        /**
         * Each task instance fills its own list, so overlapping refreshes share no rows, and the
         * last one to finish decides what data_list shows.
         */
        private ArrayList<ChatMessage> mData = new ArrayList<ChatMessage>();
        @Override
        protected String[] doInBackground(Void... params) {
            try {
                ArrayList<ChatMessage> data = MainActivity.dbManager
                        .getAccountContacts();
                for (int i = 0; i < data.size(); i++) {
                    ChatMessage tempMsg = MainActivity.dbManager
                            .getContactlastMsg(data.get(i).getContact_no());
                    tempMsg.setUnread_msg(MainActivity.dbManager
                            .GetAccountUnreadMsgNumbers(data.get(i)
                                    .getContact_no()));
                    mData.add(tempMsg);
                }

            } catch (Exception e) {
                // A failure partway through the loop keeps the rows gathered so far, and
                // onPostExecute still shows them as the whole list.
                Log.e("MessageFragment - GetDataTask", e.getMessage());
            }
            // The result is constant, and onPostExecute does not read it.
            return new String[]{"true"};
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Runs on the UI thread, so the list swap and notifyDataSetChanged happen together.
            data_list.clear();
            data_list.addAll(mData);
            if (progressDialog != null) {
                // Dismisses a progress dialog only if one is set, then drops the reference.
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (data_list.size() > 0) {
                noMessageLayout.setVisibility(View.GONE);
            } else {
                noMessageLayout.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            mPullRefreshListView.onRefreshComplete();
            actualListView.setSelection(0);
            super.onPostExecute(result);
        }
    }

    public class MessageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag holds the adapter position, used directly as a data_list index. The row
            // object is captured now, so the delete callback removes that object even if positions
            // shift before the user confirms.
            final ChatMessage msg = data_list.get((Integer) v.getTag());
            switch (v.getId()) {
                case R.id.message_chat:
                    ChatDialog chatDialog = new ChatDialog(
                            getActivity(), msg.getContact_no(),
                            msg.getContact_name(),"","",R.style.Chat_Dialog);
                    chatDialog.show();
                    application.setChatDialog(chatDialog);
                    application.setChating_senderid(msg.getContact_no());
                    actualListView.closeOpenedItems();
                    data_list.get((Integer) v.getTag()).setUnread_msg(0);
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.message_delete:
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setIcon(R.drawable.icon);
                    builder.setTitle(getResources().getString(R.string.MessageFragment_delete_msg));
                    builder.setMessage(getResources().getString(R.string.MessageFragment_builder_hint));
                    builder.setPositiveButton(getResources().getString(R.string.MainActivity_About_btn_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // Removes the captured object rather than a position.
                                    data_list.remove(msg);
                                    adapter.notifyDataSetChanged();
                                    mPullRefreshListView.onRefreshComplete();
                                    actualListView.closeOpenedItems();
                                    // The contact's unread count is read from dbManager before the
                                    // delete thread starts. For example, 5 in total with 2 from
                                    // this contact leaves 3.
                                    int unreadmsgaccount = application.getUnreadmsgCount() - MainActivity.dbManager.GetContactUnreads(msg.getContact_no());
                                    application.setUnreadmsgCount(unreadmsgaccount);
                                    if (unreadmsgaccount == 0) {
                                        MainActivity.imageview_unreadmsg.setVisibility(View.GONE);
                                    }
                                    // The database delete runs off the UI thread, after the row is
                                    // already gone from the list.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MainActivity.dbManager.DeletecontactMessage(msg.getContact_no());
                                        }
                                    }).start();
                                }
                            });
                    // Cancel does nothing beyond closing the dialog.
                    builder.setNegativeButton(getResources().getString(R.string.MainActivity_About_btn_cancle),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                } });
                    builder.show();
                    break;
            }
        }
    }
}
