/*
 * Feeds an expandable list from CreditsGroupEntity groups, each holding GradeDetailInfo children.
 * Group rows show the group name. Child rows show the entry type, the signed points and the time
 * part of the timestamp. setListData replaces the whole list, clearData empties the current one,
 * and no child row can be selected.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixnono.entity.CreditsGroupEntity;
import com.ixnono.entity.GradeDetailInfo;
import com.zenmeto.yijianhui.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The credit record grouped by day: a group row per day, and under it one row per entry with
 * its type, its points and its time of day.
 */
public class CreditsExpandAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<CreditsGroupEntity> groups = new ArrayList<CreditsGroupEntity>();

	public CreditsExpandAdapter(Context context) {
		this.context = context;
	}

	public void clearData() {
		groups.clear();
		notifyDataSetChanged();
	}

	public void setListData(List<CreditsGroupEntity> list) {
		// This keeps the caller's list itself, so a later clearData empties that same list.
		groups = list;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group needs a non-null child list, because this count and the child lookups read
		// it directly.
		return groups.get(groupPosition).getChildList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChildList().get(childPosition);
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
		// Ids are positions, so they change whenever the data is replaced.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gredit_group_item,
					parent, false);
		}
		((TextView) convertView.findViewById(R.id.group_name)).setText(groups.get(groupPosition)
				.getGroupName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gredit_child_item,
					parent, false);
		}
		// Points above zero get a leading plus, so 5 shows "+5". Negative points keep their own
		// minus, so -3 shows "-3", and zero shows "0".
		GradeDetailInfo info = groups.get(groupPosition).getChildList().get(childPosition);
		((TextView) convertView.findViewById(R.id.type_tv)).setText(info.getTypeName());
		((TextView) convertView.findViewById(R.id.num)).setText(
				(info.getGrade() > 0 ? "+" : "") + info.getGrade());
		// outsys_tm is "yyyy-MM-dd HH:mm:ss"; the day is the group, so only the time is shown
		String tm = info.getOutsys_tm();
		((TextView) convertView.findViewById(R.id.time_tv)).setText(
				tm.length() > 11 ? tm.substring(11) : tm);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are for display only, so a tap on an entry selects nothing.
		return false;
	}
}
