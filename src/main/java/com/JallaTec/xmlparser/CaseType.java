/*
 * Pairs a numeric type id with its name; DoctorInfo keeps a list of these as its speciality.
 */
package com.JallaTec.xmlparser;

/**
 * 检查类型(医师专长)
 */
public class CaseType {
	private int dataid;//类型编号
	private String dataname;//类型名称

	public int getDataid() {
		return dataid;
	}
	public void setDataid(int dataid) {
		this.dataid = dataid;
	}
	public String getDataname() {
		return dataname;
	}
	public void setDataname(String dataname) {
		this.dataname = dataname;
	}
}
