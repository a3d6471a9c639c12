/*
 * Wraps a department list that starts empty, so the getter returns null only after the setter is
 * given null.
 */
package com.JallaTec.xmlparser;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构下属科室列表
 */
public class CliniqueListOfHospital {
	private List<Clinique> cliniqueList = new ArrayList<Clinique>();

	public List<Clinique> getCliniqueList() {
		return cliniqueList;
	}
	public void setCliniqueList(List<Clinique> cliniqueList) {
		this.cliniqueList = cliniqueList;
	}
}
