/*
 * A plain bean for one department with four string fields that stay null until set;
 * CliniqueListOfHospital collects these.
 */
package com.JallaTec.xmlparser;

/**
 * 科室
 */
public class Clinique {
	private String uid;//唯一编号
	private String senderid;//上传编号
	private String name;//科室名称
	private String tel;//电话

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getSenderid() {
		return senderid;
	}
	public void setSenderid(String senderid) {
		this.senderid = senderid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
}
