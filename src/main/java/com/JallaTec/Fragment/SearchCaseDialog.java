/*
 * Collects case-search filters in a dialog and runs the search on a background thread. The filters
 * are patient name, sex, outpatient ID, case ID, diagnosis, case origin, case state, case type,
 * uploader and a time range, and they are turned into comma-separated code strings. onCreate
 * builds the option lists for the checkbox dialogs from string resources and loads the clinic list
 * from the account's XML file. initViews then wires the listeners and resets the static selection
 * lists so every option is selected. On confirm, onClick captures the filters and starts the
 * worker thread. The worker reports through mHandler: the start message shows a progress dialog,
 * success opens SearchCaseResultActivity with the filters in a bundle, and failure shows a toast.
 */
package com.JallaTec.Fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.JallaTec.CheckableExpandableListview.CheckboxListDialog;
import com.JallaTec.CheckableExpandableListview.Child;
import com.JallaTec.CheckableExpandableListview.Group;
import com.JallaTec.xmlparser.Clinique;
import com.JallaTec.xmlparser.CliniqueListOfHospital;
import com.JallaTec.xmlparser.XMLParse;
import com.valberia.phmsnet.DoctorNetInterface;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class SearchCaseDialog extends Dialog implements View.OnClickListener {
	/**
	 * MSG_SEARCH_FAIL carries every search failure, including no network. msg.obj
	 * holds the message text to toast.
	 */
	private static final int MSG_LOGIN_FAIL_NO_SIGN					=200101;
	private static final int MSG_SEARCH_FAIL			=200102;
	/**
	 * Sent from the UI thread just before the worker thread starts; the handler answers it by
	 * showing the cancelable progress dialog.
	 */
	private static final int MSG_SEARCH_START 							= 0x1001;
	/**
	 * Sent by the worker when the server returns 100000; the handler then opens the result screen
	 * and closes this dialog.
	 */
	private static final int MSG_SEARCH_SUCCESS 						= 0x1002;
	/**
	 * Filled in onCreate in the shape getJSONObject reads: CommunityUsersResult is an array of
	 * groups, each with id, title and a UsersList of fullname entries. Single-quoted keys and
	 * values are accepted by org.json.
	 */
	String jsonCaseFrom = "";
	String jsonCasestate = "";
	String jsonCasetype = "";
	/**
	 * Kept by every constructor; it supplies resource strings and is the parent for the checkbox,
	 * date and alert dialogs.
	 */
	Context context;
	private MyApplication application;
	private ProgressDialog progressDialog;
	/**
	 * Filter inputs; their values are copied into the String fields below on confirm, and those
	 * fields are read by both the worker thread and the handler.
	 */
	private EditText nameEditText, outpatientIDEditText, caseidEditText, diagnosisEditText;
	private Spinner sexSpinner, timeSpinner;
	private RelativeLayout selectDateRL;
	private Button  startDateBtn, endDateBtn; // 选择日期
	private String nameString = "", sexString = "", casefromString = "", outpatientIDString = "", caseidString = "", diagnosissString = "";
	private String casetypeString = "", casestateString = "";

	/**
	 * Static so the static setters can change titles and selections; initViews reassigns them, so
	 * they point at the views of the most recently created dialog.
	 */
	static Button btnSearchCancle, btnSearchConfirm, btnCaseFrom,btnCasestate,btnCasetype, btnCaseuploadfrom; //pc下拉框
	/**
	 * Each list holds the positions, as decimal strings, of the selected children of one option
	 * group; initViews fills it with every position and the setters replace it.
	 */
	static ArrayList<String> casefromindex = new ArrayList<String>();
	static ArrayList<String> casestateindex = new ArrayList<String>();
	static ArrayList<String> casetypeindex = new ArrayList<String>();
	static ArrayList<String> caseuploadfromindex = new ArrayList<String>();
	/**
	 * Set by the worker thread just before the blocking search call; the progress dialog's cancel
	 * button passes it to AbortSessionByThreadId.
	 */
	private long threadId;
	/**
	 * Sent as senderId; initViews empties it, so no sender filter is sent until
	 * setCaseUploadFromTitle stores the picked IDs.
	 */
	private static String  uploadfromString = "";
	/**
	 * Filled from CliniqueListOfHospital.xml in onCreate; if parsing throws, cliniques keeps this
	 * empty list and the uploader options stay empty.
	 */
	private CliniqueListOfHospital cliniqueListOfHospital = new CliniqueListOfHospital();
	private List<Clinique> cliniques = new ArrayList<Clinique>();
	private  XMLParse m_xmlparser=new XMLParse();
	/**
	 * Account directory prefix; file names are appended to it directly, with nothing inserted
	 * between.
	 */
	private String AccountsPath;
	/**
	 * Both hold yyyy-MM-dd text: the end is today unless the custom range is chosen, and the start
	 * is derived from switchDateSpinner.
	 */
	private String createStartTime = "", createEndTime = ""; // 开始-结束时间
	/**
	 * switchdatebtn holds the view id of the date button that opened the picker; switchDateSpinner
	 * holds the last timeSpinner position.
	 */
	private int switchdatebtn, mYear, mMonth, mDay, switchDateSpinner = 0; // 时间
	/**
	 * Writes the picked date to whichever button switchdatebtn names; any other id is ignored.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener(){
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			// DatePicker months are zero-based, hence the +1; there is no zero padding, so month
			// index 2 and day 7 end in "-3-7". SimpleDateFormat still parses this in case 5.
			String stringdate = mYear + "-" + (mMonth + 1) + "-" + mDay;
			switch (switchdatebtn) {
			case R.id.btn_start_date:
				startDateBtn.setText(stringdate);
				break;

			case R.id.btn_end_date:
				endDateBtn.setText(stringdate);
				break;
			}
		}
	};


	/**
	 * All three constructors only forward to Dialog and store context; views are not built until
	 * onCreate.
	 */
	public SearchCaseDialog(Context context, boolean cancelable, OnCancelListener listener) {
		super(context, cancelable, listener);
		this.context = context;
	}

	public SearchCaseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public SearchCaseDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * The layout must be set before initViews looks up views, and the clinics must be parsed first
	 * because initViews builds the uploader indexes and button text from cliniques.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_case_list_layout);

		// Five case-origin options; a child's position matches the index initViews puts in
		// casefromindex, and confirm sends position+1.
		jsonCaseFrom = "{'CommunityUsersResult':[{'UsersList':[{'fullname':'"
				+context.getResources().getString(R.string.CaseDetailsDialog_Detail_menzhen)+"'},{'fullname':'"
				+context.getResources().getString(R.string.CaseDetailsDialog_Detail_zhuyuan)+"'},{'fullname':'"
				+context.getResources().getString(R.string.CaseDetailsDialog_Detail_jizhen)+"'},{'fullname':'"
				+context.getResources().getString(R.string.CaseDetailsDialog_Detail_tijian)+"'},{'fullname':'"
				+context.getResources().getString(R.string.CaseDetailsDialog_Detail_shequ)+"'}],'id':0,'title':'"+context.getResources().getString(R.string.SearchCaseDialog_jsonCasestate_case_orign)+"'},]}";

		// Three case-state options; confirm expands positions 0, 1 and 2 into fixed groups of
		// state codes.
		jsonCasestate = "{'CommunityUsersResult':[{'UsersList':[{'fullname':'"
				+context.getResources().getString(R.string.SearchCaseDialog_jsonCasestate_un_anlysis)+"'},{'fullname':'"
				+context.getResources().getString(R.string.SearchCaseDialog_jsonCasestate_already_anlysised)+"'},{'fullname':'"
				+context.getResources().getString(R.string.SearchCaseDialog_jsonCasestate_already_invalid)+"'}],'id':0,'title':'"+context.getResources().getString(R.string.SearchCaseDialog_jsonCasestate_case_state)+"'},]}";

		// Twenty-four case-type options, matching the 24 indexes in initViews; the n-th entry,
		// counting from one, is sent as n.
		jsonCasetype = "{'CommunityUsersResult':[{'UsersList':[{'fullname':'"
				+context.getResources().getString(R.string.zhinengtijian)+"'},{'fullname':'"
				+context.getResources().getString(R.string.dongtaixueya)+"'},{'fullname':'"
				+context.getResources().getString(R.string.dongtaixueyang)+"'},{'fullname':'"
				+context.getResources().getString(R.string.xindiangongzuozhan)+"'},{'fullname':'"
				+context.getResources().getString(R.string.feigongneng)+"'},{'fullname':'"
				+context.getResources().getString(R.string.shuimian)+"'},{'fullname':'"
				+context.getResources().getString(R.string.dongtaixindian)+"'},{'fullname':'"
				+context.getResources().getString(R.string.naodian)+"'},{'fullname':'"
				+context.getResources().getString(R.string.xindiantuji)+"'},{'fullname':'"
				+context.getResources().getString(R.string.pianduanxindiantu)+"'},{'fullname':'PM85'},{'fullname':'PM80'},{'fullname':'"
				+context.getResources().getString(R.string.ReviewReportFragment_jsonCasetype_chaoxian)+"'},{'fullname':'"
				+context.getResources().getString(R.string.taijian)+"'},{'fullname':'"
				+context.getResources().getString(R.string.hongwairuxian)+"'},{'fullname':'"
				+context.getResources().getString(R.string.yindaojing)+"'},{'fullname':'"
				+context.getResources().getString(R.string.yingxiang)+"'},{'fullname':'"
				+context.getResources().getString(R.string.dongmaiyinghua)+"'},{'fullname':'PM10'},{'fullname':'"
				+context.getResources().getString(R.string.cms50k)+"'},{'fullname':'HolterGenius'},{'fullname':'"
				+context.getResources().getString(R.string.xindianjianhupianduan)+"'},{'fullname':'"
				+context.getResources().getString(R.string.tuwenzixun)+"'},{'fullname':'"
				+context.getResources().getString(R.string.xindiangongzuozhan18)+"'}],'id':0,'title':'"+context.getResources().getString(R.string.ReviewReportFragment_jsonCasetype_binglileixing)+"'},]}";

		setCanceledOnTouchOutside(false);// 阻止在这个对话框以外的触摸事件 -- true：可以 false：不可以
		// The cast requires the app's Application class to be MyApplication; it supplies the
		// account path and the network check.
		application = (MyApplication) getContext().getApplicationContext();
		AccountsPath= application.getAccountspath();
		// 获取医生所属机构
		try {
			// Only XML and IO errors are caught, and they are just printed, so the dialog still
			// opens.
			cliniqueListOfHospital = this.m_xmlparser.parseCliniqueListOfHospital(AccountsPath + "CliniqueListOfHospital.xml");
			cliniques = cliniqueListOfHospital.getCliniqueList();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		initViews();
	}

	private void initViews(){
		// Shared loop counter for the index-list loops below.
		int i = 0;
		btnSearchCancle = (Button) findViewById(R.id.btn_sracrh_cancel);
		btnSearchConfirm = (Button) findViewById(R.id.btn_search_confirm);

		btnCaseFrom = (Button) findViewById(R.id.dropdown_filter_casefrom_content);
		btnCasestate = (Button) findViewById(R.id.dropdown_filter_condition_case_state_content);
		btnCasetype = (Button) findViewById(R.id.dropdown_filter_condition_case_type_content);
		btnCaseuploadfrom = (Button) findViewById(R.id.dropdown_filter_condition_case_uploadfrom_content);
		startDateBtn = (Button) findViewById(R.id.btn_start_date);
		endDateBtn = (Button) findViewById(R.id.btn_end_date);

		btnSearchCancle.setOnClickListener(this);
		btnSearchConfirm.setOnClickListener(this);

		btnCaseFrom.setOnClickListener(this);//病例来源
		btnCasestate.setOnClickListener(this);//病例状态
		btnCasetype.setOnClickListener(this); //病例类型
		btnCaseuploadfrom.setOnClickListener(this);//上传方
		startDateBtn.setOnClickListener(this);
		endDateBtn.setOnClickListener(this);

		nameEditText = (EditText) findViewById(R.id.edt_filter_condition_patient_name_content);
		outpatientIDEditText = (EditText) findViewById(R.id.edt_filter_condition_patient_outpatientID_content);
		caseidEditText = (EditText) findViewById(R.id.edt_filter_condition_case_ID_content);
		diagnosisEditText = (EditText) findViewById(R.id.edt_filter_condition_case_diagnosis_content);

		sexSpinner = (Spinner) findViewById(R.id.SpinnerSex);
		timeSpinner = (Spinner) findViewById(R.id.dropdown_filter_condition_time_upload_content);
		// Position 4 is the one-year-back case in onClick's date switch.
		timeSpinner.setSelection(4);// 默认选项

		selectDateRL = (RelativeLayout) findViewById(R.id.rl_custom_date_layout);
		// The last entry of upload_time is treated as the custom range; it shows the start/end
		// date row, and onClick's case 5 reads those buttons.
		final String[] uploadTimeOptions = getContext().getResources().getStringArray(R.array.upload_time);
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switchDateSpinner = position;
				// Prefills both date buttons with today's date, so confirming unchanged searches a
				// single day.
				if (position == uploadTimeOptions.length - 1) {
					Date date=new Date();
					SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd");

					String formatDate = f.format(date);
					startDateBtn.setText(formatDate);
					endDateBtn.setText(formatDate);
			        selectDateRL.setVisibility(View.VISIBLE);
				} else {
			        selectDateRL.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		btnCaseFrom.setText(context.getResources().getString(R.string.SearchCaseDialog_btnCaseFrom_text_init));
		// The list is cleared and refilled so each dialog opening starts with every option
		// selected, whatever an earlier instance left in the static list.
		casefromindex.clear();
		for(i=0; i<5; i++){
			casefromindex.add(String.valueOf(i));
		}

		btnCasestate.setText(context.getResources().getString(R.string.SearchCaseDialog_btnCasestate_text_init));
		casestateindex.clear();
		for(i=0; i<3; i++){
			casestateindex.add(String.valueOf(i));
		}

		btnCasetype.setText(context.getResources().getString(R.string.SearchCaseDialog_btnCasetype_text_init));
		casetypeindex.clear();
		// 24 must equal the number of fullname entries in jsonCasetype.
		for(i=0; i<24; i++){
			casetypeindex.add(String.valueOf(i));
		}

		// The uploader button lists every clinic name, each followed by "/", so clinics A and B
		// show "A/B/".
		String tempString = "";
		uploadfromString = "";
		caseuploadfromindex.clear();
		for (i=0;i<cliniques.size();i++){
			caseuploadfromindex.add(String.valueOf(i));
			tempString += cliniques.get(i).getName() + "/";
		}
		btnCaseuploadfrom.setText(tempString);
	}

	@Override
	public void onClick(View v) {

		// The display size is read to make each checkbox dialog half the screen wide and 60% of
		// its height.
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高

		switch(v.getId()){
			case R.id.btn_sracrh_cancel:
				dismiss();
				break;
			case R.id.btn_search_confirm:
				// Snapshot every filter into fields, because the worker thread and the success
				// handler read these fields and not the views.
				nameString = nameEditText.getText().toString();
				// Spinner position 0 sends an empty sex filter, and positions 1 to 3 send "0" to
				// "2". Any other position keeps its raw position string.
				sexString = String.valueOf(sexSpinner.getSelectedItemPosition());
				if (sexSpinner.getSelectedItemPosition() == 0) {
					sexString = "";
				} else if (sexSpinner.getSelectedItemPosition() == 1) {
					sexString = "0";
				} else if (sexSpinner.getSelectedItemPosition() == 2) {
					sexString = "1";
				} else if (sexSpinner.getSelectedItemPosition() == 3) {
					sexString = "2";
				}
				casefromString = "";
				// Positions are shifted by one and joined: ["0","2"] gives "1,3,", and the
				// trailing comma is cut to give "1,3". An empty list leaves "".
				for(int i=0; i<casefromindex.size(); i++){
					casefromString += String.valueOf(Integer.valueOf(casefromindex.get(i))+1) + ",";
				}
				if(casefromString.length() > 0){
					casefromString=casefromString.substring(0, casefromString.length()-1);
				}
				outpatientIDString=outpatientIDEditText.getText().toString();
				caseidString = caseidEditText.getText().toString(); // 病例ID
				diagnosissString=diagnosisEditText.getText().toString();
				casetypeString = "";
				// Same shift and join as the case origin: ["0","23"] becomes "1,24".
				for(int i=0; i<casetypeindex.size(); i++){
					casetypeString += String.valueOf(Integer.valueOf(casetypeindex.get(i))+1) + ",";
				}
				if(casetypeString.length() > 0){
					casetypeString=casetypeString.substring(0, casetypeString.length()-1);
				}
				casestateString = "";
				// Each selected position expands to a fixed group of state codes, in list order;
				// positions 0 and 2 give "0,1,2,3,4,5,8,6" once the last comma is cut.
				for(int i=0; i<casestateindex.size(); i++){
					if(casestateindex.get(i).equals(String.valueOf(0))){
						casestateString += "0,1,2,3,4,5,8,";
					}
					if(casestateindex.get(i).equals(String.valueOf(1))){
						casestateString += "7,9,";
					}
					if(casestateindex.get(i).equals(String.valueOf(2))){
						casestateString += "6,";
					}
				}
				if (casestateString.length()>0){casestateString=casestateString.substring(0, casestateString.length()-1);
				}

				// The end is today, and the start is moved back from it: case 1 by three days,
				// case 2 by one week (WEEK_OF_MONTH -1 subtracts seven days), case 3 by a month
				// and case 4 by a year.
				Calendar calendar= Calendar.getInstance();
				SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd");
	        	createEndTime = f.format(calendar.getTime());
				switch (switchDateSpinner) {
				case 0:
					createStartTime = createEndTime;
					break;
				case 1:
					calendar.add(Calendar.DATE, -3);
					createStartTime = f.format(calendar.getTime());
					break;
				case 2:
					calendar.add(Calendar.WEEK_OF_MONTH, -1);
					createStartTime = f.format(calendar.getTime());
					break;
				case 3:
					calendar.add(Calendar.MONTH, -1);
					createStartTime = f.format(calendar.getTime());
					break;
				case 4:
					calendar.add(Calendar.YEAR, -1);
					createStartTime = f.format(calendar.getTime());
					break;
				case 5:
					// The custom range uses the button texts as they are, for both the request and
					// the bundle.
					createStartTime = startDateBtn.getText().toString();
					createEndTime = endDateBtn.getText().toString();
					try {
						Date keyInStartTime = f.parse(createStartTime);
						Date keyInEndTime = f.parse(createEndTime);
						long diff = keyInEndTime.getTime() - keyInStartTime.getTime();
						// Whole days, truncated: a gap of 366 days is rejected below, and a gap of
						// 365 days passes.
						long days = diff / (1000 * 60 * 60 * 24);
						// 自定义时间段不能超过一年
						if (days > 365) {
							new AlertDialog.Builder(getContext())
							.setTitle(context.getResources().getString(R.string.MainActivity_clear_cache_alert_title))
							.setMessage(context.getResources().getString(R.string.SearchCaseDialog_custom_search_data_overflow))
							.setPositiveButton(context.getResources().getString(R.string.MainActivity_About_btn_confirm), null)
							.create().show();
							// Returning here means no search starts and the dialog stays open.
							return;
						}
					} catch (ParseException e) {
						// If a date cannot be parsed, the search still runs with the raw button
						// texts.
						e.printStackTrace();
					}
					break;
				}
				// mHandler is bound to the looper of the thread that created the dialog, so the
				// start message is handled there and the progress dialog appears before results
				// arrive.
				mHandler.obtainMessage(MSG_SEARCH_START, context.getResources().getString(R.string.SearchCaseDialog_custom_start_search)).sendToTarget();
				new Thread(new Runnable() {
					// The network check runs first; without a network the server is never called
					// and a failure message is sent.
					public void run() {
						if (application.isNetworkAvailable()) {
							String fileName = "";
							fileName = AccountsPath + "ManualSearchCaseList.xml";
							String caseid = caseidString;
							String caseType = casetypeString;
							// Case source is fixed at "0,1,2,3,4,5", and the success bundle uses
							// the same value.
							String caseSource = "0,1,2,3,4,5";
							String caseState = casestateString;
							String patientName = nameString;
							String senderId = uploadfromString;
							String receiverId = "";
							String startDate = createStartTime;
							String endDate = createEndTime;
							String checkStartDate = "";
							String checkEndDate = "";
							String senderName = "";
							String diagnostic = diagnosissString;
							String caseOrigin = casefromString;
							String yzlb = outpatientIDString;
							String sex = sexString;
							String orderBy = "2";
							String thirdId="";
							// Page 0 with 20 rows per page, ordered by "2"; the result screen gets
							// orderBy through the bundle but no page values.
							int nPageTo = 0;
							int nPageSize = 20;

							Log.e("caseid",caseid);
							Log.e("caseType",caseType);
							Log.e("caseSource",caseSource);
							Log.e("caseState",caseState);
							Log.e("patientName",patientName);
							Log.e("senderId",senderId);
							Log.e("receiverId",receiverId);
							Log.e("startDate",startDate);
							Log.e("endDate",endDate);
							Log.e("diagnostic",diagnostic);
							Log.e("caseOrigin",caseOrigin);
							Log.e("yzlb",yzlb);
							Log.e("sex",sex);

							// 手动搜索病例
							threadId = DoctorNetInterface.GetThreadself();
							// Blocks until the server answers; the returned code is mapped below
							// to success or to one of three failure messages.
							int searchCaseFromServer_errorCode  = DoctorNetInterface.SearchCaseFromServer(fileName, caseid, caseType, caseSource, caseState, patientName, senderId, receiverId, startDate, endDate, checkStartDate, checkEndDate, senderName, diagnostic, caseOrigin, yzlb, sex, orderBy, thirdId, nPageTo, nPageSize);
							Log.e("searchCaseFromServer_errorCode",String.valueOf(searchCaseFromServer_errorCode));
							if (100000 == searchCaseFromServer_errorCode) {
								mHandler.obtainMessage(MSG_SEARCH_SUCCESS, context.getResources().getString(R.string.SearchCaseDialog_custom_search_success)).sendToTarget();
							} else {
								if(102801 == searchCaseFromServer_errorCode){//参数错误
									mHandler.obtainMessage(MSG_SEARCH_FAIL, context.getResources().getString(R.string.SearchCaseDialog_custom_search_param_error)).sendToTarget();
								}
								else if(102802 == searchCaseFromServer_errorCode){
									// 102802 maps to the database-error message; any other code
									// except 100000 falls through to the timeout message.
									mHandler.obtainMessage(MSG_SEARCH_FAIL, context.getResources().getString(R.string.login_database_error)).sendToTarget();
								}
								else{//其他
									mHandler.obtainMessage(MSG_SEARCH_FAIL, context.getResources().getString(R.string.SearchCaseDialog_custom_search_net_timeout)).sendToTarget();
								}
							}
						} else {
							mHandler.obtainMessage(MSG_SEARCH_FAIL, context.getResources().getString(R.string.SearchCaseDialog_custom_search_net_not_available)).sendToTarget();
						}
					}
				}).start();
			break;

			//病例来源
			case R.id.dropdown_filter_casefrom_content:
				// Each picker gets the option groups, the current static index list, and the id of
				// the button it belongs to. After show() its window is sized from the display, so
				// 1280x800 gives 640x480.
				CheckboxListDialog casefromDialog = new CheckboxListDialog(context, this.getJSONObject(jsonCaseFrom), casefromindex, R.id.dropdown_filter_casefrom_content, R.style.My_Dialog);
				casefromDialog.setTitle("");
				casefromDialog.show();
				casefromDialog.getWindow().setLayout(d.getWidth()*5/10, d.getHeight()*6/10);//设置dialog的大小
				break;

				//上传方
			case R.id.dropdown_filter_condition_case_uploadfrom_content:
				// Unlike the other pickers, the uploader options come from the parsed clinics and
				// not from a JSON string.
				CheckboxListDialog casesuploadfromDialog = new CheckboxListDialog(context, this.getUploadFromList(), caseuploadfromindex, R.id.dropdown_filter_condition_case_uploadfrom_content, R.style.My_Dialog);
				casesuploadfromDialog.setTitle("");
				casesuploadfromDialog.show();
				casesuploadfromDialog.getWindow().setLayout(d.getWidth()*5/10, d.getHeight()*6/10);//设置dialog的大小
				break;

			//病例类型
			case R.id.dropdown_filter_condition_case_type_content:
				CheckboxListDialog casestypeDialog = new CheckboxListDialog(context, this.getJSONObject(jsonCasetype), casetypeindex, R.id.dropdown_filter_condition_case_type_content, R.style.My_Dialog);
				casestypeDialog.setTitle("");
				casestypeDialog.show();
				casestypeDialog.getWindow().setLayout(d.getWidth()*5/10, d.getHeight()*6/10); //设置dialog的大小
				break;

				//病例状态
			case R.id.dropdown_filter_condition_case_state_content:
				CheckboxListDialog casestateDialog = new CheckboxListDialog(context, this.getJSONObject(jsonCasestate), casestateindex, R.id.dropdown_filter_condition_case_state_content, R.style.My_Dialog);
				casestateDialog.setTitle("");
				casestateDialog.show();
				casestateDialog.getWindow().setLayout(d.getWidth()*5/10, d.getHeight()*6/10);//设置dialog的大小
				break;

			case R.id.btn_start_date:
				// Records which button the shared date listener must update; the picker opens at
				// today's date.
				switchdatebtn = R.id.btn_start_date;
				Calendar currentDate = Calendar.getInstance();
				mYear = currentDate.get(Calendar.YEAR);
				mMonth = currentDate.get(Calendar.MONTH);
				mDay = currentDate.get(Calendar.DAY_OF_MONTH);
				new DatePickerDialog(context, mDateSetListener, mYear, mMonth, mDay).show();
				break;
			case R.id.btn_end_date:
				switchdatebtn = R.id.btn_end_date;
				Calendar currentendDate = Calendar.getInstance();
				mYear = currentendDate.get(Calendar.YEAR);
				mMonth = currentendDate.get(Calendar.MONTH);
				mDay = currentendDate.get(Calendar.DAY_OF_MONTH);
				new DatePickerDialog(context, mDateSetListener, mYear, mMonth, mDay).show();
				break;
		}
	}


	/* 下拉框选择结果回传：更新按钮标题及选中项 */
	public static void setCaseFromTitle(String title, ArrayList<String> alist){
		// The list is replaced by reference, not merged, so the next confirm reads exactly the
		// list passed here.
		btnCaseFrom.setText(title);
		casefromindex = alist;
	}

	public static void setCaseStateTitle(String title, ArrayList<String> alist){
		// The positions stored here are the ones confirm expands into state-code groups.
		btnCasestate.setText(title);
		casestateindex = alist;
	}

	public static void setCaseTypeTitle(String title, ArrayList<String> alist){
		// Confirm shifts each stored position by one to build casetypeString.
		btnCasetype.setText(title);
		casetypeindex = alist;
	}

	/**
	 * senderIds is stored as uploadfromString. It is sent as senderId in the request and passed under
	 * that name in the result bundle.
	 */
	public static void setCaseUploadFromTitle(String title, ArrayList<String> alist, String senderIds){
		// The title replaces the "/"-joined clinic names set in initViews.
		btnCaseuploadfrom.setText(title);
		caseuploadfromindex = alist;
		uploadfromString = senderIds;
	}

	 /*########################################################################################
		*JSON数据类型转换
		#########################################################################################*/
	public ArrayList<Group> getJSONObject(String jsonStr){
		// Each group's id is read with getString, so the numeric 0 becomes "0". Any JSONException
		// ends parsing silently and returns the groups built so far, which may be none.
		ArrayList<Group> groups = new ArrayList<Group>(); //定义group结合组装数据

		try{
			JSONObject obj = new JSONObject(jsonStr);
			JSONArray groupList = obj.getJSONArray("CommunityUsersResult");
			for(int i=0;i<groupList.length();i++){
				JSONObject groupObj = (JSONObject) groupList.get(i);
				Group group = new Group(groupObj.getString("id"),groupObj.getString("title"));
				JSONArray childrenList = groupObj.getJSONArray("UsersList");
				for(int j=0;j<childrenList.length();j++){
					JSONObject childObj = (JSONObject) childrenList.get(j);
					// The children are added in JSON order; that order gives the positions kept in
					// the index lists.
					Child child = new Child(childObj.getString("fullname"));  //设置子选择名称
					group.addChildrenItem(child);
				}
				groups.add(group);
			}
		}catch(JSONException e){

		}
		return groups;
	}

	 /*########################################################################################
		*获取上传方列表
		#########################################################################################*/
	public ArrayList<Group> getUploadFromList(){
		// A single group titled with the uploader label; each child carries a clinic name and its
		// sender ID.
		ArrayList<Group> groups = new ArrayList<Group>(); //定义group结合组装数据
		Group group = new Group("0", context.getResources().getString(R.string.SearchCaseDialog_custom_up_loader));

		for(int i=0;i<cliniques.size();i++){
			// Clinics with a null name get no child.
			if (cliniques.get(i).getName()!=null){
				Child child = new Child(cliniques.get(i).getName(),cliniques.get(i).getSenderid());  //设置子选择名称
				group.addChildrenItem(child);
			}
		}
		groups.add(group);
		return groups;
	}

	/**
	 * Handles the three search messages; the fail code also covers the no-network case.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_SEARCH_START:
				// Any progress dialog still showing is dismissed first, so repeated searches do
				// not stack dialogs.
				if (progressDialog!=null&&progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				progressDialog = new ProgressDialog(getContext());
				progressDialog.setTitle(context.getResources().getString(R.string.SearchCaseDialog_custom_start_search));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 圆形
				progressDialog.setMessage(context.getResources().getString(R.string.SearchCaseDialog_custom_searching_hint));
				// Back cannot close it; only the cancel button below can.
				progressDialog.setCancelable(false);
				progressDialog.setButton(context.getResources().getString(R.string.MainActivity_About_btn_cancle), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The cancel button starts a new thread that dismisses the progress dialog
						// and calls AbortSessionByThreadId with the threadId recorded by the
						// worker.
						new Thread(new Runnable() {
							@Override
							public void run() {
								if (progressDialog !=null) {
									progressDialog.dismiss();
								}
								DoctorNetInterface.AbortSessionByThreadId(threadId);
							}
						}).start();
					}
				});
				progressDialog.show();
			break;

			case MSG_SEARCH_SUCCESS:
				if (progressDialog!=null){
					progressDialog.dismiss();
				}
				// The bundle repeats the request filters. The date keys are createStartTime and
				// createEndTime here, where the request used startDate and endDate.
				Bundle data = new Bundle();
				data.putString("caseid", caseidString);
				data.putString("caseType", casetypeString);
				data.putString("caseSource", "0,1,2,3,4,5");
				data.putString("caseState", casestateString);
				data.putString("patientName", nameString);
				data.putString("senderId", uploadfromString);
				data.putString("receiverId", "");
				data.putString("createStartTime", createStartTime);
				data.putString("createEndTime", createEndTime);
				data.putString("checkStartDate", "");
				data.putString("checkEndDate", "");
				data.putString("senderName", "");
				data.putString("diagnostic", diagnosissString);
				data.putString("caseOrigin", casefromString);
				data.putString("yzlb", outpatientIDString);
				data.putString("sex", sexString);
				data.putString("orderBy", "2");
				data.putString("thirdId", "");
				Intent intent = new Intent();
				intent.setClass(getContext(), SearchCaseResultActivity.class);
				intent.putExtras(data);
				getContext().startActivity(intent);
				// The search dialog closes after the result activity is started.
				dismiss();
			break;

			case MSG_SEARCH_FAIL:
				// The progress dialog is dismissed before the toast; msg.obj holds the resource
				// message chosen by the worker.
				progressDialog.dismiss();
				if (msg.obj != null) {
					Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
			break;
		}}
	};



}
