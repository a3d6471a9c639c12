/*
 * Describes one case as a flat record: patient details, the image path and size, type, source and
 * state codes, sender and receiver, device, report counts and several status flags. Apart from
 * setName, which trims the name, every setter stores its argument unchanged, and no code relates
 * one field to another. Int and long fields default to 0 and strings to null until set, so an
 * unset flag reads as 0.
 */
package com.JallaTec.xmlparser;

public class UserCase {
	private String caseid;// 调阅号
	private String thirdid;// 病人id
	private String name;// 病人姓名
	private String path;// 图片路径
	/**
	 * A long, so values past the int limit of 2147483647 are held without overflow.
	 */
	private long size; // 大小
	private String description;// 病情描述
	private int casetype;// 调阅类型
	private String casetypename;// 调阅类型名称
	private int casesource;// 调阅来源
	private int casestate;// 调阅状态
	private String receiverid;// 接收者id
	private String receivername;// 接收者名称
	private String senderid;// 调阅人ID
	private String sendername;// 调阅人姓名
	/**
	 * Check time and create time are text, never parsed here, so their format is set by whoever
	 * fills the object.
	 */
	private String checktime;// 调阅时间
	private String createtime;// 创建时间 调阅语音发送时间
	private String otherparams;// 其他参数
	private String deviceid;
	private String devicename;
	private int reports;//调阅下调画面总数
	private String horgorder;//总院调阅序列号
	private String diagnostic;//调阅诊断内容
	private int caseorigin;
	private String applicationno;//申请单编号
	private String yzlb;//医嘱类别名称
	private int sex;//性别
	/**
	 * These flags are ints, so values outside the listed ones are stored as given.
	 */
	private int isreview;//0 未提交复查 1提交复查
    private int deductionstate;//是否上传成功，已扣费0 未上传 1已上传
    private int isread;//是否阅读过0未阅读 1已阅读
    /**
     * Set independently of reports; nothing here keeps it at or below that total.
     */
    private int unreadreports;//未读报告数
    /**
     * Unlike the other fields this one is capitalised, yet its accessors are getDownloadStatus and
     * setDownloadStatus, so bean tools see the property downloadStatus.
     */
    private int DownloadStatus;//下载状态 0 否 1 是 2正在下载
    /**
     * A separate string from path; no code here copies or derives one from the other.
     */
    private String localPath;
	
	
	public String getCaseid() {
		return caseid;
	}
	public void setCaseid(String caseid) {
		this.caseid = caseid;
	}
	public String getThirdid() {
		return thirdid;
	}
	public void setThirdid(String thirdid) {
		this.thirdid = thirdid;
	}
	public String getName() {
		return name;
	}
	/**
	 * Trims surrounding whitespace before storing, so "  abc " becomes "abc" and an all-space name
	 * becomes an empty string. The second test can never be false, because trim always returns a
	 * string, so the else branch runs only for null, which is stored as null.
	 */
	public void setName(String name) {
		if(name!=null&&name.trim()!=null){
		this.name = name.trim();
		}else{
			this.name=name;
		}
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
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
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
	public int getCasesource() {
		return casesource;
	}
	public void setCasesource(int casesource) {
		this.casesource = casesource;
	}
	public int getCasestate() {
		return casestate;
	}
	public void setCasestate(int casestate) {
		this.casestate = casestate;
	}
	public String getReceiverid() {
		return receiverid;
	}
	public void setReceiverid(String receiverid) {
		this.receiverid = receiverid;
	}
	public String getReceivername() {
		return receivername;
	}
	public void setReceivername(String receivername) {
		this.receivername = receivername;
	}
	public String getSenderid() {
		return senderid;
	}
	public void setSenderid(String senderid) {
		this.senderid = senderid;
	}
	
	/**
	 * Named SenderName while the field is sendername, so bean tools see the property senderName
	 * rather than sendername.
	 */
	public String getSenderName() {
		return sendername;
	}
	
	public void setSenderName(String sendername) {
		this.sendername = sendername;
	}
	public String getChecktime() {
		return checktime;
	}
	public void setChecktime(String checktime) {
		this.checktime = checktime;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getOtherparams() {
		return otherparams;
	}
	public void setOtherparams(String otherparams) {
		this.otherparams = otherparams;
	}
	public String getDeviceid() {
		return deviceid;
	}
	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
	public String getDevicename() {
		return devicename;
	}
	public void setDevicename(String devicename) {
		this.devicename = devicename;
	}
	public int getReports() {
		return reports;
	}
	public void setReports(int reports) {
		this.reports = reports;
	}
	public String getHorgorder() {
		return horgorder;
	}
	public void setHorgorder(String horgorder) {
		this.horgorder = horgorder;
	}
	public String getDiagnostic() {
		return diagnostic;
	}
	public void setDiagnostic(String diagnostic) {
		this.diagnostic = diagnostic;
	}
	public int getCaseorigin() {
		return caseorigin;
	}
	public void setCaseorigin(int caseorigin) {
		this.caseorigin = caseorigin;
	}
	
	public String getApplicationno() {
		return applicationno;
	}
	public void setApplicationno(String applicationno) {
		this.applicationno = applicationno;
	}
	public String getYzlb() {
		return yzlb;
	}
	public void setYzlb(String yzlb) {
		this.yzlb = yzlb;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getIsreview() {
		return isreview;
	}
	public void setIsreview(int isreview) {
		this.isreview = isreview;
	}
	public int getDeductionstate() {
		return deductionstate;
	}
	public void setDeductionstate(int deductionstate) {
		this.deductionstate = deductionstate;
	}
	public int getIsread() {
		return isread;
	}
	public void setIsread(int isread) {
		this.isread = isread;
	}
	public int getUnreadreports() {
		return unreadreports;
	}
	public void setUnreadreports(int unreadreports) {
		this.unreadreports = unreadreports;
	}
	
	/**
	 * Stores any int; the three values in the field comment are not enforced.
	 */
	public void setDownloadStatus(int DownloadStatus){
		this.DownloadStatus = DownloadStatus;
	}
	public int getDownloadStatus() {
		return DownloadStatus;
	}
	public String getLocalPath() {
		return localPath;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	
}
