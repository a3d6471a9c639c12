/*
 * Holds one page of a review report listing with paging counters and an error code; the counters
 * are stored as given and nothing checks them against the list.
 */
package com.JallaTec.xmlparser;

import java.util.ArrayList;
import java.util.List;

public class ReviewReportList {
	private long recordtotal;
	private long pagetotal;
	private long pagenow;
	private long pagesize;
	private int errorCode;
	/**
	 * Starts empty, so the getter returns a list rather than null; setReportList keeps the
	 * caller's reference, so changes made to it later appear here.
	 */
	private List<Report> reportList = new ArrayList<Report>();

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
	public List<Report> getReportList() {
		return reportList;
	}

	public void setReportList(List<Report> reportList) {
		this.reportList = reportList;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

}
