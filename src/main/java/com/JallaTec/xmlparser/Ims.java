/*
 * Holds a list of Im objects, created empty by the constructor rather than left null.
 */
package com.JallaTec.xmlparser;

import java.util.ArrayList;

public class Ims {
	private ArrayList<Im> imlist;

	public ArrayList<Im> getImlist() {
		return imlist;
	}

	public void setImlist(ArrayList<Im> imlist) {
		this.imlist = imlist;
	}
	
	public Ims(){
		imlist=new ArrayList<Im>();
	}
}
