/*
 * Carries one event in a report's handling history as plain fields with getters and setters and no
 * behaviour of its own; every value, times included, is kept exactly as the caller supplied it.
 */
package com.JallaTec.xmlparser;

public class CaseEvent {
	private String reportid;
	/**
	 * Start and end times are plain strings that are never parsed, so their format is whatever the
	 * producer wrote.
	 */
	private String starttime;
	private String endtime;
	private String opid;
	private String opname;
	private String hospitalid;
	private String hname;
	private String tohid;
	private String tohname;
	private String todid;
	private String todname;
	/**
	 * Stored with no range check, so any int is accepted; an event whose type is never set reads
	 * 0, the first listed code, and cannot be told apart from one given that code.
	 */
	private int type;// 0:开始处理;1:系统分配;2:退回;3:转交;4:回复;5:打开;6:提交诊断；7:复查；
	public String getReportid() {
		return reportid;
	}
	public void setReportid(String reportid) {
		this.reportid = reportid;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getOpid() {
		return opid;
	}
	public void setOpid(String opid) {
		this.opid = opid;
	}
	public String getOpname() {
		return opname;
	}
	public void setOpname(String opname) {
		this.opname = opname;
	}
	public String getHospitalid() {
		return hospitalid;
	}
	public void setHospitalid(String hospitalid) {
		this.hospitalid = hospitalid;
	}
	public String getHname() {
		return hname;
	}
	public void setHname(String hname) {
		this.hname = hname;
	}
	public String getTohid() {
		return tohid;
	}
	public void setTohid(String tohid) {
		this.tohid = tohid;
	}
	public String getTohname() {
		return tohname;
	}
	public void setTohname(String tohname) {
		this.tohname = tohname;
	}
	public String getTodid() {
		return todid;
	}
	public void setTodid(String todid) {
		this.todid = todid;
	}
	public String getTodname() {
		return todname;
	}
	public void setTodname(String todname) {
		this.todname = todname;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

}
