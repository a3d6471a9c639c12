/*
 * A plain bean for one organisation: eight string fields, all null until set.
 */
package com.JallaTec.xmlparser;

/**
 * 机构(医院)
 */
public class Hospital {
	private String hospitalid;//机构序列号
	private String name;//机构名称
	private String photo;//图片路径
	/**
	 * A string, unlike DoctorInfo's long photosize, so it must be parsed before it is used as a
	 * number.
	 */
	private String photosize;//图片大小
	private String rank;//等级
	private String notes;//简介
	/**
	 * The area id and the area name are stored side by side; nothing here keeps the two matching.
	 */
	private String areaid;//地区编号
	private String area;//地区名称

	public String getHospitalid() {
		return hospitalid;
	}
	public void setHospitalid(String hospitalid) {
		this.hospitalid = hospitalid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getPhotosize() {
		return photosize;
	}
	public void setPhotosize(String photosize) {
		this.photosize = photosize;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getAreaid() {
		return areaid;
	}
	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
}
