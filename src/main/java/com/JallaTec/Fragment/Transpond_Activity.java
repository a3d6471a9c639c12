/*
 * Lets the user pick a doctor, either in their own hospital or in another hospital of their group,
 * and forwards a case to that doctor. onCreate reads the case and receiver ids from the launching
 * intent and starts loading the own-hospital doctors. The in and out buttons swap between a flat
 * doctor list and an expandable list of hospitals, whose doctors load on first expand. Each load
 * is an AsyncTask that calls DoctorNetInterface, parses the XML file at the path it passed, and
 * updates the shared lists and adapters in onPostExecute. Tapping a doctor records the target in
 * the m_ForwardTo fields and shows the doctor's details; OK runs TranspondCaseTask, whose outcome
 * reaches mHandler.
 */
package com.JallaTec.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.JallaTec.xmlparser.DoctorInfo;
import com.JallaTec.xmlparser.DoctorListOfHospital;
import com.JallaTec.xmlparser.Hospital;
import com.JallaTec.xmlparser.HospitalListOfGroup;
import com.JallaTec.xmlparser.UserCase;
import com.JallaTec.xmlparser.XMLParse;
import com.valberia.phmsnet.DoctorNetInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * One activity serves as the click listener for all four buttons; onClick tells them apart by view
 * id.
 */
public class Transpond_Activity extends Activity implements View.OnClickListener{
	
	/**
	 * Shows hospitals of the group as groups and their doctors as children; visible only while
	 * switch_on is false.
	 */
	ExpandableListView expandableList;
	ExpandableTreeViewAdapter adapter;
	Button bt_ok,bt_cancle,bt_hospital_in,bt_hospital_out;//按钮控件
	EditText et_contact;//内容框
	Button btnNormal,btnSuper;
	String rname;//名字
	MybaseAdapter simpaAdapter;
	/**
	 * Shows doctors of the user's own hospital; visible only while switch_on is true.
	 */
	ListView simpleList;
	String  [] web = {"web1","web2","web3"};//测试数据
	String  [] ruanjian={"ruanjian1","ruanjian2","ruanjian3"};
	/**
	 * Backing list shared by reference with simpaAdapter, so it is cleared and refilled in place
	 * rather than replaced.
	 */
	private List<DoctorInfo> doctorLists = new ArrayList<DoctorInfo>();
	String strscontact;//内容
    private MyApplication application;
    private String m_accountPathString;
	private String m_userName;
	private String m_groupId;

	private ProgressDialog progressDialog;
	private XMLParse m_xmlparser = new XMLParse();
	
	/**
	 * True while the in-hospital list is showing. The in and out buttons act only when this says
	 * the other list is showing, so pressing the active tab twice does not reload.
	 */
	private boolean switch_on = true; //医院内外按钮开关
	
