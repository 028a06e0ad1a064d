/*
 * Shows a list of evaluation entries, one row per item with its time, satisfaction level and
 * content text. Rows are inflated once and then reused through a ViewHolder kept in the view tag.
 * Callers replace or extend the data through setAllEvas and addAllEvas, which refresh the list;
 * clearData swaps in an empty list without refreshing.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.EvaListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有医生评价列表的适配器
 */
public class EvaluateForAllDoctorsListAdapter extends BaseAdapter {
	private Context mContext;
	private List<EvaListInfo> evaListInfos = new ArrayList<EvaListInfo>();

	public EvaluateForAllDoctorsListAdapter(Context mContext) {
		this.mContext = mContext;

	}

	/**
	 * getView inflates rows through mContext, which only the Context constructor sets.
	 */
	public EvaluateForAllDoctorsListAdapter(List<EvaListInfo> evaListInfos) {
		this.evaListInfos = evaListInfos;
	}

	@Override
	public int getCount() {
		return evaListInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return evaListInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With an empty list nothing is bound and the passed view is returned as it came in.
		if (evaListInfos != null && evaListInfos.size() > 0) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.evaforallitem, null);
				viewHolder = new ViewHolder();
				viewHolder.evaTimeTv = (TextView) convertView
						.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_toll_road);
				viewHolder.evaDescTv = (TextView) convertView
						.findViewById(R.id.desc);
				viewHolder.evaContentTv = (TextView) convertView
						.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_waiting_delete_data);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Every field is rewritten on each call, because a recycled row still shows the
			// previous item's text.
			viewHolder.evaTimeTv.setText(evaListInfos.get(position)
					.getEvaTime());
			viewHolder.evaContentTv.setText("评价内容："
					+ (evaListInfos.get(position).getEvaContent()));
			viewHolder.evaDescTv.setText("满意程度："
					+ (evaListInfos.get(position).getEvaDesc()));
		}
		return convertView;
	}

	class ViewHolder {
		public TextView evaTimeTv;
		public TextView evaContentTv;
		public TextView evaDescTv;
	}

	/**
	 * 清空数据
	 */
	public void clearData() {
		// Does not notify the list view; call setAllEvas or notifyDataSetChanged afterwards to
		// refresh the rows.
		this.evaListInfos = new ArrayList<EvaListInfo>();
	}

	public List<EvaListInfo> getAllEvas() {
		return evaListInfos;
	}

	public void setAllEvas(List<EvaListInfo> evaListInfos) {
		// Keeps the caller's list by reference, so a later addAllEvas also adds to that same list.
		this.evaListInfos = evaListInfos;
		notifyDataSetChanged();
	}

	public void addAllEvas(List<EvaListInfo> evaListInfos) {
		this.evaListInfos.addAll(evaListInfos);
		notifyDataSetChanged();
	}

}
