/*
 * Sets up the main screen and, before any tab exists, loads the signed-in doctor in
 * GetSelfInfoTask behind a progress dialog that cannot be cancelled. Only when that succeeds does
 * it store the doctor in MyApplication, open the shared static dbManager, build the five tab
 * fragments and start the message push; on failure the screen closes. The tab buttons and the
 * fragments share one index order, so a click on TAB_IDS[i] shows m_fragments[i]. MsgPushCallback
 * downloads pushed messages and hands them to receiveMessage on the main thread, and onDestroy
 * stops the task and the push and closes the database.
 */
package com.JallaTec.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.JallaTec.Chat.ChatMessage;
import com.JallaTec.Chat.MessageFragment;
import com.JallaTec.SQlite.DBManager;
import com.JallaTec.xmlparser.DoctorInfo;
import com.JallaTec.xmlparser.Im;
import com.JallaTec.xmlparser.XMLParse;
import com.valberia.phmsnet.CommonNetInterface;
import com.valberia.phmsnet.DoctorNetInterface;
import com.valberia.phmsnet.HttpPushCallback;

import java.util.List;

/**
 * The main screen: the signed-in doctor, the five tabs and the entries to search and settings.
 * The tabs are built once the session's doctor is known, since the lists read MainActivity's
 * dbManager and the doctor that MyApplication holds.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Static so the list fragments can reach the session's database; it is null before the doctor
	 * is loaded and after onDestroy, which receiveMessage checks.
	 */
	public static DBManager dbManager;
	/**
	 * Unread badge, shown when the stored unread count is above zero or when a message is stored
	 * unread.
	 */
	public static ImageView imageview_unreadmsg;
	public static WaitingTabViewPagerFragment waitingTabFragment;
	public static DownloadingFragment downloadingFragment;

	private final static int SUCCEED = 100000;
	/**
	 * Order matters: index i here matches m_fragments[i], and index 4 is the message tab that
	 * receiveMessage refreshes.
	 */
	private final static int[] TAB_IDS = { R.id.main_tab_waiting, R.id.main_tab_downloading,
			R.id.main_tab_history, R.id.main_tab_review, R.id.main_tab_message };

	private MyApplication application;
	private TextView m_doctorText;
	private ProgressDialog progressDialog;
	private Fragment[] m_fragments;
	/**
	 * -1 means no tab is shown yet, so the first showTab has nothing to hide.
	 */
	private int m_currentTab = -1;
	private GetSelfInfoTask m_selfInfoTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs are made anew once the doctor is known. Saved ones restored beside them would
		// clash with the new ones, so none is restored.
		super.onCreate(null);
		setContentView(R.layout.main_activity);
		application = (MyApplication) getApplicationContext();
		m_doctorText = (TextView) findViewById(R.id.main_doctor);
		imageview_unreadmsg = (ImageView) findViewById(R.id.imageview_unreadmsg);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.main_search).setOnClickListener(this);
		findViewById(R.id.main_set_photo).setOnClickListener(this);
		findViewById(R.id.main_set_info).setOnClickListener(this);
		findViewById(R.id.main_set_pwd).setOnClickListener(this);
		findViewById(R.id.main_set_title).setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setCancelable(false);
		// The dialog cannot be cancelled, so the screen stays blocked until GetSelfInfoTask
		// finishes.
		progressDialog.show();
		m_selfInfoTask = new GetSelfInfoTask();
		m_selfInfoTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_search:
			new SearchCaseDialog(this, R.style.My_Dialog).show();
			break;
		case R.id.main_set_photo:
			startActivity(new Intent(this, SetDoctorPhotoActivity.class));
			break;
		case R.id.main_set_info:
			startActivity(new Intent(this, SetDoctorInfoActivity.class));
			break;
		case R.id.main_set_pwd:
			startActivity(new Intent(this, SetModifyPwdActivity.class));
			break;
		case R.id.main_set_title:
			startActivity(new Intent(this, SetReportTitleActivity.class));
			break;
		default:
			for (int i = 0; i < TAB_IDS.length; i++) {
				// Until GetSelfInfoTask succeeds m_fragments is null, so tab clicks do nothing.
				if (TAB_IDS[i] == v.getId() && m_fragments != null) {
					showTab(i);
				}
			}
			break;
		}
	}

	/** Each fragment is added once and then shown or hidden: the lists keep their views. */
	private void showTab(int index) {
		// Clicking the tab already shown does nothing.
		if (index == m_currentTab) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (m_currentTab >= 0) {
			transaction.hide(m_fragments[m_currentTab]);
		}
		if (m_fragments[index].isAdded()) {
			transaction.show(m_fragments[index]);
		} else {
			transaction.add(R.id.main_content, m_fragments[index]);
		}
		transaction.commit();
		// Runs the transaction at once, so a tab added here reports isAdded right away, as
		// receiveMessage's check on the message tab needs.
		getSupportFragmentManager().executePendingTransactions();
		m_currentTab = index;
	}

	/**
	 * A pushed message from the sender of the open chat shows there at once and is stored read;
	 * any other is stored unread for its sender and counts on the badge.
	 */
	private void receiveMessage(Im im) {
		// Duplicate ids are dropped, so a message pushed twice is handled once. A non-null
		// dbManager also means m_fragments is set, because both are set in the same main-thread
		// step.
		if (dbManager == null || dbManager.IsExistMsg(im.getId())) {
			return;
		}
		// When no chat sender is set the id is null and equals gives false, so the message is
		// stored unread.
		if (im.getSenderid().equals(application.getChating_senderid())) {
			ChatMessage message = new ChatMessage();
			message.setContact_no(im.getSenderid());
			message.setContact_name(im.getSendername());
			message.setContact_type(im.getMsgtype());
			message.setLast_update_time(im.getSendtime());
			message.setMessages(im.getMsgcontent());
			message.setSendername(im.getSendername());
			message.setMsgId(im.getId());
			application.getChatDialog().insertNewMessage(message);
			return;
		}
		dbManager.InsertNewMsg(im.getSenderid(), im.getSendername(), 1, Integer.valueOf(im.getMsgtype()),
				im.getSendtime(), im.getMsgcontent(), 0, im.getSendername(), im.getId());
		// Each message stored unread raises the shared count by one.
		application.setUnreadmsgCount(application.getUnreadmsgCount() + 1);
		imageview_unreadmsg.setVisibility(View.VISIBLE);
		if (m_fragments[4].isAdded()) {
			((MessageFragment) m_fragments[4]).updatenewmessagelist();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A start still loading ends with this screen; a turned screen loads again.
		m_selfInfoTask.cancel(false);
		// The dialog may still be showing if the screen ends while loading.
		progressDialog.dismiss();
		// Stops the push, then closes and nulls the database, so a receiveMessage already queued
		// returns early.
		CommonNetInterface.EndPush();
		if (dbManager != null) {
			dbManager.closeDB();
			dbManager = null;
		}
	}

	/**
	 * Takes the doctor that the session belongs to, and the units of the doctor's hospital for
	 * the search's upload-from list.
	 */
	private class GetSelfInfoTask extends AsyncTask<Void, Void, Integer> {
		private DoctorInfo m_doctorInfo;

		@Override
		protected Integer doInBackground(Void... params) {
			// The doctor's data is written to a file in the account folder and then parsed.
			String path = application.getAccountspath() + "DoctorSelfInfo.xml";
			int ret = DoctorNetInterface.DoctorGetSelfInfo(path, "");
			if (ret != SUCCEED) {
				return ret;
			}
			try {
				m_doctorInfo = new XMLParse().parseDoctor(path);
			} catch (Exception e) {
				Log.e("MainActivity - GetSelfInfoTask", String.valueOf(e.getMessage()));
				// A parse failure becomes -1, which is not SUCCEED, so onPostExecute closes the
				// screen just as for a network failure.
				return -1;
			}
			// Without the file the search's upload-from list stays empty.
			DoctorNetInterface.GetCliniqueListOfHospital(
					application.getAccountspath() + "CliniqueListOfHospital.xml", m_doctorInfo.getHospitalid());
			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {
			progressDialog.dismiss();
			if (result != SUCCEED) {
				Toast.makeText(MainActivity.this, getString(R.string.MainActivity_doctor_info_failed),
						Toast.LENGTH_SHORT).show();
				// Without the doctor no tab can work, so the screen closes.
				finish();
				return;
			}
			application.setDoctorInfo(m_doctorInfo);
			// Header text: the doctor's name, two spaces, then the hospital name.
			m_doctorText.setText(application.getDoctorName() + "  " + application.getHospitalname());

			dbManager = new DBManager(MainActivity.this);
			// The database is opened after setDoctorInfo because the username it receives comes
			// from the doctor just stored.
			dbManager.setUsername(application.getUsername());
			application.setUnreadmsgCount(dbManager.GetUnreadMsgAccount());
			imageview_unreadmsg.setVisibility(application.getUnreadmsgCount() > 0 ? View.VISIBLE : View.GONE);

			// These two are also kept in static fields so they can be reached from outside this
			// activity.
			waitingTabFragment = new WaitingTabViewPagerFragment();
			downloadingFragment = new DownloadingFragment();
			m_fragments = new Fragment[] { waitingTabFragment, downloadingFragment,
					new HistorySwipeListFragment(), new ReviewReportFragment(), new MessageFragment() };
			// The waiting tab is shown first.
			showTab(0);
			// The push starts last, once the database and the fragments that receiveMessage needs
			// exist.
			CommonNetInterface.BeginMsgListPush("", "", "", "", "", application.getReceiverId(), new MsgPushCallback());
		}
	}

	/** Fetches each pushed message into the account folder; the main thread shows or stores it. */
	private class MsgPushCallback extends HttpPushCallback {
		@Override
		public void pushSuccessFully(String sMsgId, long nRemSeconds) {
			// Every push reuses one file name, so each download overwrites the previous one before
			// it is parsed.
			String name = "PushedIm.xml";
			if (CommonNetInterface.DownloadIm(sMsgId, application.getAccountspath(), name, 0) != SUCCEED) {
				Log.e("MainActivity - MsgPushCallback", "DownloadIm failed: " + sMsgId);
				return;
			}
			try {
				final List<Im> ims = new XMLParse().parseIMList(application.getAccountspath() + name).getImlist();
				// The parsed list is handed to the main thread, where receiveMessage touches
				// views, the database and the fragments.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for (Im im : ims) {
							receiveMessage(im);
						}
					}
				});
			} catch (Exception e) {
				// A file that fails to parse is logged and its messages are skipped.
				Log.e("MainActivity - MsgPushCallback", String.valueOf(e.getMessage()));
			}
		}

		@Override
		public void pushFail(int nErr) {
			Log.e("MainActivity - MsgPushCallback", "push failed: " + nErr);
		}
	}
}
