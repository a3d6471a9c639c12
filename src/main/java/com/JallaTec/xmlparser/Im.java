/*
 * Holds one instant message as ten string fields, including the case it concerns and the sender's
 * id and name. Even the time, type, direction and receipt flag are text, so callers parse them as
 * needed.
 */
package com.JallaTec.xmlparser;

/**
 * 一条即时消息(<msg>)
 */
public class Im {
	private String id;//消息序列号
	/**
	 * Direction is stored as free text; this class checks no values.
	 */
	private String msgdirection;//消息方向
	private String sendername;//发送者姓名
	private String casetype;//检查类型
	/**
	 * A string timestamp, so sorting by it compares text unless the caller parses it.
	 */
	private String sendtime;//发送时间
	private String msgtype;//消息类型
	private String caseid;//调阅号
	private String senderid;//发送者ID
	private String msgcontent;//消息内容
	/**
	 * Kept as text rather than a boolean, and null when it was never set.
	 */
	private String needack;//是否需要回执

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMsgdirection() {
		return msgdirection;
	}
	public void setMsgdirection(String msgdirection) {
		this.msgdirection = msgdirection;
	}
	public String getSendername() {
		return sendername;
	}
	public void setSendername(String sendername) {
		this.sendername = sendername;
	}
	public String getCasetype() {
		return casetype;
	}
	public void setCasetype(String casetype) {
		this.casetype = casetype;
	}
	public String getSendtime() {
		return sendtime;
	}
	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}
	public String getMsgtype() {
		return msgtype;
	}
	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}
	public String getCaseid() {
		return caseid;
	}
	public void setCaseid(String caseid) {
		this.caseid = caseid;
	}
	public String getSenderid() {
		return senderid;
	}
	public void setSenderid(String senderid) {
		this.senderid = senderid;
	}
	public String getMsgcontent() {
		return msgcontent;
	}
	public void setMsgcontent(String msgcontent) {
		this.msgcontent = msgcontent;
	}
	public String getNeedack() {
		return needack;
	}
	public void setNeedack(String needack) {
		this.needack = needack;
	}
}
