/*
 * Static entry points for the actions on a case row: details, event stream, report, chat,
 * invalidation, forwarding and download. Each network-backed action runs an AsyncTask that shows a
 * dialog in its constructor and calls DoctorNetInterface on a background thread. The reply is
 * written to an XML file in the account folder and parsed there; then, on the main thread, the
 * task dismisses the dialog and shows a result or a toast. A network call counts as successful
 * only when it returns SUCCEED. Download also moves the case through the database's DOWNLOADING
 * and DOWNLOADED states and refreshes the downloading and waiting lists.
 */
package com.JallaTec.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.JallaTec.Chat.ChatDialog;
import com.JallaTec.xmlparser.CaseEvent;
import com.JallaTec.xmlparser.EventStream;
import com.JallaTec.xmlparser.Report;
import com.JallaTec.xmlparser.ReviewReportList;
import com.JallaTec.xmlparser.UserCase;
import com.JallaTec.xmlparser.XMLParse;
import com.valberia.phmsnet.DoctorNetInterface;
import com.valberia.phmsnet.NetDataProgressCallback;

import java.io.File;
import java.util.List;

/**
 * The row actions that the case lists (local, network, search result, history) share.
 */
public class CaseActions {

	/**
	 * Result code of a successful DoctorNetInterface call; every other value is treated as
	 * failure.
	 */
	private final static int SUCCEED = 100000;
	/**
	 * Download status values, written both to dbManager and to the UserCase.
	 */
	private final static int DOWNLOADING = 0;
	private final static int DOWNLOADED = 1;

	public static void showDetails(Context context, UserCase userCase) {
		CaseDetailsDialog dialog = new CaseDetailsDialog(context, userCase, R.style.My_Dialog);
		dialog.SetTitleName(userCase.getName());
		dialog.show();
	}

	public static void showEventStream(Context context, UserCase userCase) {
		new EventStreamTask(context, userCase).execute();
	}

	public static void openChat(Context context, UserCase userCase) {
		// The case type is passed to the dialog as text.
		ChatDialog dialog = new ChatDialog(context, userCase.getSenderid(), userCase.getSenderName(),
				userCase.getCaseid(), String.valueOf(userCase.getCasetype()), R.style.Chat_Dialog);
		dialog.show();
		// The open dialog and the sender being chatted with are stored on the application object,
		// where other code can reach them.
		MyApplication application = (MyApplication) context.getApplicationContext();
		application.setChatDialog(dialog);
		application.setChating_senderid(userCase.getSenderid());
	}

	public static void showReport(Context context, UserCase userCase) {
		new ReportTask(context, userCase).execute();
	}

