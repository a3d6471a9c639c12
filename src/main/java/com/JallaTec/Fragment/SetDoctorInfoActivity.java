/*
 * Screen for editing the doctor's profile. onCreate calls InitCtrl to bind the controls and
 * LoadValue to copy the stored values from MyApplication into them, and the radio group keeps
 * nDoctorSex as 0, 1 or 2. Save shows a progress dialog that cannot be cancelled and checks the
 * network. It then runs ChangeDoctorInfoTask, which reads the edit fields, sends them through
 * DoctorNetInterface.DoctorChangeInfo and returns the result code as a string. Only the code
 * "100000" makes SaveValue write the new values back to the application. LoadValue must follow
 * InitCtrl, because it writes into the controls InitCtrl finds and sets the application field that
 * saving uses.
 */
package com.JallaTec.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.valberia.phmsnet.DoctorNetInterface;

public class SetDoctorInfoActivity extends Activity
{
	private Button btnSave;
	private Button btnBack;
	private EditText txt_DoctorName;
	private EditText txt_DoctorPosition;
	private EditText txt_DoctorBirth;
	private EditText txt_DoctorTel;
	private EditText txt_DoctorNote;

	private RadioGroup rg;
	private String stringDoctorName;
	private String stringDoctorPosition;
	private String stringDoctorBirth;
	private String stringDoctorTel;
	private String stringDoctorNote;
	private int nDoctorSex;
	private Context context;
	private MyApplication application;
	private String stringPhmsResult=null;
	ProgressDialog progressDialog;
	/**
	 * Compared as a string because the task converts the integer result code with String.valueOf.
	 */
	public final static String PHMS_SUCCESSFUL_RESULT = "100000";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.set_doctorinfo);
		context = this;

		stringPhmsResult = null;
		
		InitCtrl();
		LoadValue();

		// Registered after LoadValue, so the initial rg.check there does not trigger it;
		// nDoctorSex already holds the loaded value.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{

				switch (checkedId)
				{
					case R.id.set_radio_male:
						// 0, 1 and 2 match the codes LoadValue reads and that the task sends as a
						// digit string.
						nDoctorSex = 0;
						break;
					case R.id.set_radio_female:
						nDoctorSex = 1;
						break;
					case R.id.set_radio_secret:
						nDoctorSex = 2;
						break;
				}
			}
		});
	}

	// InitCtrl成员函数
	// 功能：初始化控件事件。
	// 参数：无。
	// 返回：无
	public void InitCtrl()
	{
		txt_DoctorName = (EditText) this.findViewById(R.id.set_edit_doctorname);
		txt_DoctorPosition = (EditText) this.findViewById(R.id.set_edit_position);
		txt_DoctorBirth = (EditText) this.findViewById(R.id.set_edit_birthday);
		txt_DoctorTel = (EditText) this.findViewById(R.id.set_edit_phone);
		txt_DoctorNote = (EditText) this.findViewById(R.id.set_edit_note);
		rg = (RadioGroup) findViewById(R.id.set_rg_sex);

		btnSave = (Button) this.findViewById(R.id.set_save_button);
		btnBack = (Button) this.findViewById(R.id.set_back_button);

		btnSave.setOnClickListener(new ButtonListener());
		btnBack.setOnClickListener(new ButtonListener());

	}

	// LoadValue成员函数
	// 功能：从Application中读取医生信息并显示。
	// 参数：无。
	// 返回：无
	public void LoadValue()
	{
		application = (MyApplication) getApplicationContext();

		stringDoctorName = application.getDoctorName();
		stringDoctorPosition = application.getDoctorPosition();
		stringDoctorBirth = application.getDoctorBirth();
		stringDoctorTel = application.getDoctorTel();
		stringDoctorNote = application.getDoctorNote();
		nDoctorSex = application.getDoctorSex();

		txt_DoctorName.setText(stringDoctorName);
		txt_DoctorPosition.setText(stringDoctorPosition);
		txt_DoctorBirth.setText(stringDoctorBirth);
		txt_DoctorTel.setText(stringDoctorTel);
		txt_DoctorNote.setText(stringDoctorNote);

		switch (nDoctorSex)
		{
			case 0:
				rg.check(R.id.set_radio_male);
				break;
			case 1:
				rg.check(R.id.set_radio_female);
				break;
			case 2:
				rg.check(R.id.set_radio_secret);
				break;
			// An out-of-range stored value selects the secret button, while nDoctorSex keeps the
			// loaded value until the user picks one.
			default:
				rg.check(R.id.set_radio_secret);
				break;
		}
	}

	// SaveValue成员函数
	// 功能：在用户修改信息后返回服务器时处理的函数，本地数据（Application）更新。
	// 参数：无。
	public void SaveValue()
	{
		// Called only after the server reports success, so a failed update leaves the
		// application's stored values unchanged.
		application.setDoctorName(stringDoctorName);
		application.setDoctorBirth(stringDoctorBirth);
		application.setDoctorNote(stringDoctorNote);
		application.setDoctorPosition(stringDoctorPosition);
		application.setDoctorTel(stringDoctorTel);
		application.setDoctorSex(nDoctorSex);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				// Finishes on the key-down of Back and returns true to consume it; other keys go
				// to the default handling.
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					this.finish();
					return true;
				}
		}
		return super.onKeyDown(keyCode, event);
	}

	private class ButtonListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			switch (v.getId())
			{
	
				case R.id.set_save_button:
					progressDialog = new ProgressDialog(context);
					progressDialog.setCancelable(false);
					progressDialog.setMessage(getResources().getString(R.string.SetDoctorInfoActivity_set_save_button_hint));
					progressDialog.show();

					
					
					// The dialog is already showing, so the no-network path must dismiss it and
					// clear the field before leaving.
					if (application.isNetworkAvailable() == false)
					{
						Toast.makeText(context, getResources().getString(R.string.HistorySwipeListFragment_networ_no_available), Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
						progressDialog = null;
						break;
					}
					// A new task is created on every click, since an AsyncTask instance can be
					// executed only once.
					new ChangeDoctorInfoTask().execute();
					break;
				case R.id.set_back_button:
					SetDoctorInfoActivity.this.finish();
					break;
			}
		}
	}

	private class ChangeDoctorInfoTask extends AsyncTask<Void, Void, String>
	{
		protected String doInBackground(Void... params)
		{
			//修改医生的信息
			stringDoctorName=txt_DoctorName.getText().toString();
			stringDoctorTel=txt_DoctorTel.getText().toString();
			stringDoctorBirth=txt_DoctorBirth.getText().toString();
			stringDoctorPosition=txt_DoctorPosition.getText().toString();
			stringDoctorNote=txt_DoctorNote.getText().toString();
			// The text fields are read when the task runs, and the sex code is sent as its digit
			// string, e.g. 1 becomes "1".
			int iRet=DoctorNetInterface.DoctorChangeInfo(stringDoctorName, String.valueOf(nDoctorSex), stringDoctorTel,stringDoctorBirth, stringDoctorPosition, stringDoctorNote);
			// For example, a return of 100000 becomes "100000" and counts as success; any other
			// code shows the error toast.
			stringPhmsResult=String.valueOf(iRet);
			return stringPhmsResult;
		}

		protected void onPostExecute(String stringPhmsResult)
		{
			// 检查是否正常
			if (stringPhmsResult.equals(PHMS_SUCCESSFUL_RESULT))
			{
				Toast.makeText(context, getResources().getString(R.string.SetDoctorInfoActivity_change_info_succeed), Toast.LENGTH_SHORT).show();
				SaveValue();
			} else
			{
				Toast.makeText(context, getResources().getString(R.string.SetDoctorInfoActivity_change_info_error), Toast.LENGTH_SHORT).show();
			}
			// The null check pairs with the no-network path, which clears the field when it
			// dismisses the dialog.
			if (progressDialog != null)
				{
					progressDialog.dismiss();
					progressDialog = null;

				}
			super.onPostExecute(stringPhmsResult);
		}
	}
}
