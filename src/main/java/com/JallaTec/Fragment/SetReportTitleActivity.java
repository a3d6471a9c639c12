/*
 * Edits the report title setting kept in Setting.ini: a choice from "0" to "3" under section
 * REPORT_TITLE key Radio, and custom text under key Custom. onCreate finds the controls, loads
 * both values into the radio group and text box, then attaches a listener that keeps stringRadio
 * and the text box in step with the chosen button. Save writes both keys back and commits the
 * file. Only choice "3" leaves the text box enabled for editing.
 */
package com.JallaTec.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.IOException;

//报告抬头设置
public class SetReportTitleActivity extends Activity {

	private Button btnSave, btnBack;
	private String stringReportTitle;
	private String stringRadio, SetPath;
	private EditText txt_ReportTitle;
	private RadioGroup rg;
	private Context context;

	/**
	 * Opened in LoadValue and reused by SaveValue, so saving writes to the same file that was
	 * read.
	 */
	private IniFileIO inifile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_reporttitle);
		context = this;
		InitCtrl();
		LoadValue();
		// The listener is attached after LoadValue, so the rg.check calls made while loading do
		// not fire it and do not clear the stored custom text.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_titleno:
					stringRadio = "0";
					// Choices 0 to 2 clear and lock the custom text, so only choice 3 keeps text
					// the user types.
					txt_ReportTitle.setText("");
					txt_ReportTitle.setEnabled(false);
					break;
				case R.id.radio_titleclinic:
					stringRadio = "1";
					txt_ReportTitle.setText("");
					txt_ReportTitle.setEnabled(false);
					break;
				case R.id.radio_titlehospital:
					stringRadio = "2";
					txt_ReportTitle.setText("");
					txt_ReportTitle.setEnabled(false);
					break;
				case R.id.radio_titlecustom:
					stringRadio = "3";
					txt_ReportTitle.setEnabled(true);
					break;
				default:
					break;
				}
			}
		});
	}

	public void InitCtrl() {
		stringReportTitle = "";
		txt_ReportTitle = (EditText) findViewById(R.id.txt_custom);
		rg = (RadioGroup) findViewById(R.id.rg_title);
		btnSave = (Button) findViewById(R.id.set_save_button);
		btnBack = (Button) findViewById(R.id.set_back_button);
		btnSave.setOnClickListener(new ButtonListener());
		btnBack.setOnClickListener(new ButtonListener());
	}

	public void LoadValue() {
		MyApplication application;
		application = (MyApplication) getApplicationContext();
		String Path = application.getAccountspath();
		// Drops the last four characters of the account path before appending the file name; for
		// example "/data/acct/1234" would give "/data/acct/Setting.ini".
		Path = Path.substring(0, Path.length() - 4);
		SetPath = Path + "Setting.ini";
		inifile = null;
		try {
			inifile = new IniFileIO(SetPath);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(
					context,
					getResources()
							.getString(
									R.string.SetReportTitleActivity_setting_read_failed),
					Toast.LENGTH_SHORT).show();
			// If the file cannot be opened the screen closes, so SaveValue is never reached
			// without a loaded file.
			finish();
			return;
		}
		stringRadio = inifile.getValue("REPORT_TITLE", "Radio");
		stringReportTitle = inifile.getValue("REPORT_TITLE", "Custom");
		txt_ReportTitle.setText(stringReportTitle);
		// A missing Radio value falls back to "0" with the text box locked; a value outside "0" to
		// "3" leaves no button checked and stringRadio unchanged.
		if (stringRadio != null) {
			if (stringRadio.equals("0")) {
				rg.check(R.id.radio_titleno);
				txt_ReportTitle.setEnabled(false);
			} else if (stringRadio.equals("1")) {
				rg.check(R.id.radio_titleclinic);
				txt_ReportTitle.setEnabled(false);
			} else if (stringRadio.equals("2")) {
				rg.check(R.id.radio_titlehospital);
				txt_ReportTitle.setEnabled(false);
			} else if (stringRadio.equals("3")) {
				rg.check(R.id.radio_titlecustom);
				txt_ReportTitle.setEnabled(true);
			}
		} else {
			stringRadio = "0";
			rg.check(R.id.radio_titleno);
			txt_ReportTitle.setEnabled(false);
		}
	}

	public void SaveValue() {
		// The text is read at save time, so whatever the box shows is written under Custom,
		// together with the current choice.
		stringReportTitle = txt_ReportTitle.getText().toString();
		inifile.putValue("REPORT_TITLE", "Radio", stringRadio);
		inifile.putValue("REPORT_TITLE", "Custom", stringReportTitle);
		try {
			inifile.commit();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(
					context,
					getResources()
							.getString(
									R.string.SetModifyPwdActivity_progressDialog_setting_save_failed),
					Toast.LENGTH_SHORT).show();
			// On a failed commit only the failure toast is shown, not the success one.
			return;
		}
		Toast.makeText(
				context,
				getResources()
						.getString(
								R.string.SetModifyPwdActivity_progressDialog_setting_sage_success),
				Toast.LENGTH_SHORT).show();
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
				SaveValue();
				break;
			case R.id.set_back_button:
				finish();
				break;
			default:
				break;
			}
		}
	}
}
