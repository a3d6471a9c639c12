/*
 * Checks the settings screens against the sample server: saving doctor info, changing the
 * password, downloading and uploading the doctor photo, and storing the report title. Screens are
 * built directly with Robolectric, mostly after the main screen has started so the application
 * holds the session's doctor. Background work is flushed with waitForLoads before toasts or alerts
 * are read, and server effects are read back through ServerData. The offline helper clears the
 * active network on the shadowed ConnectivityManager to reach the no-network branches. Results
 * show up as toasts, alert messages, server properties and files under the application's accounts
 * path.
 */
package com.JallaTec.Fragment;

import static com.JallaTec.Fragment.MainActivityTest.startMain;
import static com.JallaTec.Fragment.MainActivityTest.waitForLoads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.JallaTec.PhmsNetTestRunner;
import com.valberia.phmsnet.server.ServerData;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(PhmsNetTestRunner.class)
public class SettingsTest {

	private static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/** The message of the last alert shown, progress dialogs aside. */
	private static String alert() {
		// Scans every shown dialog, skips progress dialogs and keeps the last by always reducing a
		// pair to its second; get throws if no other dialog was shown, and the cast throws if the
		// last one is not an AlertDialog.
		return shadowOf((AlertDialog) ShadowDialog.getShownDialogs().stream()
				.filter(d -> !(d instanceof ProgressDialog)).reduce((a, b) -> b).get()).getMessage().toString();
	}

	@Test
	public void doctorInfoIsKeptOnlyWhenTheServerTakesIt() throws Exception {
		ServerData.copySample();
		MyApplication application = (MyApplication) startMain().getApplication();
		SetDoctorInfoActivity activity = Robolectric.buildActivity(SetDoctorInfoActivity.class).setup().get();
		// The form opens filled with the session doctor's stored position.
		assertEquals("主任医师", text(activity, R.id.set_edit_position));
		type(activity, R.id.set_edit_doctorname, "张晓明");
		((RadioGroup) activity.findViewById(R.id.set_rg_sex)).check(R.id.set_radio_female);
		activity.findViewById(R.id.set_save_button).performClick();
		waitForLoads();
		assertEquals("张晓明", application.getDoctorName());
		// Checking the female radio button stores sex as 1, and the server's name for doctor 1001
		// changes along with the application's.
		assertEquals(1, application.getDoctorSex());
		assertEquals("张晓明", ServerData.get("doctors/1001.properties", "name"));

		// With the session pointed at unknown doctor 9999 the server refuses the change, so the
		// error toast shows and the application keeps the previous name.
		ServerData.write("session.properties", "doctor=9999");
		type(activity, R.id.set_edit_doctorname, "王五");
		activity.findViewById(R.id.set_save_button).performClick();
		waitForLoads();
		assertEquals(activity.getString(R.string.SetDoctorInfoActivity_change_info_error), ShadowToast.getTextOfLatestToast());
		assertEquals("张晓明", application.getDoctorName());
	}

