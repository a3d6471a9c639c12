/*
 * Holds one page of a doctor listing together with its paging counters and an error code, all set
 * by whoever fills it.
 */
package com.JallaTec.xmlparser;

import java.util.ArrayList;
import java.util.List;

public class DoctorListOfHospital {
	private long recordtotal;
	private long pagetotal;
	private long pagenow;
	private long pagesize;
	private int errorCode;
	/**
	 * Starts as an empty list, so the getter does not return null unless setDoctorList is given
	 * null; the setter keeps the caller's list itself, so later changes to that list show here.
	 */
	private List<DoctorInfo> doctorList = new ArrayList<DoctorInfo>();
	public long getRecordtotal() {
		return recordtotal;
	}
	public void setRecordtotal(long recordtotal) {
		this.recordtotal = recordtotal;
	}
	public long getPagetotal() {
		return pagetotal;
	}
	public void setPagetotal(long pagetotal) {
		this.pagetotal = pagetotal;
	}
	public long getPagenow() {
		return pagenow;
	}
	public void setPagenow(long pagenow) {
		this.pagenow = pagenow;
	}
	public long getPagesize() {
		return pagesize;
	}
	public void setPagesize(long pagesize) {
		this.pagesize = pagesize;
	}
	public List<DoctorInfo> getDoctorList() {
		return doctorList;
	}
	public void setDoctorList(List<DoctorInfo> doctorList) {
		this.doctorList = doctorList;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
}
