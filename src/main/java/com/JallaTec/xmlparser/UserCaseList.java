/*
 * Holds one page of a case listing with its paging counters and an error code, each set separately
 * by whoever fills it.
 */
package com.JallaTec.xmlparser;

import java.util.ArrayList;
import java.util.List;

public class UserCaseList {
	private long recordtotal;
	private long pagetotal;
	private long pagenow;
	private long pagesize;
	private int errorCode;
	/**
	 * Begins as an empty list, so getCaseList is non-null unless setCaseList is given null; the
	 * getter returns the live list, so adding to it changes this object.
	 */
	private List<UserCase> caseList = new ArrayList<UserCase>();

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

	public List<UserCase> getCaseList() {
		return caseList;
	}

	public void setCaseList(List<UserCase> caseList) {
		this.caseList = caseList;
	}
	
	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

}