	@Test
	public void passwordFieldsAreCheckedBeforeTheChange() throws Exception {
		ServerData.copySample();
		SetModifyPwdActivity activity = Robolectric.buildActivity(SetModifyPwdActivity.class).setup().get();
		int[] fields = { R.id.edit_oldPwd, R.id.edit_newPwd, R.id.edit_newPwd2 };
		// Each row fills old, new and repeated password in that order; the first four rows trip
		// the empty and mismatch checks in turn, the fifth reaches the server with a wrong old
		// password, and the sixth succeeds.
		String[][] inputs = { { "", "", "" }, { "1", "", "" }, { "1", "2", "" }, { "1", "2", "3" },
				{ "1", "abc", "abc" }, { "123456", "abc", "abc" } };
		int[] toasts = { R.string.SetModifyPwdActivity_progressDialog_old_password_null,
				R.string.SetModifyPwdActivity_progressDialog_new_password_null,
				R.string.SetModifyPwdActivity_progressDialog_intput_password_again,
				R.string.SetModifyPwdActivity_progressDialog_two_password_unlike };
		for (int i = 0; i < inputs.length; i++) {
			for (int f = 0; f < fields.length; f++) {
				type(activity, fields[f], inputs[i][f]);
			}
			activity.findViewById(R.id.set_save_button).performClick();
			waitForLoads();
			// Only the four local checks are matched on each try; the server answers for the last
			// two rows are checked after the loop.
			if (i < toasts.length) {
				assertEquals(activity.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
			}
		}
		// The fifth try's wrong old password: 104102
		assertEquals(activity.getString(R.string.SetModifyPwdActivity_progressDialog_old_password_error), alert());
		// The sixth try used old password 123456 and stored abc on the server.
		assertEquals("abc", ServerData.get("doctors/1001.properties", "password"));
		assertEquals(activity.getString(R.string.SetModifyPwdActivity_progressDialog_modify_password_success),
				ShadowToast.getTextOfLatestToast());

		// offline, the save ends at once with a toast
		offline(activity);
		// With no active network the save stops before any request and shows the no-network toast.
		activity.findViewById(R.id.set_save_button).performClick();
		waitForLoads();
		assertEquals(activity.getString(R.string.HistorySwipeListFragment_networ_no_available), ShadowToast.getTextOfLatestToast());
	}

	/** Takes the network away and returns it, for its giving back. */
	private static NetworkInfo offline(Activity activity) {
		// The application context's connectivity manager is the one shadowed, so every screen in
		// the app sees the change.
		ConnectivityManager manager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(null);
		// The previous network info is returned so the caller can restore it later; after this,
		// getActiveNetworkInfo returns null.
		return online;
	}

	private static void pick(SetDoctorPhotoActivity activity, final File file) throws Exception {
		activity.findViewById(R.id.photo_pic_import_button).performClick();
		// The import button must start ACTION_GET_CONTENT for a result.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		Uri uri = Uri.parse("content://gallery/images/" + file.getName());
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		// The resolver serves the file's bytes for the content uri, and the cursor below answers a
		// query on it with the file's own path.
		resolver.registerInputStream(uri, new FileInputStream(file));
		// The cursor reports a first row and returns the file path for any column index, so any
		// single-column lookup resolves to the file.
		resolver.setCursor(uri, new BaseCursor() {
			public int getColumnIndexOrThrow(String column) {
				return 0;
			}

			public boolean moveToFirst() {
				return true;
			}

			public String getString(int column) {
				return file.getPath();
			}
		});
		// Delivers RESULT_OK with the content uri as data, as a gallery pick would.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void photoIsDownloadedThenAPickUnder300KBIsUploaded() throws Exception {
		File data = ServerData.copySample();
		MainActivity main = startMain();
		MyApplication application = (MyApplication) main.getApplication();
		// offline, the download ends at once with a toast
		NetworkInfo online = offline(main);
		// Built while offline, this photo screen's download stops at once with the toast; no
		// reference to it is kept.
		Robolectric.buildActivity(SetDoctorPhotoActivity.class).setup();
		waitForLoads();
		assertEquals(main.getString(R.string.HistorySwipeListFragment_networ_no_available), ShadowToast.getTextOfLatestToast());
		shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online);
		SetDoctorPhotoActivity activity = Robolectric.buildActivity(SetDoctorPhotoActivity.class).setup().get();
		waitForLoads();
		File local = new File(application.getAccountspath() + "DoctorPhoto.bmp");
		// The downloaded local photo has the server file's length, and the photo view's tag holds
		// its local path.
		assertEquals(new File(data, "files/1001.bmp").length(), local.length());
		assertEquals(local.getPath(), activity.findViewById(R.id.set_photo_pic).getTag());

		File big = new File(data, "big.bmp");
		// 300 * 1024 + 1 = 307201 bytes, one over 300 KB, so saving shows the size alert and the
		// server photo stays 1001.bmp.
		Files.write(big.toPath(), new byte[300 * 1024 + 1]);
		pick(activity, big);
		activity.findViewById(R.id.set_save_button).performClick();
		assertEquals(activity.getString(R.string.SetDoctorPhotoActivity_image_size_cannot_big), alert());
		assertEquals("1001.bmp", ServerData.get("doctors/1001.properties", "photo"));

		File small = new File(data, "small.bmp");
		// 2048 bytes is under the limit, so this pick uploads.
		Files.write(small.toPath(), new byte[2048]);
		pick(activity, small);
		activity.findViewById(R.id.set_save_button).performClick();
		waitForLoads();
		assertEquals(activity.getString(R.string.SetDoctorPhotoActivity_photo_upload_success), ShadowToast.getTextOfLatestToast());
		// The server file named by the new photo property, and the local copy, both hold the 2048
		// uploaded bytes, and the UploadDoctorPhoto.bmp staging file is gone.
		assertEquals(2048, new File(data, "files/" + ServerData.get("doctors/1001.properties", "photo")).length());
		assertEquals(2048, local.length());
		assertFalse(new File(application.getAccountspath() + "UploadDoctorPhoto.bmp").exists());

		// offline, the upload ends at once with a toast
		offline(activity);
		pick(activity, small);
		activity.findViewById(R.id.set_save_button).performClick();
		waitForLoads();
		assertEquals(activity.getString(R.string.HistorySwipeListFragment_networ_no_available), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCustomReportTitleIsKeptAndAPresetClearsIt() throws Exception {
		// with no Setting.ini yet, no title stays checked after an untouched save
		SetReportTitleActivity activity = Robolectric.buildActivity(SetReportTitleActivity.class).setup().get();
		// Saving untouched when Setting.ini does not yet exist; reopening then shows no title
		// checked.
		activity.findViewById(R.id.set_save_button).performClick();
		activity = Robolectric.buildActivity(SetReportTitleActivity.class).setup().get();
		assertEquals(R.id.radio_titleno, ((RadioGroup) activity.findViewById(R.id.rg_title)).getCheckedRadioButtonId());
		((RadioGroup) activity.findViewById(R.id.rg_title)).check(R.id.radio_titlecustom);
		type(activity, R.id.txt_custom, "城东心电中心");
		activity.findViewById(R.id.set_save_button).performClick();

		activity = Robolectric.buildActivity(SetReportTitleActivity.class).setup().get();
		RadioGroup titles = (RadioGroup) activity.findViewById(R.id.rg_title);
		// Reopening the screen reads the custom choice and its text back from the settings.
		assertEquals(R.id.radio_titlecustom, titles.getCheckedRadioButtonId());
		assertEquals("城东心电中心", text(activity, R.id.txt_custom));
		titles.check(R.id.radio_titlehospital);
		activity.findViewById(R.id.set_save_button).performClick();

		activity = Robolectric.buildActivity(SetReportTitleActivity.class).setup().get();
		assertEquals(R.id.radio_titlehospital, ((RadioGroup) activity.findViewById(R.id.rg_title)).getCheckedRadioButtonId());
		// Saving a preset title leaves the custom text empty on the next open.
		assertEquals("", text(activity, R.id.txt_custom));

		// a settings file that cannot be read closes the screen with a toast
		String accounts = ((MyApplication) activity.getApplication()).getAccountspath();
		// The settings file sits beside the accounts path with its last four characters cut off.
		File settings = new File(accounts.substring(0, accounts.length() - 4) + "Setting.ini");
		// Swapping the file for a directory of the same name makes reading it fail; both steps
		// must succeed for the setup to hold.
		assertTrue(settings.delete() && settings.mkdir());
		activity = Robolectric.buildActivity(SetReportTitleActivity.class).setup().get();
		assertTrue(activity.isFinishing());
		assertEquals(activity.getString(R.string.SetReportTitleActivity_setting_read_failed), ShadowToast.getTextOfLatestToast());
	}
}
