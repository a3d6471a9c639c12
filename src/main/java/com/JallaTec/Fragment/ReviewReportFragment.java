/*
 * Lists the reports waiting for this doctor's review, filtered by a set of case types picked in a
 * checkbox dialog, and lets the doctor open, inspect, pass or fail each one. GetDataTask fetches
 * up to PAGE_SIZE reports into a file and parses it; it runs on view creation, on a pull and
 * whenever setCaseFromTitle delivers a new type choice. The type choice lives in static fields
 * shared with the dialog's callback, and m_instance points at the live fragment.
 * DownloadReportTask fetches a report file with a progress bar and opens it in a viewer, and
 * ReviewTask sends the verdict and updates the row in place.
 */
package com.JallaTec.Fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;

import com.JallaTec.CheckableExpandableListview.CheckboxListDialog;
import com.JallaTec.CheckableExpandableListview.Child;
import com.JallaTec.CheckableExpandableListview.Group;
import com.JallaTec.xmlparser.Report;
import com.JallaTec.xmlparser.ReviewReportList;
import com.JallaTec.xmlparser.XMLParse;
import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshSwipeListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.valberia.phmsnet.DoctorNetInterface;
import com.valberia.phmsnet.NetDataProgressCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 复查报告: the reports waiting for this doctor's review, filtered by case type.
 */
public class ReviewReportFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener<SwipeListView> {
	/**
	 * Success code of the DoctorNetInterface calls used here.
	 */
	private final static int NET_SUCCEED = 100000;
	private final static int REVIEW_PASS = 1;
	private final static int REVIEW_UNPASS = 2;
	/**
	 * One request for page 1 with at most 100 reports; any others are not shown.
	 */
	private final static int PAGE_SIZE = 100;

	/** The shown page; CheckboxListDialog reports the case-type choice through setCaseFromTitle. */
	private static ReviewReportFragment m_instance;
	/**
	 * Static so that setCaseFromTitle can set its text without an instance.
	 */
	private static Button m_btnCasetype;
	/** Checked rows of the case-type list: index i is case type i+1. */
	private static ArrayList<String> m_casetypeindex = new ArrayList<String>();

