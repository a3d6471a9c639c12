/*
 * A plain data holder for one chat message, with getters and setters and no logic.
 * ChatMsgViewAdapter reads its direction to pick a row layout, and its time, sender name and text
 * to fill that row.
 */
package com.JallaTec.Chat;

/**
 * 一条聊天消息, 也用作消息列表中一个联系人的最后一条消息
 */
public class ChatMessage {
	private String contact_no;//联系人ID
	private String contact_name;//联系人姓名
	private String contact_type;//消息类型
	private int unread_msg;//未读数
	/**
	 * Held as text and shown as given; nothing here parses or orders it.
	 */
	private String last_update_time;//时间
	private String messages;//消息内容
	/**
	 * Only 1 is treated as sent by ChatMsgViewAdapter; any other value, including the default 0 of
	 * a new object, is shown as received.
	 */
	private int direction;//0收到 1发出
	private String sendername;//发送者姓名
	private String msgId;//消息序列号

	public String getContact_no() {
		return contact_no;
	}
	public void setContact_no(String contact_no) {
		this.contact_no = contact_no;
	}
	public String getContact_name() {
		return contact_name;
	}
	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}
	public String getContact_type() {
		return contact_type;
	}
	public void setContact_type(String contact_type) {
		this.contact_type = contact_type;
	}
	public int getUnread_msg() {
		return unread_msg;
	}
	public void setUnread_msg(int unread_msg) {
		this.unread_msg = unread_msg;
	}
	public String getLast_update_time() {
		return last_update_time;
	}
	public void setLast_update_time(String last_update_time) {
		this.last_update_time = last_update_time;
	}
	public String getMessages() {
		return messages;
	}
	public void setMessages(String messages) {
		this.messages = messages;
	}
	public int getDirection() {
		return direction;
	}
	public void setDirection(int direction) {
		this.direction = direction;
	}
	public String getSendername() {
		return sendername;
	}
	public void setSendername(String sendername) {
		this.sendername = sendername;
	}
	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
}
