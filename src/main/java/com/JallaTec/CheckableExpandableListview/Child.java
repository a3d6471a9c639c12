/*
 * Holds one selectable list entry: a display name, an optional id, and a checked flag that starts
 * false and changes through setChecked or toggle.
 */
package com.JallaTec.CheckableExpandableListview;

public class Child  {
	private String fullname;
	private String id;
	public Child(String fullname,String id){
		this.id = id;
		this.fullname = fullname;
		isChecked = false;
	}
	private String username;
	
	/**
	 * Leaves id null, so getid returns null for entries built this way.
	 */
	public Child(String fullname){
		this.fullname = fullname;
		isChecked = false;
	}
	private boolean isChecked;
	public void setChecked(boolean isChecked) {
		 this.isChecked = isChecked;
	}
	public void toggle(){
		 isChecked = !isChecked;
	}
	public boolean getChecked() {
		 return this.isChecked;
	}
	public String getid() {
		return this.id;
	}

	public String getFullname() {
		return this.fullname;
	}
	
}
