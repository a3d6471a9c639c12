/*
 * Keeps process-wide state for the screens: the account folder made at startup, the doctor fields
 * copied in one step by setDoctorInfo, and the counters and chat references that other classes set
 * and read. The string fields start empty until MainActivity stores the doctor. The two title
 * methods turn the waiting counts into tab labels.
 */
package com.JallaTec.Fragment;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.JallaTec.Chat.ChatDialog;
import com.JallaTec.xmlparser.DoctorInfo;

import java.io.File;

/**
 * Holds the signed-in doctor, filled by MainActivity from DoctorGetSelfInfo, and the state that
 * the screens share: the account folder, the unread count, the open chat and the waiting counts.
 */
public class MyApplication extends Application {

	private String m_accountspath;
	/**
	 * Filled by setDoctorInfo; MainActivity gives DBManager this name when the session starts.
	 */
	private String m_username = "";
	/**
	 * Filled from the doctor's sender id; the net calls in the fragments pass it as the receiver.
	 */
	private String m_receiverId = "";
	private String m_groupId = "";
	private String m_hospitalId = "";
	private String m_hospitalname = "";
	private String m_doctorName = "";
	private String m_doctorBirth = "";
	private String m_doctorNote = "";
	private String m_doctorPosition = "";
	private String m_doctorTel = "";
	private int m_doctorSex;
	private String m_doctorServerPhotoPath = "";
	private long m_doctorPhotosize;
	private int m_unreadmsgCount;
	/**
	 * Set by the two waiting lists after each change and read only by the title methods.
	 */
	private int m_localCaseCount;
	private int m_netCaseCount;
	/**
	 * Open chat dialog and its sender; receiveMessage uses them to show a message in place.
	 */
	private ChatDialog m_chatDialog;
	private String m_chating_senderid;

	@Override
	public void onCreate() {
		super.onCreate();
		// Three characters and a separator: SetReportTitleActivity finds Setting.ini four
		// characters up, in the files folder itself.
		File accounts = new File(getFilesDir(), "acc");
		// mkdirs leaves an existing folder as it is, so the path is the same on every start.
		accounts.mkdirs();
		// Ends with a separator so callers can append file names directly, as in getAccountspath()
		// + "DoctorSelfInfo.xml".
		m_accountspath = accounts.getAbsolutePath() + File.separator;
	}

	/**
	 * Copies every field at once, so values set by the single setters are overwritten by the next
	 * call.
	 */
	public void setDoctorInfo(DoctorInfo doctorInfo) {
		m_username = doctorInfo.getUid();
		m_receiverId = doctorInfo.getSenderid();
		m_groupId = doctorInfo.getGroupid();
		m_hospitalId = doctorInfo.getHospitalid();
		m_hospitalname = doctorInfo.getHospitalname();
		m_doctorName = doctorInfo.getName();
		m_doctorBirth = doctorInfo.getBirthyear();
		m_doctorNote = doctorInfo.getNotes();
		m_doctorPosition = doctorInfo.getPosition();
		m_doctorTel = doctorInfo.getTel();
		m_doctorSex = doctorInfo.getSex();
		m_doctorServerPhotoPath = doctorInfo.getPhoto();
		m_doctorPhotosize = doctorInfo.getPhotosize();
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both a missing service and no active network count as unavailable.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public String getAccountspath() {
		return m_accountspath;
	}

	public String getUsername() {
		return m_username;
	}

	public String getReceiverId() {
		return m_receiverId;
	}

	public String getGroupId() {
		return m_groupId;
	}

	public String getHospitalId() {
		return m_hospitalId;
	}

	public String getHospitalname() {
		return m_hospitalname;
	}

	public String getDoctorName() {
		return m_doctorName;
	}

	/**
	 * Only these personal fields have setters; the ids, the hospital and the photo change only
	 * through setDoctorInfo.
	 */
	public void setDoctorName(String doctorName) {
		m_doctorName = doctorName;
	}

	public String getDoctorBirth() {
		return m_doctorBirth;
	}

	public void setDoctorBirth(String doctorBirth) {
		m_doctorBirth = doctorBirth;
	}

	public String getDoctorNote() {
		return m_doctorNote;
	}

	public void setDoctorNote(String doctorNote) {
		m_doctorNote = doctorNote;
	}

	public String getDoctorPosition() {
		return m_doctorPosition;
	}

	public void setDoctorPosition(String doctorPosition) {
		m_doctorPosition = doctorPosition;
	}

	public String getDoctorTel() {
		return m_doctorTel;
	}

	public void setDoctorTel(String doctorTel) {
		m_doctorTel = doctorTel;
	}

	public int getDoctorSex() {
		return m_doctorSex;
	}

	public void setDoctorSex(int doctorSex) {
		m_doctorSex = doctorSex;
	}

	public String getDoctorServerPhotoPath() {
		return m_doctorServerPhotoPath;
	}

	public long getDoctorPhotosize() {
		return m_doctorPhotosize;
	}

	public int getUnreadmsgCount() {
		return m_unreadmsgCount;
	}

	public void setUnreadmsgCount(int unreadmsgCount) {
		m_unreadmsgCount = unreadmsgCount;
	}

	public ChatDialog getChatDialog() {
		return m_chatDialog;
	}

	public void setChatDialog(ChatDialog chatDialog) {
		m_chatDialog = chatDialog;
	}

	public String getChating_senderid() {
		return m_chating_senderid;
	}

	public void setChating_senderid(String chating_senderid) {
		m_chating_senderid = chating_senderid;
	}

	public void setLocalCaseCount(int count) {
		m_localCaseCount = count;
	}

	public void setNetCaseCount(int count) {
		m_netCaseCount = count;
	}

	public String getLocalTitleString() {
		// For example, 3 local cases give the local label followed by (3).
		return getString(R.string.MyApplication_local_waiting_string) + "(" + m_localCaseCount + ")";
	}

	public String getNetTitleString() {
		return getString(R.string.MyApplication_net_waiting_string) + "(" + m_netCaseCount + ")";
	}
}
