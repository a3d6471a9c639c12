/*
 * Changes the doctor's password on the server. Save first runs ChangePwd, which only validates the
 * three text fields and stores their values; if it passes, the click handler shows a progress
 * dialog, checks the network and starts ChangePwdTask. The task sends the stored old and new
 * passwords in the background and then reports success, a wrong old password, or a general error.
 * Because the task reads fields that ChangePwd fills, validation has to run before the task
 * starts.
 */
package com.JallaTec.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valberia.phmsnet.DoctorNetInterface;

//修改密码
public class SetModifyPwdActivity extends Activity {

	private Button btnSave, btnBack;
	private EditText txt_OldPwd, txt_NewPwd, txt_NewPwd2;
	private String stringPhmsResult;
	/**
	 * Values captured at the last validation and read later by the background task, not re-read
	 * from the text boxes.
	 */
	private String stringOldPwd, stringNewPwd, stringNewPwd2;
	private Context context;
	/**
	 * Shown while the request runs; set to null once dismissed so onPostExecute does not dismiss
	 * it twice.
	 */
	ProgressDialog progressDialog;
	private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_modifypwd);
		context = this;
		InitCtrl();
	}

	public void InitCtrl() {
		txt_OldPwd = (EditText) findViewById(R.id.edit_oldPwd);
		txt_NewPwd = (EditText) findViewById(R.id.edit_newPwd);
		txt_NewPwd2 = (EditText) findViewById(R.id.edit_newPwd2);
		btnSave = (Button) findViewById(R.id.set_save_button);
		btnBack = (Button) findViewById(R.id.set_back_button);
		btnSave.setOnClickListener(new ButtonListener());
		btnBack.setOnClickListener(new ButtonListener());
	}

	/**
	 * Returns true only when all three fields are non-empty and both new entries match; checks run
	 * in order and stop at the first failure with a toast. Example: old "a", new "b", repeat "c"
	 * passes the empty checks, fails the match, and clears both new fields.
	 */
	public boolean ChangePwd() {
		stringOldPwd = txt_OldPwd.getText().toString();
		stringNewPwd = txt_NewPwd.getText().toString();
		stringNewPwd2 = txt_NewPwd2.getText().toString();
		if ("".equals(stringOldPwd)) {
			Toast.makeText(
					context,
					getResources()
							.getString(
									R.string.SetModifyPwdActivity_progressDialog_old_password_null),
					Toast.LENGTH_SHORT).show();

			return false;
		}

		if ("".equals(stringNewPwd)) {
			Toast.makeText(
					context,
					getResources()
							.getString(
									R.string.SetModifyPwdActivity_progressDialog_new_password_null),
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if ("".equals(stringNewPwd2)) {
			Toast.makeText(
					context,
					getResources()
							.getString(
									R.string.SetModifyPwdActivity_progressDialog_intput_password_again),
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if (!stringNewPwd.equals(stringNewPwd2)) {
			Toast.makeText(
					context,
					getResources()
							.getString(
									R.string.SetModifyPwdActivity_progressDialog_two_password_unlike),
					Toast.LENGTH_SHORT).show();
			// Only the two new-password boxes are cleared so the user retypes both; the old
			// password is kept.
			txt_NewPwd.setText("");
			txt_NewPwd2.setText("");
			return false;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class ButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.set_save_button:
				if (ChangePwd()) {
					progressDialog = new ProgressDialog(context);
					progressDialog.setCancelable(false);
					progressDialog
							.setMessage(getResources()
									.getString(
											R.string.SetModifyPwdActivity_progressDialog_hint));
					progressDialog.show();
					// The application object is fetched here only for its network check.
					application = (MyApplication) getApplicationContext();
					if (!application.isNetworkAvailable()) {
						progressDialog.dismiss();
						progressDialog = null;
						Toast.makeText(
								context,
								getResources()
										.getString(
												R.string.HistorySwipeListFragment_networ_no_available),
								Toast.LENGTH_SHORT).show();
					} else {
						// The task takes no parameters; it reads stringOldPwd and stringNewPwd set
						// by ChangePwd just above.
						new ChangePwdTask().execute();
					}
				}
				break;
			case R.id.set_back_button:
				finish();
				break;
			default:
				break;
			}
		}
	}

	private class ChangePwdTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// The call's result is converted to a string so it can be compared with the shared
			// success code and the specific error code below.
			stringPhmsResult = String.valueOf(DoctorNetInterface.ChangePwd(
					stringOldPwd, stringNewPwd));
			return stringPhmsResult;
		}

		@Override
		protected void onPostExecute(String phmsResult) {
			AlertDialog dynamicMsg = null;

			// Three outcomes: the success code gives a toast, one specific result code gives the
			// old-password-error alert, and anything else gives a general network or password
			// error alert.
			if (phmsResult.equals(SetDoctorInfoActivity.PHMS_SUCCESSFUL_RESULT)) {
				Toast.makeText(
						context,
						getResources()
								.getString(
										R.string.SetModifyPwdActivity_progressDialog_modify_password_success),
						Toast.LENGTH_SHORT).show();
			} else if (phmsResult.equals("104102")) {
				// Result "104102" is matched exactly as a string and gets its own alert using the
				// old-password-error message.
				dynamicMsg = new AlertDialog.Builder(context)
						.setTitle(
								getResources()
										.getString(
												R.string.MainActivity_clear_cache_alert_title))
						.setMessage(
								getResources()
										.getString(
												R.string.SetModifyPwdActivity_progressDialog_old_password_error))
						.setNegativeButton(
								getResources().getString(
										R.string.MainActivity_About_btn_confirm),
								null).create();
				dynamicMsg.show();
			} else {
				dynamicMsg = new AlertDialog.Builder(context)
						.setTitle(
								getResources()
										.getString(
												R.string.MainActivity_clear_cache_alert_title))
						.setMessage(
								getResources()
										.getString(
												R.string.SetModifyPwdActivity_progressDialog_net_error_password_error))
						.setNegativeButton(
								getResources().getString(
										R.string.MainActivity_About_btn_confirm),
								null).create();
				dynamicMsg.show();
			}

			// The progress dialog is dismissed whatever the outcome.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			super.onPostExecute(phmsResult);
		}
	}
}