	public static void invalidCase(final Context context, final UserCase userCase, final Runnable onSucceed) {
		// Nothing is sent until the user confirms; the cancel button only closes the dialog.
		new AlertDialog.Builder(context)
				.setTitle(context.getResources().getString(R.string.MainActivity_clear_cache_alert_title))
				.setMessage(context.getResources().getString(R.string.CaseActions_invalid_confirm))
				.setPositiveButton(context.getResources().getString(R.string.MainActivity_About_btn_confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								new InvalidCaseTask(context, userCase, onSucceed).execute();
							}
						})
				.setNegativeButton(context.getResources().getString(R.string.MainActivity_About_btn_cancle), null)
				.show();
	}

	/**
	 * The caller starts it for result; Transpond_Activity answers TRANSPOND_CASE_SUCCEED with this
	 * intent, so the caseid extra names the case that left.
	 */
	public static Intent transpondIntent(Context context, UserCase userCase) {
		Intent intent = new Intent(context, Transpond_Activity.class);
		intent.putExtra("casetype", String.valueOf(userCase.getCasetype()));
		intent.putExtra("caseid", userCase.getCaseid());
		intent.putExtra("receiveid", userCase.getReceiverid());
		return intent;
	}

	/**
	 * The case is listed as downloading until the file is in the account folder; a failed download
	 * stays there. onSucceed may be null, here and in invalidCase.
	 */
	public static void download(Context context, UserCase userCase, Runnable onSucceed) {
		// The case is added and marked DOWNLOADING before the task starts, so the downloading list
		// shows it while the file transfers.
		MainActivity.dbManager.add(userCase);
		MainActivity.dbManager.updateDownloadStatus(userCase, DOWNLOADING);
		refreshDownloading();
		new DownloadCaseTask(context, userCase, onSucceed).execute();
	}

	/**
	 * The downloading list reads the database when its tab is first shown; until then it has no
	 * view to refresh.
	 */
	private static void refreshDownloading() {
		if (MainActivity.downloadingFragment.getView() != null) {
			MainActivity.downloadingFragment.ManuallyRefresh();
		}
	}

	/**
	 * This shows a dialog, and the tasks call it from their constructors, so those tasks must be
	 * created on the main thread.
	 */
	static ProgressDialog showProgress(Context context, int message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getResources().getString(message));
		// Not cancelable, so it stays up until the task's onPostExecute dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
		return progressDialog;
	}

	static void toast(Context context, int message) {
		Toast.makeText(context, context.getResources().getString(message), Toast.LENGTH_SHORT).show();
	}

	private static class EventStreamTask extends AsyncTask<Void, Void, String> {
		private Context m_context;
		private UserCase m_userCase;
		private ProgressDialog m_progressDialog;

		EventStreamTask(Context context, UserCase userCase) {
			m_context = context;
			m_userCase = userCase;
			m_progressDialog = showProgress(context, R.string.loading);
		}

		@Override
		protected String doInBackground(Void... params) {
			MyApplication application = (MyApplication) m_context.getApplicationContext();
			String path = application.getAccountspath() + "EventStream.xml";
			// A failed request returns null; onPostExecute turns that into the failure toast, as
			// it does for a parse exception.
			if (SUCCEED != DoctorNetInterface.GetEventStream(path, m_userCase.getCaseid(), m_userCase.getCreatetime())) {
				return null;
			}
			try {
				EventStream eventStream = new XMLParse().parseEventStream(path);
				// Event type numbers index this array directly, so type 2 shows its third entry.
				String[] types = m_context.getResources().getStringArray(R.array.CaseActions_event_types);
				StringBuffer stringbuffer = new StringBuffer();
				for (CaseEvent event : eventStream.getEventStream()) {
					// An unlisted type shows its number.
					String type = event.getType() >= 0 && event.getType() < types.length
							? types[event.getType()] : String.valueOf(event.getType());
					// The target is the doctor the event went to, else the hospital.
					String target = event.getTodname() != null && event.getTodname().length() > 0
							? event.getTodname() : event.getTohname();
					// Each event becomes one line: start time, operator, type and target,
					// separated by two spaces.
					stringbuffer.append(event.getStarttime()).append("  ")
							.append(event.getOpname()).append("  ")
							.append(type).append("  ")
							.append(target == null ? "" : target).append("\n");
				}
				return stringbuffer.toString();
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			m_progressDialog.dismiss();
			if (result == null) {
				toast(m_context, R.string.CaseActions_stream_failed);
				return;
			}
			// The plain-text stream goes to the same dialog class used for case details, through
			// its string constructor.
			CaseDetailsDialog dialog = new CaseDetailsDialog(m_context, result, R.style.My_Dialog);
			dialog.SetTitleName(m_userCase.getName());
			dialog.show();
		}
	}

	private static class ReportTask extends AsyncTask<Void, Void, Integer> {
		private Context m_context;
		private UserCase m_userCase;
		private ProgressDialog m_progressDialog;
		/**
		 * Set in doInBackground and read in onPostExecute; AsyncTask orders the two so that the
		 * main thread sees the value.
		 */
		private Report m_report;

		ReportTask(Context context, UserCase userCase) {
			m_context = context;
			m_userCase = userCase;
			m_progressDialog = showProgress(context, R.string.loading);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			MyApplication application = (MyApplication) m_context.getApplicationContext();
			String path = application.getAccountspath() + "ReportListOfCase.xml";
			// The network code is passed on, so onPostExecute can tell a failed call from an empty
			// list.
			int errorCode = DoctorNetInterface.GetReportListOfCase(path, m_userCase.getCaseid());
			if (SUCCEED != errorCode) {
				return errorCode;
			}
			try {
				ReviewReportList reportList = new XMLParse().parseReviewReportList(path);
				List<Report> reports = reportList.getReportList();
				// createtime is "yyyy-MM-dd HH:mm:ss", so the text order is the time order.
				for (Report report : reports) {
					// String.valueOf turns a null time into the text "null" instead of throwing;
					// on equal times the first report is kept.
					if (m_report == null || String.valueOf(report.getCreatetime()).compareTo(String.valueOf(m_report.getCreatetime())) > 0) {
						m_report = report;
					}
				}
			} catch (Exception e) {
				// A parse failure returns 0, which is not SUCCEED, so the user sees the failure
				// toast.
				return 0;
			}
			return errorCode;
		}

		@Override
		protected void onPostExecute(Integer errorCode) {
			m_progressDialog.dismiss();
			if (SUCCEED != errorCode) {
				toast(m_context, R.string.CaseActions_report_failed);
			} else if (m_report == null) {
				toast(m_context, R.string.CaseActions_report_none);
			} else {
				ReviewReportDetailsDialog dialog = new ReviewReportDetailsDialog(m_context, m_report, R.style.My_Dialog);
				dialog.SetTitleName(m_userCase.getName());
				dialog.show();
			}
		}
	}

	private static class InvalidCaseTask extends AsyncTask<Void, Void, Integer> {
		private Context m_context;
		private UserCase m_userCase;
		private Runnable m_onSucceed;
		private ProgressDialog m_progressDialog;

		InvalidCaseTask(Context context, UserCase userCase, Runnable onSucceed) {
			m_context = context;
			m_userCase = userCase;
			m_onSucceed = onSucceed;
			m_progressDialog = showProgress(context, R.string.loading);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return DoctorNetInterface.InvalidCase(m_userCase.getCaseid(), "", "");
		}

		@Override
		protected void onPostExecute(Integer errorCode) {
			m_progressDialog.dismiss();
			if (SUCCEED == errorCode) {
				toast(m_context, R.string.CaseActions_invalid_success);
				// onSucceed runs only after a successful call, and on the main thread, so it may
				// update views.
				if (m_onSucceed != null) {
					m_onSucceed.run();
				}
			} else {
				toast(m_context, R.string.CaseActions_invalid_failed);
			}
		}
	}

	private static class DownloadCaseTask extends AsyncTask<Void, Integer, Integer> {
		private Context m_context;
		private UserCase m_userCase;
		private Runnable m_onSucceed;
		private ProgressDialog m_progressDialog;

		DownloadCaseTask(Context context, UserCase userCase, Runnable onSucceed) {
			m_context = context;
			m_userCase = userCase;
			m_onSucceed = onSucceed;
			// A horizontal bar from 0 to 100, fed with percentages through onProgressUpdate.
			m_progressDialog = new ProgressDialog(context);
			m_progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			m_progressDialog.setMessage(context.getResources().getString(R.string.CaseActions_downloading));
			m_progressDialog.setMax(100);
			m_progressDialog.setCancelable(false);
			m_progressDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			MyApplication application = (MyApplication) m_context.getApplicationContext();
			// The local file keeps the last name of the server path, inside the account folder;
			// String.valueOf makes a null path the name "null".
			String localPath = application.getAccountspath() + new File(String.valueOf(m_userCase.getPath())).getName();
			// The local path is recorded on the case before the transfer, so it is set even when
			// the download fails.
			m_userCase.setLocalPath(localPath);
			return DoctorNetInterface.ManualDownloadCase(m_userCase.getCaseid(), m_userCase.getPath(), "",
					m_userCase.getCreatetime(), localPath, m_userCase.getSize(), new NetDataProgressCallback() {
						@Override
						public void onProgressAndSpeed(double currBufSize, double bufferTotal) {
							// The check avoids dividing by zero; for example, 512 of 2048 bytes
							// publishes 25.
							if (bufferTotal > 0) {
								publishProgress((int) (currBufSize * 100 / bufferTotal));
							}
						}
					}, Integer.parseInt(application.getReceiverId()));
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			m_progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Integer errorCode) {
			m_progressDialog.dismiss();
			if (SUCCEED != errorCode) {
				toast(m_context, R.string.CaseActions_download_failed);
				return;
			}
			// The database and the in-memory case are both set, so lists that read either one
			// agree.
			MainActivity.dbManager.updateDownloadStatus(m_userCase, DOWNLOADED);
			m_userCase.setDownloadStatus(DOWNLOADED);
			toast(m_context, R.string.CaseActions_download_success);
			if (m_onSucceed != null) {
				m_onSucceed.run();
			}
			// Only a finished download enters the local waiting list, and only after onSucceed has
			// run.
			MainActivity.waitingTabFragment.InsertCaseToLocalWaitFragment(m_userCase);
			refreshDownloading();
		}
	}
}
