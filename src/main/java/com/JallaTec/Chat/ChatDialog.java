/*
 * Shows one contact's conversation in a dialog. On creation it subtracts that contact's unread
 * count from the application total, marks the contact's messages in MainActivity.dbManager and
 * loads the first rows into a pull-to-refresh list. Sending appends the message to the list,
 * stores it through dbManager and uploads it with DoctorNetInterface on a background thread;
 * received messages come in through insertNewMessage and are stored and shown the same way.
 * Pulling down prepends older rows fetched by PullToGetDataTask, with page as GetMessageList's
 * second argument. The message list and adapter are static, so every ChatDialog shares them and
 * each onCreate replaces them.
 */
package com.JallaTec.Chat;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.JallaTec.Fragment.MainActivity;
import com.JallaTec.Fragment.MyApplication;
import com.JallaTec.Fragment.R;
import com.valberia.phmsnet.DoctorNetInterface;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatDialog extends Dialog {
	private Button mBtnSend;
	private Button mBtnBack;
	private EditText mEditTextContent;
	private ListView mListView;
    private MyApplication application;
	/**
	 * Static and shared by all instances: onCreate replaces it, and insertNewMessage and the pull
	 * task add to whichever list was loaded last.
	 */
	private static List<ChatMessage> mDataArrays = new ArrayList<ChatMessage>();
	private static ChatMsgViewAdapter mAdapter;

    /**
     * ISCOME and YIDU are both 0. ISCOME fills the contact type and several DB and upload fields
     * of sent messages; YIDU is the state written to this contact's messages on open.
     */
    private static final int ISCOME = 0;
    private static final int YIDU = 0;
    /**
     * Shares the value 200001 with MessageFragment's MANUAL_REFRESH, but each code goes to a
     * different handler, so they never meet.
     */
    private static final int UPDATAADAPTER = 200001;
    private String contact_no,contact_name;
	private PullToRefreshListView pullToRefreshListView;
	private Context context;
	private String caseid = "";
	private String casetype = "";
	/**
	 * Passed as GetMessageList's second argument by the pull task. It grows by 10 per pull and by
	 * 1 per message sent or received, so one sent message followed by a pull queries with 11.
	 */
	private int page = 0;
	public ChatDialog(Context context) {
		super(context);
	}

	public ChatDialog(Context context,String s_id,String s_name,String case_id,String case_type,int theme) {
		super(context, theme);
		this.contact_no = s_id;
		this.contact_name = s_name;
		this.caseid = case_id;
		this.casetype = case_type;
		this.context = getContext();
	}

	@Override
	public void dismiss() {
        // Clears the chatting sender id before closing; the back button and finishDlg both end up
        // here.
        application.setChating_senderid("");
        super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_dialog_layout);
        application = (MyApplication) getContext().getApplicationContext();
        // The contact's unread count is read before updateMsgState changes that contact's state.
        // For example, 7 in total with 3 from this contact leaves 4, and the badge stays visible.
        int unreadmsgaccount = application.getUnreadmsgCount() - MainActivity.dbManager.GetContactUnreads(contact_no);
        application.setUnreadmsgCount(unreadmsgaccount);
        MainActivity.dbManager.updateMsgState(contact_no,YIDU);
        if(unreadmsgaccount==0) {
			MainActivity.imageview_unreadmsg.setVisibility(View.GONE);
        }
		// initView must run first: it assigns mListView, which the following lines use.
		initView();
		mDataArrays = MainActivity.dbManager.GetMessageList(contact_no,0);
		mAdapter = new ChatMsgViewAdapter(getContext(), mDataArrays);
		mListView.setAdapter(mAdapter);
		mListView.setSelection(mAdapter.getCount() - 1);
	}

    public void initView()
    {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Adds 10 before querying, so with nothing sent in the meantime the first pull
				// asks with page 10.
				page=page+10;
				new PullToGetDataTask().execute(contact_no, String.valueOf(page));
			}
		});
		mListView = pullToRefreshListView.getRefreshableView();
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(new MyClickListener());
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(new MyClickListener());
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
    }

	public class MyClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btn_back:
				  ChatDialog.this.dismiss();
				break;
			case R.id.btn_send:
				// Final so the upload thread can capture it. Only a zero-length string is skipped,
				// so whitespace-only text is still sent.
				final String contString = mEditTextContent.getText().toString();			
				if (contString.length() > 0)
				{
					ChatMessage entity = new ChatMessage();
					entity.setContact_name(contact_name);
					entity.setContact_no(contact_no);
					// Direction 1 marks rows created here; insertNewMessage sets 0 on received
					// ones.
					entity.setDirection(1);
					entity.setMessages(contString);					
					entity.setContact_type(String.valueOf(ISCOME));
					entity.setLast_update_time(getDate());
	                entity.setSendername(application.getDoctorName());
	                mDataArrays.add(entity);
					mAdapter.notifyDataSetChanged();
					mEditTextContent.setText("");
					mListView.setSelection(mListView.getCount() - 1);
                    // getDate formats the clock again on each call, so the two timestamps can
                    // differ if a second boundary passes between them.
                    MainActivity.dbManager.InsertNewMsg(contact_no,
                            contact_name, ISCOME,
                            ISCOME, getDate(), contString, 1,
                            application.getDoctorName(),getDate());
					page++;
                    // The upload runs off the UI thread, and its outcome is neither checked nor
                    // shown.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DoctorNetInterface.UploadIm(application.getReceiverId(), application.getDoctorName(), contact_no, String.valueOf(1), String.valueOf(ISCOME), contString, "", caseid, casetype);
                        }
                    }).start();
				}
				break;
			}
		}
	}
	public void insertNewMessage(ChatMessage message){
        // Stored with 0 where sent messages pass 1, and with the message's own id as the last
        // argument. contact_type must parse as an int, or Integer.valueOf throws.
        MainActivity.dbManager.InsertNewMsg(message.getContact_no(),message.getContact_name(), ISCOME,Integer.valueOf(message.getContact_type()), message.getLast_update_time(), message.getMessages(), 0,message.getSendername(),message.getMsgId());
		message.setDirection(0);
		mDataArrays.add(message);
		page++;
		// The adapter refresh and scroll-to-bottom run through mHandler rather than here.
		mHandler.obtainMessage(UPDATAADAPTER).sendToTarget();
	}

	public void finishDlg() {
		// The overridden dismiss already clears the sender id before this line sets it again.
		this.dismiss();
        application.setChating_senderid("");
	}
	private String getDate() {
		SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String currentDateandTime = format.format(new Date());

		return currentDateandTime;
	}
 /**
  * A no-argument Handler runs handleMessage on the looper of the thread that created the dialog.
  */
 private Handler mHandler = new Handler()
  {
  	@Override
    public void handleMessage(Message msg)
     {
  	  if(msg.what == UPDATAADAPTER)
  	  {
  	   mAdapter.notifyDataSetChanged();
  	   mListView.setSelection(mListView.getCount() - 1);
  	  }
     }
    };
	private class PullToGetDataTask extends AsyncTask<String, Void, Boolean> {
		List<ChatMessage> mData;
		public PullToGetDataTask(){
			mData = new ArrayList<ChatMessage>();
		}
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Waits one second before querying. An interrupt is only printed, and the query
				// still runs.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mData = MainActivity.dbManager.GetMessageList(params[0], Integer.valueOf(params[1]));
			Boolean result = true;
			// An empty result means no older rows, so onPostExecute shows the no_more_news toast
			// and leaves the list unchanged.
			if(mData.isEmpty()) {
				result = false;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pullToRefreshListView.onRefreshComplete();
			if(!result) {
				Toast.makeText(context,context.getResources().getString(R.string.no_more_news),Toast.LENGTH_SHORT).show();
			} else {
				// The adapter's list changes on the UI thread only, just before it is told.
				mDataArrays.addAll(0,mData);
				mAdapter.notifyDataSetChanged();
				if(mData.size()>0) {
					// Selects the last of the prepended rows, so 10 loaded rows select index 9,
					// keeping the view where the older block meets the rows already shown.
					mListView.setSelection(mData.size() -1);
				}
			}
			// addAll copied the references into mDataArrays, so clearing mData leaves the shown
			// list intact.
			mData.clear();
			super.onPostExecute(result);
		}
	}
}
