/*
 * Pairs a contact number with an int count through plain setters and getters; it holds no other
 * logic.
 */
package com.JallaTec.Chat;

public class UnreadMsgInfo {
	String  contact_no;
	     int  number;
	public void Setcontat_no(String  contact_no){
		this.contact_no = contact_no;
	}
	public void Setunread_number(int number){
		this.number = number;
	}
	public String getcontat_no(){
		return this.contact_no;
	}
	public int  getnumber(){
		return this.number;
	}

}
