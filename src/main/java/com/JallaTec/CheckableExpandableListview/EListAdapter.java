/*
 * Backs an ExpandableListView of Group headers with checkable Child rows, and also acts as the
 * child click listener, so one click flips both the Child's flag and the visible box. The check
 * state lives in the Child objects shared with the caller's groups list, and the getChecked
 * methods read it back as names, indexes or ids. An index is only a position within its group, so
 * with several groups the same index stands for one child in each group.
 */
package com.JallaTec.CheckableExpandableListview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.JallaTec.Fragment.R;

import java.util.ArrayList;

/**
 * The check list of CheckboxListDialog: a check box per child, toggled by a click on the child. A
 * child's index is its position in its group.
 */
public class EListAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener {
	private Context context;
	private ArrayList<Group> groups;

	public EListAdapter(Context context, ArrayList<Group> groups) {
		this.context = context;
		this.groups = groups;
	}

	/**
	 * Checks the children whose index the list holds, and only those.
	 */
	public void setCasefromindex(ArrayList<String> casefromindex) {
		for (Group group : groups) {
			for (int i = 0; i < group.getChildren().size(); i++) {
				// Index i of every group is matched against the same list: for example, ["0","2"]
				// checks the first and third child of each group, and any child not listed is
				// unchecked.
				group.getChildren().get(i).setChecked(casefromindex.contains(String.valueOf(i)));
			}
		}
	}

	/**
	 * The checked children's names, each followed by "/", as the dialog's button title.
	 */
	public String getCheckedResult() {
		String result = "";
		for (Group group : groups) {
			for (Child child : group.getChildren()) {
				if (child.getChecked()) {
					// With children A and B checked, the result is "A/B/"; it is empty when
					// nothing is checked.
					result += child.getFullname() + "/";
				}
			}
		}
		return result;
	}

	public ArrayList<String> getCheckedIndex() {
		ArrayList<String> index = new ArrayList<String>();
		for (Group group : groups) {
			for (int i = 0; i < group.getChildren().size(); i++) {
				if (group.getChildren().get(i).getChecked()) {
					// The group is not recorded, so with two groups the list can hold "0" twice.
					index.add(String.valueOf(i));
				}
			}
		}
		return index;
	}

	/**
	 * The checked children's ids, comma separated: the search sends them as senderId.
	 */
	public String getCheckedSenderIds() {
		String result = "";
		for (Group group : groups) {
			for (Child child : group.getChildren()) {
				if (child.getChecked()) {
					// The comma goes in only before the second and later ids: ids 3 and 7 give
					// "3,7".
					result += (result.length() > 0 ? "," : "") + child.getid();
				}
			}
		}
		return result;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Child child = groups.get(groupPosition).getChildren().get(childPosition);
		child.toggle();
		((CheckBox) v.findViewById(R.id.elist_child_check)).setChecked(child.getChecked());
		// Returning true tells the list that the click is handled.
		return true;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getChildren().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChildren().get(childPosition);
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
		// Ids are positions, so they shift whenever the lists change.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.elist_group_item, null);
		}
		((TextView) convertView.findViewById(R.id.elist_group_title)).setText(groups.get(groupPosition).getTitle());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.elist_child_item, null);
		}
		Child child = groups.get(groupPosition).getChildren().get(childPosition);
		((TextView) convertView.findViewById(R.id.elist_child_name)).setText(child.getFullname());
		((CheckBox) convertView.findViewById(R.id.elist_child_check)).setChecked(child.getChecked());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// A child must be selectable for its clicks to reach onChildClick.
		return true;
	}
}
