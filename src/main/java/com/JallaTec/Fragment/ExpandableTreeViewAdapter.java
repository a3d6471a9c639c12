/*
 * Shows hospitals as expandable groups with their doctors as child rows, indents each level and
 * highlights one chosen doctor. The caller owns both lists and chooses the selection through
 * setSelectgroup and setSelectitem. After changing any of these, the caller must call
 * notifyDataSetChanged for the rows to redraw.
 */
package com.JallaTec.Fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.JallaTec.xmlparser.DoctorInfo;
import com.JallaTec.xmlparser.Hospital;

import java.util.ArrayList;
import java.util.List;

/**
 * The group's hospitals, each with its doctors as children. It reads the caller's lists directly:
 * childs.get(i) holds the doctors of groups.get(i), and a hospital whose doctors are not fetched
 * yet has no children.
 */
public class ExpandableTreeViewAdapter extends BaseExpandableListAdapter {
	Context context;
	/**
	 * Indent step in dp: hospitals sit two steps in (past the group indicator), doctors three.
	 */
	private int m_paddingLeft;
	private List<Hospital> m_groups;
	/**
	 * Parallel to m_groups by index, and may be shorter; hospitals past its end show no doctors.
	 */
	private List<ArrayList<DoctorInfo>> m_childs;
	/**
	 * -1 means no child is highlighted, as in MybaseAdapter.
	 */
	private int m_selectGroup = -1;
	/**
	 * Child index within m_selectGroup; a row is highlighted only when both match.
	 */
	private int m_selectItem = -1;

	public ExpandableTreeViewAdapter(Context context, int paddingLeft,
			List<Hospital> groups, List<ArrayList<DoctorInfo>> childs) {
		this.context = context;
		this.m_paddingLeft = paddingLeft;
		this.m_groups = groups;
		this.m_childs = childs;
	}

	public void setSelectgroup(int selectGroup) {
		this.m_selectGroup = selectGroup;
	}

	public void setSelectitem(int selectItem) {
		this.m_selectItem = selectItem;
	}

	@Override
	public int getGroupCount() {
		return m_groups == null ? 0 : m_groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null or short childs list gives zero children instead of an index error.
		if (m_childs == null || groupPosition >= m_childs.size()) {
			return 0;
		}
		return m_childs.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return m_groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return m_childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Positions serve as ids, so they shift when the lists change.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// A child must be selectable for its clicks to reach the list's child click listener.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.transpond_tree_group, null);
		}
		TextView hospitalName = (TextView) convertView.findViewById(R.id.tree_group_name);
		hospitalName.setText(((Hospital) getGroup(groupPosition)).getName());
		// Only the left padding changes; the layout's other paddings are kept.
		hospitalName.setPadding(indent(2), hospitalName.getPaddingTop(),
				hospitalName.getPaddingRight(), hospitalName.getPaddingBottom());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.transpondlistadapter, null);
		}
		TextView doctorName = (TextView) convertView.findViewById(R.id.Text_doctorname);
		doctorName.setText(((DoctorInfo) getChild(groupPosition, childPosition)).getName());
		doctorName.setPadding(indent(3), doctorName.getPaddingTop(),
				doctorName.getPaddingRight(), doctorName.getPaddingBottom());
		// Both branches set the colours because a recycled row keeps those of the row it showed.
		if (groupPosition == m_selectGroup && childPosition == m_selectItem) {
			convertView.setBackgroundColor(Color.parseColor("#EC7141"));
			doctorName.setTextColor(Color.WHITE);
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
			doctorName.setTextColor(Color.parseColor("#676767"));
		}
		return convertView;
	}

	private int indent(int steps) {
		// Converts dp steps to pixels using the screen density, truncated: a padding of 10 at
		// density 1.5 gives 30 px for hospitals and 45 px for doctors.
		return (int) (steps * m_paddingLeft * context.getResources().getDisplayMetrics().density);
	}
}