	/**
	 * The what codes that TranspondCaseTask posts and mHandler switches on.
	 */
	private final static int MSG_SUCCESSFUL = 4097;//成功
	private final static int MSG_FAIL_OTHER_REASON = 4100;//失败，其他原因
	/**
	 * Result code handed back to the launching activity through setResult when the forward
	 * succeeds.
	 */
	private final static int TRANSPOND_CASE_SUCCEED = 101400;
	private UserCase userCase;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.transpond_layout);
			et_contact = (EditText) findViewById(R.id.et_contact);
			// Not focusable, so the box only displays the selected doctor's details and cannot be
			// edited.
			et_contact.setFocusable(false);
			et_contact.setFocusableInTouchMode(false);
			bt_ok = (Button) findViewById(R.id.transpond_ok);
			bt_cancle = (Button) findViewById(R.id.transpond_cancle);
			bt_hospital_in = (Button)findViewById(R.id.btn_in);
			bt_hospital_out = (Button)findViewById(R.id.btn_out);
			bt_ok.setOnClickListener(this);
			bt_cancle.setOnClickListener(this);
			bt_hospital_in.setOnClickListener(this);
			bt_hospital_out.setOnClickListener(this);
			
			// Account path, user name and group id come from the application object; the account
			// path is the folder in which every task below stores and parses its XML replies.
			application = (MyApplication) getApplicationContext();
	        m_accountPathString = application.getAccountspath();
	        m_userName = application.getUsername();
			m_groupId = application.getGroupId();
	        
	        Intent intent = getIntent();
	        // The case type goes into every doctor and hospital query, and the case id and
	        // receiver id go into TransmitCase.
	        m_caseType  = intent.getStringExtra("casetype");
	        m_CaseId  = intent.getStringExtra("caseid");
	        m_ReceiverId  = intent.getStringExtra("receiveid");
	        Log.e("m_CaseId", m_CaseId);
	        Log.e("m_ReceiverId", m_ReceiverId);
	        
			simpleList = (ListView) findViewById(R.id.Simple_ListView);
			simpaAdapter = new MybaseAdapter(this,doctorLists);
			simpleList.setAdapter(simpaAdapter);
			// Both adapters keep the list objects passed here, which is why the tasks below change
			// group, childs and doctorLists in place.
			adapter=new  ExpandableTreeViewAdapter(this,25,group,childs);
			expandableList=(ExpandableListView)findViewById(R.id.ExpandableListView01);
			expandableList.setGroupIndicator(getResources().getDrawable(R.drawable.group_icon_selector));
			adapter.notifyDataSetChanged();
			expandableList.setAdapter(adapter);
			
			// A child tap highlights that row, loads the doctor's details into et_contact and
			// makes that doctor the target. The hospital part of the target was already set when
			// the group expanded.
			expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {//单击组内列表查看详细
				@Override
				public boolean onChildClick(ExpandableListView listView, View view,
						int groupPosition, int childPosition, long id) {
						adapter.setSelectgroup(groupPosition);
						adapter.setSelectitem(childPosition);
						adapter.notifyDataSetInvalidated();

						progressDialog.show();
						new GetSelpInfoTask().execute(childs.get(groupPosition).get(childPosition));
						m_ForwardToD = childs.get(groupPosition).get(childPosition).getSenderid();
						m_ForwardToDoctorName = childs.get(groupPosition).get(childPosition).getName();
					// Returning false reports the click as not fully handled by this listener.
					return false;
				}
			});
			
			// Expanding a group collapses every other group, so only one hospital is open. That
			// hospital becomes the target and any doctor chosen before is cleared.
			expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				
				@Override
				public void onGroupExpand(int groupPosition) {
					//只保留当前展开的组
					for (int i=0;i<group.size();i++) {	   
						if (groupPosition != i) {
							expandableList.collapseGroup(i);
						}
						
					}

					final Hospital tempHospital = group.get(groupPosition);
					m_ForwardToH = tempHospital.getHospitalid();
					m_ForwardToHospitalName = tempHospital.getName();
					m_ForwardToD = "";
					m_ForwardToDoctorName = "";
					// Doctors are fetched only when childs has no lists yet or this group's list
					// is still empty, so a group already filled is not fetched again on re-expand.
					if (childs.isEmpty() || (!childs.isEmpty() && childs.get(groupPosition).isEmpty())) {
						progressDialog.show();
						// The group position travels as a string, because the task takes only
						// String parameters, and is parsed back to an int to know which child list
						// to fill.
						new GetDoctorOfOutHospitalTask().execute(tempHospital.getHospitalid(),String.valueOf(groupPosition));
					}
				}
			});
			
			// In the flat list the target hospital is always the user's own hospital from the
			// application object, and the doctor is the tapped row.
			simpleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parentView, View view, int position,
						long id) {
					
					simpaAdapter.setSelectItem(position);
					simpaAdapter.notifyDataSetInvalidated();
					m_ForwardToH = application.getHospitalId();
					m_ForwardToHospitalName = application.getHospitalname();
					m_ForwardToD = doctorLists.get(position).getSenderid();
					m_ForwardToDoctorName = doctorLists.get(position).getName();
					progressDialog.show();
					new GetSelpInfoTask().execute(doctorLists.get(position));
				}
			});
			
			// The dialog is created here, before its first show below. The listeners above only
			// run after onCreate returns, so they find it set.
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getResources().getString(R.string.HistorySwipeListFragment_loading));
			progressDialog.show();
			// The screen opens on the in-hospital list, matching switch_on's starting value of
			// true.
			new GetDoctorOfInHospitalTask().execute();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.btn_in:
			 // Switching back to the in-hospital list: the row highlight is reset to -1, which
			 // matches no position, the buttons swap backgrounds, the details box and the target
			 // are cleared, and the doctors are reloaded.
			 if(switch_on == false)
				{
					simpaAdapter.setSelectItem(-1);
					simpaAdapter.notifyDataSetInvalidated();
					bt_hospital_in.setBackgroundResource(R.drawable.switch_btn_hospital_in_selected);
					bt_hospital_out.setBackgroundResource(R.drawable.switch_btn_hospital_out_unselected);
					simpleList.setVisibility(View.VISIBLE);
					expandableList.setVisibility(View.INVISIBLE);
					et_contact.setText("");

					m_ForwardToD = "";
					m_ForwardToH = "";
					progressDialog.show();
					new GetDoctorOfInHospitalTask().execute();
					switch_on = true;
				}
		
			break;
		case R.id.btn_out:
			 if(switch_on == true)
				{
					// Switching to other hospitals: the group and child highlights are reset, the
					// target and details box are cleared, and the hospital list is loaded again on
					// every switch.
					adapter.setSelectgroup(-1);
					adapter.setSelectitem(-1);
					adapter.notifyDataSetInvalidated();
					bt_hospital_in.setBackgroundResource(R.drawable.switch_btn_hospital_in_unselected);
					bt_hospital_out.setBackgroundResource(R.drawable.switch_btn_hospital_out_selected);
					simpleList.setVisibility(View.INVISIBLE);
					expandableList.setVisibility(View.VISIBLE);
					m_ForwardToD = "";
					m_ForwardToH = "";
					et_contact.setText("");

					progressDialog.show();
					new GetHospitalOfGroupTask().execute();
					switch_on = false;
				}
		
			break;
		case R.id.transpond_ok://确定
			// Forwarding is refused when no hospital is chosen, or when the own hospital is chosen
			// without a doctor. Example: right after switching tabs m_ForwardToH is "", so OK
			// shows the dialog. After expanding another hospital's group, m_ForwardToH is that
			// hospital and m_ForwardToD is "", which passes, so a case can go to an outside
			// hospital without naming a doctor.
			if (m_ForwardToH.equals("") ||( m_ForwardToH.equals(application.getHospitalId())&& m_ForwardToD.equals(""))) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(Transpond_Activity.this);
				builder.setIcon(R.drawable.icon);
				builder.setTitle(getResources().getString(R.string.Transpond_Activity_transmit_error));
				builder.setMessage(getResources().getString(R.string.Transpond_Activity_select_doctor));
				builder.setPositiveButton(
						getResources().getString(R.string.MainActivity_About_btn_confirm)
						,new DialogInterface.OnClickListener() {
							// The button only closes the dialog; the user stays on the screen to
							// pick a doctor.
							public void onClick(DialogInterface dialog,int whichButton) {
							}
						});
				builder.show();
				return;
			}
			// The shared dialog's message is switched to the sending hint; it stays that way for
			// any later loads on this screen.
			progressDialog.setMessage(getResources().getString(R.string.Transpond_Activity_transmiting_hint));
			progressDialog.show();
			new TranspondCaseTask().execute();
			break;
		case R.id.transpond_cancle:
			finish();
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread even though TranspondCaseTask posts from its background thread. The dialog is
	 * dismissed here, not in that task's onPostExecute.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESSFUL:

				progressDialog.dismiss();
				
				Intent intent = getIntent();
				// The intent that started this activity is returned with TRANSPOND_CASE_SUCCEED so
				// the caller can tell the forward went through.
				setResult(TRANSPOND_CASE_SUCCEED, intent);

				finish();
				break;
			case MSG_FAIL_OTHER_REASON:

				progressDialog.dismiss();
				// msg.obj carries the localized error text that TranspondCaseTask chose for the
				// server code.
				if (msg.obj != null) {
					Toast.makeText(Transpond_Activity.this,
							msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	/**
	 * Adapter for the in-hospital doctor list, which highlights at most one row, the one at
	 * selectItem.
	 */
	public class MybaseAdapter extends BaseAdapter{
		/**
		 * -1 means no row is highlighted, since no position equals it.
		 */
		private int selectItem = -1;
		/**
		 * Reassigned on every getView call; it only holds the row being drawn.
		 */
		private DoctorInfo doctorInfo;
		 private List<DoctorInfo> doctorList;
		 Context context;
		public MybaseAdapter(Context context,List<DoctorInfo> doctors)
		{
			doctorList=doctors;
			this.context=context;
		}
		public int getCount() {
			// A null list is shown as empty rather than failing.
			return doctorList==null?0:doctorList.size();
		}
		public Object getItem(int position)  {
			return doctorList.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			doctorInfo= (DoctorInfo) getItem(position);
			
			// Row views are reused, so both branches below set background and text colour;
			// otherwise a reused row would keep the highlight of the row it last showed.
			if (convertView == null) 
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.transpondlistadapter,null);
			}
			
			TextView DoctorNmae = (TextView) convertView.findViewById(R.id.Text_doctorname);
			DoctorNmae.setText(doctorInfo.getName());
			
			if (position == selectItem) 
			{
			convertView.setBackgroundColor(Color.parseColor("#EC7141"));
			DoctorNmae.setTextColor(Color.WHITE);
			}
			else
			{
				convertView.setBackgroundColor(Color.TRANSPARENT);
				DoctorNmae.setTextColor(Color.parseColor("#676767"));
			}
			return convertView;
		}
		public int getSelectItem() {
			return selectItem;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}
	}
	
	/**
	 * These fields are set when the object is constructed, before onCreate runs, so onCreate can
	 * use group and childs even though they are declared down here.
	 */
	private  List<Hospital> group=new ArrayList<Hospital>();
	/**
	 * One doctor list per hospital in group, at the same index. GetHospitalOfGroupTask rebuilds
	 * both together to keep the indices aligned.
	 */
	private  List<ArrayList<DoctorInfo>> childs=new ArrayList<ArrayList<DoctorInfo>>();
	/**
	 * Defaults of "" rather than null let onClick call equals on the target fields before anything
	 * has been chosen.
	 */
	private String m_CaseId = "";
	private String m_ReceiverId = "";
	private String m_caseType = "";
	/**
	 * Target hospital and doctor. Together with the names, these are what TranspondCaseTask sends,
	 * and the list listeners and tab switches overwrite them.
	 */
	private String m_ForwardToH = "";
	private String m_ForwardToHospitalName = "";
	private String m_ForwardToD = "";
	private String m_ForwardToDoctorName = "";
	
	/**
	 * onCreate assigns m_groupId from the application object, so a value set here before onCreate
	 * is replaced; one set afterwards is used by the next hospital load.
	 */
	public void setGroupid(String groupid) {
		this.m_groupId = groupid;
	}
	
	/**
	 * onCreate assigns m_caseType from the intent, so this has lasting effect only when called
	 * after onCreate, for the queries that follow.
	 */
	public void setCaseType(String caseType)
	{
		this.m_caseType = caseType;
	}
	

	/**
	 * Loads the doctors of the user's own hospital into doctorLists for the flat list.
	 */
	private class GetDoctorOfInHospitalTask extends AsyncTask<Void, Void, Void> {
		private int position;
		private List<DoctorInfo> m_doctors;
		@Override
		protected Void doInBackground(Void... params) {
			
			int errorCode = 0;

			String path = m_accountPathString + "DoctorListOfHospital.xml";
			// 100000 is the code the checks below treat as success; any other code skips parsing
			// and leaves m_doctors null.
			errorCode = DoctorNetInterface.GetDoctorListOfHospital(path, application.getHospitalId(), "", m_caseType, "0", 1, 100);

			if(100000 != errorCode)
			{
				
				if (null != progressDialog) {
					progressDialog.dismiss();
				}
			}
			else 
			{		
				DoctorListOfHospital tempdoclist = new DoctorListOfHospital();
			
					try {
						// Parses the file at the same path that was passed to the network call.
						tempdoclist = m_xmlparser.parseDoctorListOfHospital( m_accountPathString + "DoctorListOfHospital.xml");
						// An empty doctor list also leaves m_doctors null, so onPostExecute keeps
						// whatever list was shown before.
						if(tempdoclist.getDoctorList().size()> 0)
						{
							
							m_doctors = tempdoclist.getDoctorList();
						}
						
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				
		}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
	
			if (null != progressDialog) {
				progressDialog.dismiss();
			}
			// The lists behind the adapters change on the UI thread only, as here.
			if (m_doctors != null) {
				doctorLists.clear();
				doctorLists.addAll(m_doctors);
			}
			// Scrolls back to the first row after a reload, so a list that was scrolled earlier
			// starts from the top.
			simpleList.setSelection(0);
			simpaAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		};
	}
	
	/**
	 * Loads the doctors of one outside hospital; params[0] is the hospital id and params[1] the
	 * group position as text.
	 */
	private class GetDoctorOfOutHospitalTask extends AsyncTask<String, Void, Void> {
		private int position;
		private ArrayList<DoctorInfo> m_doctors;
		@Override
		protected Void doInBackground(String... params) {
			 
			// Example: expanding group 2 runs execute(id, "2"), so position is 2 and onPostExecute
			// fills childs at index 2.
			this.position = Integer.parseInt(params[1]);
			int errorCode = 0;

			// Uses a different file name from the in-hospital task, so the two replies are stored
			// in separate files.
			String path = m_accountPathString + "DoctorListOfHospitalOutside.xml";
			errorCode = DoctorNetInterface.GetDoctorListOfHospital(path, params[0], "", m_caseType,  "0", 1, 100);

			if(100000 != errorCode)
			{
				
				if (null != progressDialog) {
					progressDialog.dismiss();
				}
			}
			else 
			{		
				DoctorListOfHospital tempdoclist = new DoctorListOfHospital();
			
					try {
						tempdoclist = m_xmlparser.parseDoctorListOfHospital( m_accountPathString + "DoctorListOfHospitalOutside.xml");
						if(tempdoclist.getDoctorList().size()> 0)
						{
							// Stored at the group's position so the child list lines up with its
							// hospital. An empty reply stores nothing, so the next expand of that
							// group fetches again.
							m_doctors = (ArrayList<DoctorInfo>) tempdoclist.getDoctorList();
						}
						
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				
		}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
	
			if (null != progressDialog) {
				progressDialog.dismiss();
			}
			// On a failed call, a parse error or an empty reply, m_doctors stays null and the
			// group's list is left as it was.
			if (m_doctors != null) {
				childs.set(position, m_doctors);
			}
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		};
	}
	
	/**
	 * Loads the hospitals of the user's group, which become the groups of the expandable list.
	 */
	private class GetHospitalOfGroupTask extends AsyncTask<Void, Void, Void> {
		private List<Hospital> m_hospitals;
		@Override
		protected Void doInBackground(Void... params) {
			int errorCode = 0;

			String path = m_accountPathString + "HospitalListOfGroup.xml";
			// The group id from the application object and the case type select which hospitals
			// are returned; the call reports success with 100000.
			errorCode = DoctorNetInterface.GetHospitalListOfGroup(path, m_groupId, "0", m_caseType, 1, 100);

			if(100000 != errorCode)
			{
				
				if (null != progressDialog) {
					progressDialog.dismiss();
				}
			}
			else 
			{
				try {
					HospitalListOfGroup hospitalListOfGroup = m_xmlparser.parseHospitalListOfGroup(m_accountPathString + "HospitalListOfGroup.xml");
					// Unlike the doctor tasks, an empty hospital list is still taken, so it
					// empties the expandable list.
					m_hospitals = hospitalListOfGroup.getHospitalList();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (null != progressDialog) {
				progressDialog.dismiss();
			}
			// clear runs only after the parse returned, so a parse exception keeps the previous
			// hospitals.
			if (m_hospitals != null) {
				group.clear();
				group.addAll(m_hospitals);
				childs.clear();
				// One empty child list per hospital keeps childs the same length as group, and the
				// empty lists make each group fetch its doctors on its first expand.
				for (int i = 0; i < group.size(); i++) {
					childs.add(new ArrayList<DoctorInfo>());
				}
			}
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		};
	}
	
	/**
	 * Sends the forward and turns the numeric outcome into a message for mHandler, which dismisses
	 * the dialog and either closes the screen or shows the error.
	 */
	private class TranspondCaseTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// The numeric result is compared as text against fixed codes. 100000 means success,
			// 101401 to 101407 map to error strings, and any other code to the general error.
			String errorcodString = String.valueOf(DoctorNetInterface.TransmitCase(m_CaseId,m_ReceiverId,m_ForwardToH,m_ForwardToHospitalName,m_ForwardToD,m_ForwardToDoctorName));
			Log.e("errorcodString-----------", errorcodString);

			if (errorcodString.equals("101401")) //参数错误
			{ 
				mHandler.obtainMessage(MSG_FAIL_OTHER_REASON,getResources().getString(R.string.Transpond_Activity_param_error)).sendToTarget();
			}
			else if (errorcodString.equals( "101402" ))//病例不存在
			{
				mHandler.obtainMessage(MSG_FAIL_OTHER_REASON,getResources().getString(R.string.Transpond_Activity_case_no_exist)).sendToTarget();
			}
			else if (errorcodString.equals("101403"))//接收者和当前不符
			{
				mHandler.obtainMessage(MSG_FAIL_OTHER_REASON,getResources().getString(R.string.Transpond_Activity_receiveder_no_self)).sendToTarget();	
			}
			else if (errorcodString.equals( "101404" ))//病例来源不符
			{
				mHandler.obtainMessage(MSG_FAIL_OTHER_REASON,getResources().getString(R.string.Transpond_Activity_casefrom_conflict)).sendToTarget();
			}
			else if (errorcodString.equals( "101405" ))//病例状态不符
			{
				mHandler.obtainMessage(MSG_FAIL_OTHER_REASON,getResources().getString(R.string.Transpond_Activity_casestate_conflict)).sendToTarget();
			}
			else if (errorcodString.equals( "101406" ))//数据库错误
			{
				mHandler.obtainMessage(MSG_FAIL_OTHER_REASON,getResources().getString(R.string.Transpond_Activity_database_error)).sendToTarget();
			}
			else if (errorcodString.equals( "101407" ))//重复转发
			{
				mHandler.obtainMessage(MSG_FAIL_OTHER_REASON,getResources().getString(R.string.Transpond_Activity_repetition_error)).sendToTarget();
			}
			else if (errorcodString.equals( "100000" ))//转发成功
			{
				// Only this branch posts MSG_SUCCESSFUL, so the screen closes only for 100000.
				mHandler.obtainMessage(MSG_SUCCESSFUL,getResources().getString(R.string.Transpond_Activity_transmit_success)).sendToTarget();
			}
			else//其他
			{
				mHandler.obtainMessage(MSG_FAIL_OTHER_REASON,getResources().getString(R.string.Transpond_Activity_transmit_error)).sendToTarget();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Nothing happens here; the outcome was already posted to mHandler from the background
			// thread.
			super.onPostExecute(result);
		};
	}
	
	/**
	 * Loads the details of one doctor and shows them as text in et_contact.
	 */
	private class GetSelpInfoTask extends AsyncTask<DoctorInfo, Void, Void> {
		String infoString = "";
		/**
		 * A fresh buffer per task, so each tap starts from empty text. If the call fails the
		 * buffer stays empty and onPostExecute clears the box.
		 */
		StringBuffer stb = new StringBuffer();
		@Override
		protected Void doInBackground(DoctorInfo... params) {
			DoctorInfo temDoctorInfo = params[0];
			int errorCode = 0;

			String path = m_accountPathString + "SlefInfo.xml";
			// The doctor's senderid selects whose details are fetched; the reply is then parsed
			// from the same path.
			errorCode = DoctorNetInterface.DoctorGetSelfInfo(path, temDoctorInfo.getSenderid());

			if(100000 != errorCode)
			{
				
				if (null != progressDialog) {
					progressDialog.dismiss();
				}
			}
			else 
			{		
				DoctorInfo doctorInfo = null;
			
					try {
						doctorInfo = m_xmlparser.parseDoctor(m_accountPathString + "SlefInfo.xml");
						
						// Each detail goes on its own line as "label  value". For the 0/1 flags, 0
						// maps to the none string and 1 to the have string; any other value leaves
						// only the label on that line.
						stb.append(getResources().getString(R.string.Transpond_Activity_advisory_limit)).append("  ");
						if (doctorInfo.getAnswertype() == 0 ) {
							
							stb.append(getResources().getString(R.string.Transpond_Activity_advisory_none));
						}
						if (doctorInfo.getAnswertype() == 1) {
							stb.append(getResources().getString(R.string.Transpond_Activity_advisory_have));
						}
						stb.append("\n");
						stb.append(getResources().getString(R.string.Transpond_Activity_doctor_permission)).append("  ");
						if (doctorInfo.getBreview() == 0 ) {
							
							stb.append(getResources().getString(R.string.Transpond_Activity_advisory_none));
						}
						if (doctorInfo.getBreview() == 1) {
							stb.append(getResources().getString(R.string.Transpond_Activity_advisory_have));
						}
						stb.append("\n");
						stb.append(getResources().getString(R.string.Transpond_Activity_doctor_age)).append("  ");
						stb.append(String.valueOf(doctorInfo.getAge()));
						stb.append("\n");
						stb.append(getResources().getString(R.string.Transpond_Activity_hospital_permission)).append("  ");
						if (doctorInfo.getBhreview() == 0 ) {
							
							stb.append(getResources().getString(R.string.Transpond_Activity_advisory_none));
						}
						if (doctorInfo.getBhreview() == 1) {
							stb.append(getResources().getString(R.string.Transpond_Activity_advisory_have));
						}
						stb.append("\n");
						stb.append(getResources().getString(R.string.Transpond_Activity_account_create_time)).append("  ");
						// Text fields that are null leave just the label, so the line layout stays
						// the same for every doctor.
						if (doctorInfo.getCreatedate() != null) {
							stb.append(doctorInfo.getCreatedate());
						}
						stb.append("\n");
						stb.append(getResources().getString(R.string.Transpond_Activity_doctor_type)).append("  ");
						stb.append(String.valueOf(doctorInfo.getDoctortype()));
						stb.append("\n");
						stb.append(getResources().getString(R.string.Transpond_Activity_hospital_group_no)).append("  ");
						if (doctorInfo.getGroupid() != null) {
							stb.append(doctorInfo.getGroupid());
						}
						stb.append("\n");
						stb.append(getResources().getString(R.string.Transpond_Activity_hospital_group_name)).append("  ");
						if (doctorInfo.getGroupname() != null) {
							stb.append(doctorInfo.getGroupname());
						}
						stb.append("\n");
						stb.append(getResources().getString(R.string.Transpond_Activity_hospital_no)).append("  ");
						if (doctorInfo.getHgroupid() != null) {
							stb.append(doctorInfo.getHgroupid());
						}
						stb.append("\n");
						stb.append(getResources().getString(R.string.Transpond_Activity_hospital_name)).append("  ");
						if (doctorInfo.getHgroupname() != null) {
							stb.append(doctorInfo.getHgroupname());
						}
						stb.append("\n");
						stb.append(getResources().getString(R.string.Transpond_Activity_serial_numbering)).append("  ");
						if (doctorInfo.getId() != null) {
							stb.append(doctorInfo.getId());
						}
						stb.append("\n");
						stb.append(getResources().getString(R.string.Transpond_Activity_name)).append("  ");
						if (doctorInfo.getName() != null) {
							stb.append(doctorInfo.getName());
						}
						stb.append("\n");
						stb.append(getResources().getString(R.string.Transpond_Activity_description)).append("  ");
						if (doctorInfo.getNotes() != null) {
							stb.append(doctorInfo.getNotes());
						}
						stb.append("\n");
						stb.append(getResources().getString(R.string.Transpond_Activity_telephone)).append("  ");
						if (doctorInfo.getTel() != null) {
							stb.append(doctorInfo.getTel());
						}
						stb.append("\n");
						stb.append(getResources().getString(R.string.Transpond_Activity_photo_size)).append("  ");
						stb.append(doctorInfo.getPhotosize());
						stb.append("\n");
						stb.append(getResources().getString(R.string.Transpond_Activity_duty)).append("  ");
						if (doctorInfo.getPosition() != null) {
							stb.append(doctorInfo.getPosition());
						}
						stb.append("\n");
						stb.append(getResources().getString(R.string.Transpond_Activity_upload_no)).append("  ");
						if (doctorInfo.getSenderid() != null) {
							stb.append(doctorInfo.getSenderid());
						}
						stb.append("\n");
						stb.append(getResources().getString(R.string.Transpond_Activity_sex)).append("  ");
						// Sex uses three codes: 0, 1 and 2 each have their own string, and any
						// other value shows the label alone.
						if (doctorInfo.getSex() == 0 ) {
							
							stb.append(getResources().getString(R.string.Transpond_Activity_male));
						}
						else if (doctorInfo.getSex() == 1) {
							stb.append(getResources().getString(R.string.Transpond_Activity_female));
						}
						else if (doctorInfo.getSex() == 2) {
							stb.append(getResources().getString(R.string.Transpond_Activity_sex_none));
						}
						stb.append("\n");
						stb.append(getResources().getString(R.string.Transpond_Activity_sign_size)).append("  ");
						stb.append(String.valueOf(doctorInfo.getSignsize()));
						stb.append("\n");
						stb.append(getResources().getString(R.string.Transpond_Activity_administrative_authority)).append("  ");
						if (doctorInfo.getSuggesttype() == 0 ) {
							
							stb.append(getResources().getString(R.string.Transpond_Activity_advisory_none));
						}
						else if (doctorInfo.getSuggesttype() == 1) {
							stb.append(getResources().getString(R.string.Transpond_Activity_advisory_have));
						}
						stb.append("\n");
						stb.append(getResources().getString(R.string.Transpond_Activity_unique_no)).append("  ");
						if (doctorInfo.getUid() != null) {
							stb.append(doctorInfo.getUid());
						}
						stb.append("\n");
						
						// The specialities follow under their heading, one name per line; with
						// none, only the heading appears.
						stb.append(getResources().getString(R.string.Transpond_Activity_Capable_of_handling)).append("\n");
						if(doctorInfo.getSpeciality().size() > 0)
						{
							for (int i = 0; i < doctorInfo.getSpeciality().size(); i++) {
								stb.append(doctorInfo.getSpeciality().get(i).getDataname());
								stb.append("\n");
							}
						}
						
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				
		}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
	
			if (null != progressDialog) {
				progressDialog.dismiss();
			}
			// Runs on the UI thread, which is why the text is set here and not in doInBackground
			// where it was built.
			et_contact.setText(stb.toString());
			super.onPostExecute(result);
		};
	}
	
}
