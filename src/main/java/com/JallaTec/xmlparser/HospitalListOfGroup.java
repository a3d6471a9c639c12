/*
 * Holds one page of a hospital listing with its paging counters and an error code; the counters
 * are stored independently and nothing checks them against the list size.
 */
package com.JallaTec.xmlparser;

import java.util.ArrayList;
import java.util.List;

public class HospitalListOfGroup {
	private long recordtotal;
	private long pagetotal;
	private long pagenow;
	private long pagesize;
	private int errorCode;
	private List<Hospital> hospitalsList = new ArrayList<Hospital>();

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
	/**
	 * The accessors are named HospitalList while the field is hospitalsList; the list starts empty
	 * and the setter stores the given reference without copying.
	 */
	public List<Hospital> getHospitalList() {
		return hospitalsList;
	}

	public void setHospitalList(List<Hospital> hospitalList) {
		this.hospitalsList = hospitalList;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

}