	private View m_view = null;
	private List<Report> m_data = new ArrayList<Report>();
	private ReviewReportAdapter m_adapter;
	private SwipeListView m_actualListView;
	private PullToRefreshSwipeListFragment m_pullRefreshListFragment;
	private PullToRefreshSwipeListView m_pullRefreshListView;
	private ProgressDialog m_progressDialog;
	private MyApplication m_application;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (m_view != null) {
			ViewGroup parent = (ViewGroup) m_view.getParent();
			if (parent != null) {
				parent.removeView(m_view);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (m_view == null) {
			m_view = inflater.inflate(R.layout.reviewreport_fragment, container, false);
			// On first inflation all 24 types, indexes 0 to 23, start checked, so the first load
			// asks for every type.
			m_casetypeindex = new ArrayList<String>();
			for (int i = 0; i < 24; i++) {
				m_casetypeindex.add(String.valueOf(i));
			}
		}
		// Set on every view creation so that the static callback reaches the current fragment.
		m_instance = this;
		m_application = (MyApplication) getActivity().getApplicationContext();
		m_btnCasetype = (Button) m_view.findViewById(R.id.reviewreport_btn_casetype);
		m_btnCasetype.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Display d = getActivity().getWindowManager().getDefaultDisplay();
				CheckboxListDialog casetypeDialog = new CheckboxListDialog(getActivity(),
						GetCasetypeGroups(), m_casetypeindex, R.id.reviewreport_btn_casetype,
						R.style.My_Dialog);
				casetypeDialog.setTitle("");
				casetypeDialog.show();
				// The dialog takes half the screen width and 60 percent of its height, for example
				// 640 by 480 on a 1280 by 800 display.
				casetypeDialog.getWindow().setLayout(d.getWidth() * 5 / 10, d.getHeight() * 6 / 10);
			}
		});

		// The pull list is a layout fragment found through the activity's manager; it is looked up
		// once and then cached.
		if (m_pullRefreshListFragment == null) {
			m_pullRefreshListFragment = (PullToRefreshSwipeListFragment) getActivity()
					.getSupportFragmentManager().findFragmentById(R.id.reviewreport_ptr_swipelist);
		}
		m_pullRefreshListView = m_pullRefreshListFragment.getPullToRefreshListView();
		m_pullRefreshListView.setOnRefreshListener(this);
		m_pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		m_actualListView = m_pullRefreshListView.getRefreshableView();

		m_adapter = new ReviewReportAdapter(getActivity(), m_data);
		m_adapter.SetReviewReportClickListener(new ReviewReportClickListener());
		m_actualListView.setAdapter(m_adapter);
		m_pullRefreshListFragment.setListShown(true);

		// Each view creation reloads with the current type choice.
		new GetDataTask().execute();
		return m_view;
	}

	@Override
	public void onRefresh(PullToRefreshBase<SwipeListView> refreshView) {
		new GetDataTask().execute();
	}

	/** The 24 case types in SearchCaseDialog's order, as one group of the check list. */
	private ArrayList<Group> GetCasetypeGroups() {
		// Order fixes the index: the entry at position i is sent as case type i+1 by GetCasetypes.
		String[] casetypes = { getString(R.string.zhinengtijian), getString(R.string.dongtaixueya),
				getString(R.string.dongtaixueyang), getString(R.string.xindiangongzuozhan),
				getString(R.string.feigongneng), getString(R.string.shuimian),
				getString(R.string.dongtaixindian), getString(R.string.naodian),
				getString(R.string.xindiantuji), getString(R.string.pianduanxindiantu), "PM85", "PM80",
				getString(R.string.ReviewReportFragment_jsonCasetype_chaoxian),
				getString(R.string.taijian), getString(R.string.hongwairuxian),
				getString(R.string.yindaojing), getString(R.string.yingxiang),
				getString(R.string.dongmaiyinghua), "PM10", getString(R.string.cms50k),
				"HolterGenius", getString(R.string.xindianjianhupianduan),
				getString(R.string.tuwenzixun), getString(R.string.xindiangongzuozhan18) };
		// A single group holds all the types as its children.
		Group group = new Group("0", getString(R.string.ReviewReportFragment_jsonCasetype_binglileixing));
		for (String casetype : casetypes) {
			group.addChildrenItem(new Child(casetype));
		}
		ArrayList<Group> groups = new ArrayList<Group>();
		groups.add(group);
		return groups;
	}

	/* 下拉框选择结果回传：更新按钮标题及选中项，按新的病例类型重新加载 */
	public static void setCaseFromTitle(String title, ArrayList<String> alist) {
		// m_btnCasetype and m_instance are set in onCreateView, so this can only work after the
		// page's view has been created.
		m_btnCasetype.setText(title);
		// The dialog's list replaces the old choice outright.
		m_casetypeindex = alist;
		m_instance.new GetDataTask().execute();
	}

	/**
	 * Turns the checked indexes into a comma list of type numbers: ["0","3"] builds "1,4," and the
	 * last comma is cut to give "1,4"; with nothing checked the text stays empty.
	 */
	private static String GetCasetypes() {
		String casetypes = "";
		for (String index : m_casetypeindex) {
			casetypes += String.valueOf(Integer.valueOf(index) + 1) + ",";
		}
		if (casetypes.length() > 0) {
			casetypes = casetypes.substring(0, casetypes.length() - 1);
		}
		return casetypes;
	}

	private class GetDataTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Built on the main thread when the task is created, so the running request keeps the
		 * types chosen at that moment.
		 */
		private String m_casetypes = GetCasetypes();
		private ReviewReportList m_reportList;

		@Override
		protected Integer doInBackground(Void... params) {
			// Each load overwrites the same file in the account folder before parsing it.
			String fileName = m_application.getAccountspath() + "ReviewReportList.xml";
			int errorCode = DoctorNetInterface.GetReviewReportList(fileName,
					m_application.getReceiverId(), m_casetypes, "", "", "", "", 1,
					PAGE_SIZE);
			if (errorCode != NET_SUCCEED) {
				return errorCode;
			}
			try {
				m_reportList = new XMLParse().parseReviewReportList(fileName);
			} catch (Exception e) {
				// A parse failure is reported as -1, so onPostExecute shows the load-failed toast.
				return -1;
			}
			return errorCode;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Only a success replaces the rows; on failure the old ones stay.
			if (result == NET_SUCCEED) {
				m_data.clear();
				m_data.addAll(m_reportList.getReportList());
				m_adapter.notifyDataSetChanged();
			} else {
				CaseActions.toast(getActivity(), R.string.ReviewReportFragment_load_failed);
			}
			m_pullRefreshListView.onRefreshComplete();
		}
	}

	/** DoctorDownloadReport of the report's file into the account folder, then a viewer for it. */
	private class DownloadReportTask extends AsyncTask<Void, Integer, Integer> {
		private Report m_report;
		private File m_file;

		DownloadReportTask(Report report) {
			m_report = report;
			// Saved in the account folder under the last name of the report path, so a path ending
			// in r1.pdf becomes the account path plus r1.pdf.
			m_file = new File(m_application.getAccountspath()
					+ new File(String.valueOf(report.getPath())).getName());
		}

		@Override
		protected void onPreExecute() {
			m_progressDialog = new ProgressDialog(getActivity());
			// Horizontal style so that setProgress shows the percentage.
			m_progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			m_progressDialog.setMessage(getString(R.string.ReviewReportFragment_downloading));
			m_progressDialog.setCancelable(false);
			m_progressDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return DoctorNetInterface.DoctorDownloadReport(m_file.getPath(), m_report.getPath(),
					m_report.getSize(), new NetDataProgressCallback() {
						@Override
						public void onProgressAndSpeed(double currBufSize, double bufferTotal) {
							// Skips updates while the total is not positive, which avoids dividing
							// by zero; 512 of 2048 bytes gives 25.
							if (bufferTotal > 0) {
								publishProgress((int) (currBufSize * 100 / bufferTotal));
							}
						}
					});
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the main thread with the percentage published by the callback.
			m_progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Integer result) {
			m_progressDialog.dismiss();
			if (result != NET_SUCCEED) {
				CaseActions.toast(getActivity(), R.string.ReviewReportFragment_download_failed);
				return;
			}
			String name = m_file.getName();
			// The text after the last dot, lowercased, picks the MIME type: r1.PDF gives pdf, and
			// a name without a dot is looked up whole.
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					name.substring(name.lastIndexOf('.') + 1).toLowerCase());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(m_file), type == null ? "*/*" : type);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				CaseActions.toast(getActivity(), R.string.ReviewReportFragment_no_viewer);
			}
		}
	}

	/** ReviewReport with the report id and 1 (pass) or 2 (fail); the row shows the new state. */
	private class ReviewTask extends AsyncTask<Void, Void, Integer> {
		private Report m_report;
		private int m_nState;

		ReviewTask(Report report, int state) {
			m_report = report;
			m_nState = state;
		}

		@Override
		protected void onPreExecute() {
			m_progressDialog = CaseActions.showProgress(getActivity(), R.string.ReviewReportFragment_reviewing);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// The state is sent as text, 1 or 2.
			return DoctorNetInterface.ReviewReport(m_report.getReportid(), String.valueOf(m_nState));
		}

		@Override
		protected void onPostExecute(Integer result) {
			m_progressDialog.dismiss();
			if (result == NET_SUCCEED) {
				// The row is updated in place instead of reloading the whole list.
				m_report.setReviewstate(m_nState);
				m_adapter.notifyDataSetChanged();
			} else {
				CaseActions.toast(getActivity(), R.string.ReviewReportFragment_review_failed);
			}
		}
	}

	/** One listener for the row's four buttons; the button's tag is the row's position. */
	public class ReviewReportClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag holds the row's index into m_data at bind time.
			Report report = m_data.get((Integer) v.getTag());
			switch (v.getId()) {
			case R.id.reviewreport_viewreport:
				// Each tap downloads the file again before opening it.
				new DownloadReportTask(report).execute();
				break;
			case R.id.reviewreport_details:
				ReviewReportDetailsDialog dialog = new ReviewReportDetailsDialog(getActivity(),
						report, R.style.My_Dialog);
				dialog.SetTitleName(report.getCname());
				dialog.show();
				break;
			case R.id.reviewreport_pass:
				new ReviewTask(report, REVIEW_PASS).execute();
				break;
			case R.id.reviewreport_unpass:
				new ReviewTask(report, REVIEW_UNPASS).execute();
				break;
			default:
				break;
			}
		}
	}
}
