/*
 * Lets the user see a doctor's profile picture, pick a new one from the device and upload it to
 * the server. On start, LoadImage shows the picture cached under the account folder; if there is
 * none, DownLoadPhotoTask fetches it using the server path and size held by the application
 * object. The import button opens an image chooser, and onActivityResult shows the picked image
 * and records its file path. Save runs UploadPhoto, which checks the size, copies the file to a
 * staging path and sends it in UploadPhotoTask; on success the picked file replaces the cached
 * copy. LoadImage sets application and the file paths that both flows rely on.
 */
package com.JallaTec.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.valberia.phmsnet.DoctorNetInterface;
import com.valberia.phmsnet.NetDataProgressCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

//设置用户头像
public class SetDoctorPhotoActivity extends Activity {

	private Button btnSave, btnBack, btnImport;
	private ImageView PhotoImg;
	/**
	 * LocalPhotoPath is the cached picture, UploadPhotopath the staging copy that is sent,
	 * ViewLocalPhotoPath the file the user picked (empty until one is picked), and ServerPhotoPath
	 * the remote location used for download.
	 */
	private String Accountspath, LocalPhotoPath, ServerPhotoPath,
			UploadPhotopath, ViewLocalPhotoPath;
	private String stringPhmsResult;
	private Long nFileSize;
	/**
	 * Upload limit in bytes: 300 * 1024 = 307200, so a 307201-byte file is refused.
	 */
	private static final long PIC_MAX_SIZE = 300 * 1024;
	private MyApplication application;
	private Context context;
	/**
	 * Each dialog is set to null once dismissed, so the tasks' onPostExecute only dismisses one
	 * that is still showing.
	 */
	ProgressDialog uploadProgressDialog, downloadProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_doctorphoto);
		context = this;
		// An empty path means nothing has been picked yet; UploadPhoto then just closes the
		// screen.
		ViewLocalPhotoPath = "";
		PhotoImg = (ImageView) findViewById(R.id.set_photo_pic);
		btnSave = (Button) findViewById(R.id.set_save_button);
		btnBack = (Button) findViewById(R.id.set_back_button);
		btnImport = (Button) findViewById(R.id.photo_pic_import_button);
		btnSave.setOnClickListener(new ButtonListener());
		btnBack.setOnClickListener(new ButtonListener());
		btnImport.setOnClickListener(new ButtonListener());
		// Runs before any button can be pressed, so application, LocalPhotoPath and
		// UploadPhotopath are set before UploadPhoto reads them.
		LoadImage();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// Any other result, such as the user leaving the chooser, keeps the current preview and
		// the earlier picked path.
		if (resultCode == RESULT_OK) {
			Uri uri = data.getData();
			ContentResolver cr = this.getContentResolver();
			try {
				InputStream picked = cr.openInputStream(uri);
				// The bitmap is only for the preview; the size check and upload work on the file
				// path looked up below.
				Bitmap bitmap = BitmapFactory.decodeStream(picked);
				picked.close();
				PhotoImg.setImageBitmap(bitmap);
				String[] proj = { MediaStore.Images.Media.DATA };
				// Maps the content URI to a file path through the MediaStore DATA column, because
				// copyFile and File.length need a path on disk.
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				ViewLocalPhotoPath = cursor.getString(column_index);
			} catch (IOException e) {
				Log.e("Exception", e.getMessage(), e);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void UploadPhoto() {
		// With no picked picture, Save behaves like Back.
		if (ViewLocalPhotoPath == null || ViewLocalPhotoPath.equals("")) {
			finish();
		} else {
			File fileimg = new File(ViewLocalPhotoPath);
			// File.length is in bytes; a file over the limit only gets an alert, and nothing is
			// copied or sent.
			if (fileimg.length() > PIC_MAX_SIZE) {
				new AlertDialog.Builder(context)
						.setTitle(
								getResources()
										.getString(
												R.string.MainActivity_clear_cache_alert_title))
						.setMessage(
								getResources().getString(
										R.string.SetDoctorPhotoActivity_image_size_cannot_big))
						.setNegativeButton(
								getResources().getString(
										R.string.MainActivity_About_btn_confirm),
								null).create().show();
				return;
			}

			// The upload always sends the staging copy at UploadPhotopath, never the picked file
			// directly.
			boolean isCopied = copyFile(ViewLocalPhotoPath, UploadPhotopath);
			if (isCopied) {
				uploadProgressDialog = new ProgressDialog(context);
				uploadProgressDialog.setCancelable(false);
				uploadProgressDialog
						.setMessage(getResources()
								.getString(
										R.string.SetDoctorPhotoActivity_photo_uploading));
				uploadProgressDialog.show();
				// The network check comes after the dialog is shown, so with no network the dialog
				// is dismissed and cleared at once.
				if (!application.isNetworkAvailable()) {
					uploadProgressDialog.dismiss();
					uploadProgressDialog = null;
					Toast.makeText(
							context,
							getResources().getString(
									R.string.HistorySwipeListFragment_networ_no_available),
							Toast.LENGTH_SHORT).show();
				} else {
					new UploadPhotoTask().execute(UploadPhotopath);
				}
			} else {
				new AlertDialog.Builder(context)
						.setTitle(
								getResources()
										.getString(
												R.string.MainActivity_clear_cache_alert_title))
						.setMessage(
								getResources().getString(
										R.string.SetDoctorPhotoActivity_photo_path_exception))
						.setNegativeButton(
								getResources().getString(
										R.string.MainActivity_About_btn_confirm),
								null).create().show();
			}
		}

	}

	/**
	 * Copies in 1024-byte chunks, overwriting the destination; returns false when the source does
	 * not exist or when any exception is thrown while opening, reading or writing, otherwise true.
	 */
	public boolean copyFile(String sourceFilePath, String destFilePath) {
		boolean isok = true;
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(sourceFilePath);
			if (oldfile.exists()) {
				InputStream inStream = new FileInputStream(sourceFilePath); // 读入原文件
				FileOutputStream fs = new FileOutputStream(destFilePath);
				byte[] buffer = new byte[1024];
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread; // 字节数 文件大小
					fs.write(buffer, 0, byteread);
				}
				fs.flush();
				fs.close();
				inStream.close();
			} else {
				isok = false;
			}
		} catch (Exception e) {
			isok = false;
		}
		return isok;
	}

	public void LoadImage() {
		application = (MyApplication) getApplicationContext();
		Accountspath = application.getAccountspath();
		// Both file names are appended directly to the account path from the application object.
		LocalPhotoPath = Accountspath + "DoctorPhoto.bmp";
		UploadPhotopath = Accountspath + "UploadDoctorPhoto.bmp";

		File photofile = new File(LocalPhotoPath);
		if (photofile.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(LocalPhotoPath);
			PhotoImg.setImageBitmap(bitmap);
			// The tag records which file the view is showing.
			PhotoImg.setTag(LocalPhotoPath);
		} else {
			ServerPhotoPath = application.getDoctorServerPhotoPath();
			this.nFileSize = application.getDoctorPhotosize();
			// A missing server path or a size of zero means there is no picture to fetch, so only
			// a toast is shown.
			if (ServerPhotoPath == null || ServerPhotoPath.isEmpty()
					|| this.nFileSize == 0) {
				Toast.makeText(
						context,
						getResources().getString(
								R.string.SetDoctorPhotoActivity_photo_no_exist),
						Toast.LENGTH_SHORT).show();
			} else {
				downloadProgressDialog = new ProgressDialog(context);
				downloadProgressDialog.setCancelable(false);
				downloadProgressDialog
						.setMessage(getResources()
								.getString(
										R.string.SetDoctorPhotoActivity_photo_downloading));
				downloadProgressDialog.show();
				if (!application.isNetworkAvailable()) {
					downloadProgressDialog.dismiss();
					downloadProgressDialog = null;
					Toast.makeText(
							context,
							getResources().getString(
									R.string.HistorySwipeListFragment_networ_no_available),
							Toast.LENGTH_SHORT).show();
				} else {
					// The download target is LocalPhotoPath, so the next LoadImage finds the
					// cached file and skips the network.
					new DownLoadPhotoTask().execute(LocalPhotoPath);
				}
			}
		}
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

	/**
	 * One shared handler class for all three buttons, choosing the action by view id.
	 */
	private class ButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.set_save_button:
				UploadPhoto();
				break;
			case R.id.set_back_button:
				finish();
				break;
			case R.id.photo_pic_import_button:
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// Opens a chooser for any image type; the chosen item comes back in
				// onActivityResult.
				startActivityForResult(intent, 1);
				break;
			default:
				break;
			}
		}
	}

	private class DownLoadPhotoTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				// The network call's result is turned into a string to compare with the shared
				// success code; an exception becomes an empty string, which counts as failure. The
				// progress callback does nothing.
				stringPhmsResult = String.valueOf(DoctorNetInterface
						.DownloadPhoto(LocalPhotoPath, ServerPhotoPath,
								nFileSize, new NetDataProgressCallback() {
									@Override
									public void onProgressAndSpeed(
											double dProgress, double dSpeed) {

									}
								}));
			} catch (Exception ex) {
				stringPhmsResult = "";
			}
			return stringPhmsResult;
		}

		@Override
		protected void onPostExecute(String phmsResult) {
			// On failure the old preview stays; on success the downloaded file is decoded and
			// shown.
			if (!phmsResult.equals(SetDoctorInfoActivity.PHMS_SUCCESSFUL_RESULT)) {
				Toast.makeText(
						context,
						getResources()
								.getString(
										R.string.SetDoctorPhotoActivity_photo_load_failed),
						Toast.LENGTH_SHORT).show();
			} else {
				Bitmap bitmap = BitmapFactory.decodeFile(LocalPhotoPath);
				PhotoImg.setImageBitmap(bitmap);
				PhotoImg.setTag(LocalPhotoPath);
			}

			// The download dialog is dismissed whatever the outcome.
			if (downloadProgressDialog != null) {
				downloadProgressDialog.dismiss();
				downloadProgressDialog = null;
			}
			super.onPostExecute(phmsResult);
		}
	}

	private class UploadPhotoTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				// Sends the staging copy; as in the download task, an exception yields an empty
				// string and so the failure toast.
				stringPhmsResult = String.valueOf(DoctorNetInterface
						.UploadPhoto(UploadPhotopath));

			} catch (Exception ex) {
				stringPhmsResult = "";
			}
			return stringPhmsResult;
		}

		@Override
		protected void onPostExecute(String phmsResult) {
			if (phmsResult.equals(SetDoctorInfoActivity.PHMS_SUCCESSFUL_RESULT)) {
				Toast.makeText(
						context,
						getResources()
								.getString(
										R.string.SetDoctorPhotoActivity_photo_upload_success),
						Toast.LENGTH_SHORT).show();

				// After a successful upload the picked image becomes the cached picture, so the
				// next LoadImage shows it without downloading, and the staging copy is deleted.
				copyFile(ViewLocalPhotoPath, LocalPhotoPath);
				File oldfile = new File(UploadPhotopath);
				oldfile.delete();
			} else {
				Toast.makeText(
						context,
						getResources()
								.getString(
										R.string.SetDoctorPhotoActivity_net_error_photo_upload_failed),
						Toast.LENGTH_SHORT).show();
			}

			// The upload dialog is dismissed whatever the outcome.
			if (uploadProgressDialog != null) {
				uploadProgressDialog.dismiss();
				uploadProgressDialog = null;
			}
			super.onPostExecute(phmsResult);
		}
	}
}
