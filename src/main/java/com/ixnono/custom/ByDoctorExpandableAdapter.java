/*
 * Drives an expandable list where each group is a DoctorInfo (one doctor) and its children are the
 * DoctorPaibanInfo schedule entries returned by that doctor's getData(). Group rows show the
 * doctor and department names, plus either a progress bar or an expand icon depending on the
 * doctor's isShowPorgress flag. Child rows show one joined line of department, date, time and
 * remaining count. The data is replaced as a whole through setDoctorDatas or grown one group at a
 * time through updateChildDatas, and both call notifyDataSetChanged so the list asks again for
 * counts and views. Row holders are kept as view tags so recycled rows skip the findViewById
 * lookups.
 */
package com.ixnono.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.DoctorInfo;
import com.ixnono.entity.DoctorPaibanInfo;

import java.util.ArrayList;
import java.util.List;

public class ByDoctorExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Group list; it starts empty so counts are 0 before setDoctorDatas runs. The setter stores
	 * the caller's list itself, and a null list is treated as empty by the count methods.
	 */
	private List<DoctorInfo> doctorInfos = new ArrayList<DoctorInfo>();

	private Context c;

	public ByDoctorExpandableAdapter(Context context) {
		c = context;
	}

	public Context getActivity() {
		return c;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (doctorInfos == null || doctorInfos.size() == 0) {
			return null;
		} else {
			return doctorInfos.get(groupPosition).getData().get(childPosition);
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, which matches hasStableIds returning false: after data changes
		// the same id can refer to a different schedule.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		List<DoctorPaibanInfo> doctorDetailInfosList = doctorInfos.get(
				groupPosition).getData();
		// When the group has no schedules, nothing is inflated or bound and the convertView passed
		// in is returned as it is.
		if (doctorDetailInfosList != null && doctorDetailInfosList.size() != 0) {
			ChildViewHolder childVH;

			// A new row inflates doctor_child and builds a holder; a recycled row reuses the
			// holder stored in its tag below.
			if (convertView == null) {
				convertView = LayoutInflater.from(c).inflate(
						R.layout.doctor_child, null);
				childVH = new ChildViewHolder();
				childVH.doctorPaibanTv = (TextView) convertView
						.findViewById(R.id.doctor_paiban);
			}

			else {
				childVH = (ChildViewHolder) convertView.getTag();
			}
			DoctorPaibanInfo info = (DoctorPaibanInfo) doctorInfos.get(
					groupPosition).getData().get(childPosition);
			String hbTime = info.getHBTime();
			String pbTime = info.getDate();
			String resCount = info.getResCount();
			String depName = info.getDeptName();
			// Example: department "Surgery", date "Mon", time "AM", count "5" gives
			// "Surgery-MonAM-剩余号源5"; date and time are joined with no separator.
			childVH.doctorPaibanTv.setText(depName + "-" + pbTime + hbTime
					+ "-" + "剩余号源" + resCount);
			convertView.setTag(childVH);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (doctorInfos == null || doctorInfos.size() == 0) {
			return 0;
		} else {
			// Equals the size of this group's getData list, which grows when updateChildDatas
			// appends to it.
			return doctorInfos.get(groupPosition).getData().size();
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return doctorInfos == null ? null : doctorInfos.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return doctorInfos == null ? 0 : doctorInfos.size();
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
			convertView = LayoutInflater.from(c).inflate(R.layout.doctor_group,
					null);
			groupVH = new groupViewHolder();
			groupVH.doctorNameTv = (TextView) convertView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_sdcard_status_invalid);
			groupVH.depNameTv = (TextView) convertView
					.findViewById(R.id.dep_name);
			groupVH.expandImg = (ImageView) convertView
					.findViewById(R.id.expand);
			groupVH.myProgressBar = (ProgressBar) convertView
					.findViewById(R.id.myprogress2);
			// Storing the holder here is what lets the recycled branch below read it back with
			// getTag.
			convertView.setTag(groupVH);
		} else {
			Log.e("tag", "positon " + groupPosition
					+ " convertView is not null, " + convertView);
			groupVH = (groupViewHolder) convertView.getTag();
		}
		Log.e("doctorinfo", doctorInfos.get(groupPosition).getDoctorName());
		groupVH.doctorNameTv.setText(doctorInfos.get(groupPosition)
				.getDoctorName());
		groupVH.depNameTv.setText(doctorInfos.get(groupPosition).getDeptName());
		Log.e("name", doctorInfos.get(groupPosition).getDoctorName());
		convertView.setTag(groupVH);

		// The expand icon is looked up from the row again on each bind rather than taken from the
		// holder's expandImg.
		ImageView expandBtn = (ImageView) convertView.findViewById(R.id.expand);
		// While the group is loading, the spinner replaces the icon. Once loading is done, the
		// icon shows isexpand only if the group has at least one schedule and is expanded; in
		// every other case it shows unexpand.
		if (!doctorInfos.get(groupPosition).isShowPorgress()) {
			groupVH.myProgressBar.setVisibility(View.GONE);
			expandBtn.setVisibility(View.VISIBLE);
			if (doctorInfos.get(groupPosition).getData().size() > 0) {// 表明有排班,可以展开
				expandBtn.setImageResource(R.drawable.unexpand);
				if (isExpanded) {
					expandBtn.setImageResource(R.drawable.isexpand);
				}
			} else {// 表明没有排班
				expandBtn.setImageResource(R.drawable.unexpand);
			}
		} else {
			groupVH.myProgressBar.setVisibility(View.VISIBLE);
			expandBtn.setVisibility(View.GONE);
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

	/**
	 * Caches the group row's subviews so they are looked up once per inflated row.
	 */
	class groupViewHolder {
		public TextView doctorNameTv;
		public TextView depNameTv;
		public ImageView expandImg;
		public ProgressBar myProgressBar;
	}

	class ChildViewHolder {
		public TextView doctorPaibanTv;
	}

	/**
	 * Returns the live list, so caller edits change the adapter but only show after a notify.
	 */
	public List<DoctorInfo> getDoctorDatas() {
		return doctorInfos;
	}

	public void setDoctorDatas(List<DoctorInfo> doctorInfos) {
		this.doctorInfos = doctorInfos;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the group's existing schedule list instead of replacing it, so passing the same
	 * entries twice shows them twice. The group must exist and its getData list must be non-null.
	 */
	public void updateChildDatas(int groupPosition,
			List<DoctorPaibanInfo> doctorPaibanInfos) {
		doctorInfos.get(groupPosition).getData().addAll(doctorPaibanInfos);

		notifyDataSetChanged();
	}

}
