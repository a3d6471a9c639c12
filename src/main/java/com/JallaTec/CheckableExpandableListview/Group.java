/*
 * Holds a titled header and the ordered list of Child entries under it. getChildren returns the
 * live list, so EListAdapter's check changes land in these same objects.
 */
package com.JallaTec.CheckableExpandableListview;

import java.util.ArrayList;

public class Group {
	private String id;
	private String title;
	private ArrayList<Child> children = new ArrayList<Child>();

	public Group(String id, String title) {
		this.id = id;
		this.title = title;
	}

	public void addChildrenItem(Child child) {
		children.add(child);
	}

	public String getTitle() {
		return this.title;
	}

	public ArrayList<Child> getChildren() {
		return this.children;
	}
}
