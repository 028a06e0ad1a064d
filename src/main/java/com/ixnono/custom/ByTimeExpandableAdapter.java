/*
 * Drives an expandable list where each group is a PaiBanByTimeInfo shown as a department heading,
 * and its children are the DoctorPaibanInfo entries from that group's getDoctorList(). Group rows
 * show the department name and an expand icon. Child rows show the doctor, visit time and
 * remaining count as one text line. All data is swapped at once through setPaiBanInfos, which
 * calls notifyDataSetChanged. Row holders are stored as view tags so recycled rows reuse their
 * subview lookups.
 */
package com.ixnono.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.DoctorPaibanInfo;
import com.ixnono.entity.PaiBanByTimeInfo;

import java.util.ArrayList;
import java.util.List;

public class ByTimeExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Group list; empty until setPaiBanInfos, which stores the caller's list without copying; null
	 * is counted as zero groups.
	 */
	private List<PaiBanByTimeInfo> paiBanInfos = new ArrayList<PaiBanByTimeInfo>();
	private Context c;

	public ByTimeExpandableAdapter(Context context) {
		c = context;
	}

	public Context getActivity() {
		return c;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (paiBanInfos == null || paiBanInfos.size() == 0) {
			return null;
		} else {
			return paiBanInfos.get(groupPosition).getDoctorList()
					.get(childPosition);
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Position-based ids, consistent with hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		List<DoctorPaibanInfo> doctorDetailInfosList = paiBanInfos.get(
				groupPosition).getDoctorList();
		// A group with no doctors binds nothing and returns the incoming convertView unchanged.
		if (doctorDetailInfosList != null && doctorDetailInfosList.size() != 0) {
			DoctorPaibanInfo info = doctorDetailInfosList.get(childPosition);
			ChildViewHolder childVH;

			// A new row inflates by_time_child and makes a holder; a recycled row takes the holder
			// from its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(c).inflate(
						R.layout.by_time_child, null);
				childVH = new ChildViewHolder();
				childVH.paibanTv = (TextView) convertView
						.findViewById(R.id.doctor_paiban);

			}

			else {
				childVH = (ChildViewHolder) convertView.getTag();
			}
			DoctorPaibanInfo doctorPaibanInfo = doctorDetailInfosList
					.get(childPosition);
			String hbTime = doctorPaibanInfo.getHBTime();
			String doctor = doctorPaibanInfo.getDoctor();
			String resCount = doctorPaibanInfo.getResCount();

			// Example: doctor "X", time "09:00", count "2" gives "X-出诊时间09:00-剩余号源2".
			childVH.paibanTv.setText(doctor + "-出诊时间" + hbTime + "-剩余号源"
					+ resCount);
			convertView.setTag(childVH);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (paiBanInfos == null || paiBanInfos.size() == 0) {
			return 0;
		} else {
			// The child count comes straight from this group's doctor list size.
			return paiBanInfos.get(groupPosition).getDoctorList().size();
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return paiBanInfos == null ? null : paiBanInfos.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return paiBanInfos == null ? 0 : paiBanInfos.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		groupViewHolder groupVH;
		// 如果 convertView
		// 为空则使用传入的参数创建一个新的视图。如果不为空，则使用此参数作为要转换的视图。这是一种优化，有时可以在显示数据时加速 ListView
		if (convertView == null) {
			Log.e("tag", "positon " + groupPosition
					+ " convertView is null, new: " + convertView);
			// Group rows only bind the department name and the expand icon, so the holder caches
			// just those two views.
			convertView = LayoutInflater.from(c).inflate(
					R.layout.by_time_group, null);
			groupVH = new groupViewHolder();
			groupVH.depNameTv = (TextView) convertView
					.findViewById(R.id.dep_name);
			groupVH.expandImg = (ImageView) convertView
					.findViewById(R.id.expand);
			convertView.setTag(groupVH);
		} else {
			Log.e("tag", "positon " + groupPosition
					+ " convertView is not null, " + convertView);
			groupVH = (groupViewHolder) convertView.getTag();
		}
		groupVH.depNameTv.setText(paiBanInfos.get(groupPosition).getDeptName());
		convertView.setTag(groupVH);

		ImageView expandBtn = (ImageView) convertView.findViewById(R.id.expand);

		// The icon is first reset to unexpand so that a row recycled from an expanded group does
		// not keep the expanded image; it is switched only when this group is expanded.
		expandBtn.setImageResource(R.drawable.unexpand);
		if (isExpanded) {
			expandBtn.setImageResource(R.drawable.isexpand);
		}

		return convertView;
	}

	// 分组和子选项是否持有稳定的ID, 就是说底层数据的改变会不会影响到它们。
	@Override
	public boolean hasStableIds() {
		return false;
	}

	// 是否选中指定位置上的子元素。
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class groupViewHolder {
		public TextView depNameTv;
		public ImageView expandImg;
	}

	class ChildViewHolder {
		public TextView paibanTv;
	}

	public List<PaiBanByTimeInfo> getPaiBanInfos() {
		return paiBanInfos;
	}

	/**
	 * Replaces the whole list and refreshes; there is no per-group append in this adapter.
	 */
	public void setPaiBanInfos(List<PaiBanByTimeInfo> paiBanInfos) {
		this.paiBanInfos = paiBanInfos;
		notifyDataSetChanged();// 更新UI
	}

	public Context getC() {
		return c;
	}

	/**
	 * Changes the context used by later inflations; rows already inflated keep the views they
	 * have.
	 */
	public void setC(Context c) {
		this.c = c;
	}

}
