/*
 * Describes one report within a case as a flat set of fields: identifiers, patient and doctor
 * names, file details, timing figures and the handling and review states. Every setter stores its
 * argument as given, with no parsing or range check, so the integer codes accept values outside
 * the documented lists and the time fields keep whatever text the producer supplied. Int and long
 * fields default to 0 and strings to null until set.
 */
package com.JallaTec.xmlparser;

public class Report {
	private String caseid;//调阅序列号
	private String reportid;//报告序列号
	private int casetype;//检查类型
	private String casetypename;//检查类型名称
	private String cname;//病人姓名
	private String path;//文件路径
	/**
	 * A long, so sizes beyond the int limit of 2147483647 fit without overflow.
	 */
	private long size;//文件大小
	private String createtime;//创建时间
	private String uploadtime;//上传时间
	/**
	 * Durations are whole seconds in long fields, separate from the matching time strings; nothing
	 * here derives one from the other, so a caller must set both.
	 */
	private long uploadseconds;//上传的时长 秒单位
	private String downloadtime;//下载时间
	private long downloadseconds;//下载的时长 秒单位
	private String readtime;//查阅时间
	private long handleseconds;//处理时长 秒单位
    private String doctorid;//报告医师序列号
    private String dname;//报告医师姓名
    private String hospitalid;//所在医院序列号
    private String hname;//所在医院名称
    /**
     * An int flag rather than a boolean, so a report never marked reads 0.
     */
    private int bread;//是否查阅过
    /**
     * Any int is accepted; no code here limits it to a known set of states.
     */
    private int state;//处理状态
    /**
     * A report whose review state is never set keeps the default 0, which the list beside this
     * field treats as outside the review flow.
     */
    private int reviewstate;//正在复查情况 0不是复查流程 1复查未开始 2第一次复查开始 3第一次复查结束 4第一次取消 5第二次复查开始 6第二次复查结束 7第二次取消
    /**
     * Reviewer id, name and date are independent strings, null until set; nothing ties them to
     * reviewstate, so a caller must keep them consistent.
     */
    private String reviewerid;
    private String reviewername;
    private String reviewdate;
//  报告初始 0初步诊断中 1报告中心回复 2系统分配 3转诊回复 4报告提交 5初步诊断完成 6报告中心诊断完成 7转诊诊断完成 
//	8复查1请求(复查未开始) 9复查1同意（复查开始) 10复查1结束 11复查1同意（复查转诊未开始) 12复查1转诊（复查分配未开始）
//	13复查1转诊初步诊断中 14复查1转诊报告中心回复 15复查1转诊系统分配 16复查1转诊转诊回复 17复查1转诊报告提交 18复查1转诊初步诊断完成 
//	19复查1转诊报告中心诊断完成 20复查1转诊转诊诊断完成
//	 21复查1转诊结束(复查分配暂停) 22复查1转诊继续(复查分配未开始) 23复查1取消(初步诊断完成) 24复查1取消(报告中心诊断完成) 25复查1取消(转诊诊断完成)
// 	26复查2请求(复查未开始) 27复查2同意（复查开始) 28复查2结束 29复查2同意（复查转诊未开始) 30复查2转诊（复查分配未开始）
//	31复查2转诊初步诊断中 32复查2转诊报告中心回复 33复查2转诊系统分配 34复查2转诊转诊回复 35复查2转诊报告提交 36复查2转诊初步诊断完成 
//	37复查2转诊报告中心诊断完成 38复查2转诊转诊诊断完成
//	 39复查2转诊结束(复查分配暂停) 40复查2转诊继续(复查分配未开始) 41复查2取消(初步诊断完成) 42复查2取消(报告中心诊断完成) 43复查2取消(转诊诊断完成)
    
    private String diagnostic;//诊断
    
    
    /**
     * Accessors follow no field order; each getter returns the field as stored and each setter
     * overwrites it.
     */
    public int getReviewstate() {
		return reviewstate;
	}
	public void setReviewstate(int reviewstate) {
		this.reviewstate = reviewstate;
	}
	public String getReviewerid() {
		return reviewerid;
	}
	public void setReviewerid(String reviewerid) {
		this.reviewerid = reviewerid;
	}
	public String getReviewername() {
		return reviewername;
	}
	public void setReviewername(String reviewername) {
		this.reviewername = reviewername;
	}
	public String getReviewdate() {
		return reviewdate;
	}
	public void setReviewdate(String reviewdate) {
		this.reviewdate = reviewdate;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public String getCaseid() {
		return caseid;
	}
	public void setCaseid(String caseid) {
		this.caseid = caseid;
	}
	public String getReportid() {
		return reportid;
	}
	public void setReportid(String reportid) {
		this.reportid = reportid;
	}
	public int getCasetype() {
		return casetype;
	}
	public void setCasetype(int casetype) {
		this.casetype = casetype;
	}
	public String getCasetypename() {
		return casetypename;
	}
	public void setCasetypename(String casetypename) {
		this.casetypename = casetypename;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public long getHandleseconds() {
		return handleseconds;
	}
	public void setHandleseconds(long handleseconds) {
		this.handleseconds = handleseconds;
	}
	public String getDoctorid() {
		return doctorid;
	}
	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}
	public String getDname() {
		return dname;
	}
	public void setDname(String dname) {
		this.dname = dname;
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
	public int getBread() {
		return bread;
	}
	public void setBread(int bread) {
		this.bread = bread;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	/**
	 * The diagnosis text is stored as given, with no trimming, unlike the name setter in UserCase.
	 */
	public String getDiagnostic() {
		return diagnostic;
	}
	public void setDiagnostic(String diagnostic) {
		this.diagnostic = diagnostic;
	}
	public String getUploadtime() {
		return uploadtime;
	}
	public void setUploadtime(String uploadtime) {
		this.uploadtime = uploadtime;
	}
	public long getUploadseconds() {
		return uploadseconds;
	}
	public void setUploadseconds(long uploadseconds) {
		this.uploadseconds = uploadseconds;
	}
	public String getDownloadtime() {
		return downloadtime;
	}
	public void setDownloadtime(String downloadtime) {
		this.downloadtime = downloadtime;
	}
	public long getDownloadseconds() {
		return downloadseconds;
	}
	public void setDownloadseconds(long downloadseconds) {
		this.downloadseconds = downloadseconds;
	}
	public String getReadtime() {
		return readtime;
	}
	public void setReadtime(String readtime) {
		this.readtime = readtime;
	}

}
