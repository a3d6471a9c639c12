/*
 * Holds a doctor's profile as plain fields with getters and setters, covering identity, contact,
 * image files, organisation and permission flags. No field is checked or computed. Every string
 * stays null and every number 0 until set, and the getters return the stored objects themselves
 * rather than copies.
 */
package com.JallaTec.xmlparser;

import java.util.ArrayList;
import java.util.List;

/**
 * 医师信息. speciality starts empty, so a reply without a specialty element reads as no
 * speciality.
 */
public class DoctorInfo {
	private String id;//医师序列号
	private String uid;//唯一编号
	private String senderid;//上传编号
	private String name;//姓名
	/**
	 * An int code, using the values in the note; a doctor whose sex was never set reads 0.
	 */
	private int sex;//性别 0男 1女 2未知
	private String tel;//电话
	private String signature;//签名路径
	/**
	 * The sizes are longs here, while Hospital keeps its photo size as a string.
	 */
	private long signsize;//签名大小
	private String photo;//照片路径
	private long photosize;//照片大小
	private String state;//状态
	/**
	 * The birth year is text and age is a separate int; neither is worked out from the other.
	 */
	private String birthyear;//出生年份
	private int age;//年龄
	private String position;//职务
	private String notes;//简介
	private String createdate;//账号创建时间
	private String hospitalid;//所在机构序列号
	private String hospitalname;//所在机构名称
	private String hgroupid;//机构编号
	private String hgroupname;//机构名称
	/**
	 * The doctor's and the organisation's review rights are two separate ints, and each reads 0
	 * until set.
	 */
	private int breview;//医师复查权限
	private int bhreview;//机构复查权限
	private String sid;
	private String anotherlogininfo;//异地登录信息
	/**
	 * Permission values are stored as given; this class gives them no meaning of its own.
	 */
	private int answertype;//咨询权限
	private int suggesttype;//管理权限
	private String groupid;//集团编号
	private String groupname;//集团名称
	private int doctortype;//医师类型
	/**
	 * An int rather than a boolean, so callers compare it with a number.
	 */
	private int onLine;//是否在线
	/**
	 * Replacing the list through the setter swaps the object, so a caller still holding the old
	 * list won't see the new one.
	 */
	private List<CaseType> speciality = new ArrayList<CaseType>();//专长

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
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
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public long getSignsize() {
		return signsize;
	}
	public void setSignsize(long signsize) {
		this.signsize = signsize;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public long getPhotosize() {
		return photosize;
	}
	public void setPhotosize(long photosize) {
		this.photosize = photosize;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getBirthyear() {
		return birthyear;
	}
	public void setBirthyear(String birthyear) {
		this.birthyear = birthyear;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getHospitalid() {
		return hospitalid;
	}
	public void setHospitalid(String hospitalid) {
		this.hospitalid = hospitalid;
	}
	public String getHospitalname() {
		return hospitalname;
	}
	public void setHospitalname(String hospitalname) {
		this.hospitalname = hospitalname;
	}
	public String getHgroupid() {
		return hgroupid;
	}
	public void setHgroupid(String hgroupid) {
		this.hgroupid = hgroupid;
	}
	public String getHgroupname() {
		return hgroupname;
	}
	public void setHgroupname(String hgroupname) {
		this.hgroupname = hgroupname;
	}
	public int getBreview() {
		return breview;
	}
	public void setBreview(int breview) {
		this.breview = breview;
	}
	public int getBhreview() {
		return bhreview;
	}
	public void setBhreview(int bhreview) {
		this.bhreview = bhreview;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getAnotherlogininfo() {
		return anotherlogininfo;
	}
	public void setAnotherlogininfo(String anotherlogininfo) {
		this.anotherlogininfo = anotherlogininfo;
	}
	public int getAnswertype() {
		return answertype;
	}
	public void setAnswertype(int answertype) {
		this.answertype = answertype;
	}
	public int getSuggesttype() {
		return suggesttype;
	}
	public void setSuggesttype(int suggesttype) {
		this.suggesttype = suggesttype;
	}
	public String getGroupid() {
		return groupid;
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public int getDoctortype() {
		return doctortype;
	}
	public void setDoctortype(int doctortype) {
		this.doctortype = doctortype;
	}
	public int getOnLine() {
		return onLine;
	}
	public void setOnLine(int onLine) {
		this.onLine = onLine;
	}
	public List<CaseType> getSpeciality() {
		// Returns the live list, so adding to it changes this doctor's speciality.
		return speciality;
	}
	public void setSpeciality(List<CaseType> speciality) {
		// Accepts null, after which getSpeciality returns null instead of an empty list.
		this.speciality = speciality;
	}
}
