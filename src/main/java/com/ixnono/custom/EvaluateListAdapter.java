/*
 * Shows a user's evaluation records, each row with doctor name, satisfaction, visit day and an
 * action label whose text and color depend on the record's tag. Rows are inflated through the
 * ClickShow object and reused via a ViewHolder in the view tag. After binding, each row view goes
 * to ClickShow.Myclick with its position so the caller can attach its own handling. setInfos and
 * notifyData replace the data, addAllInfos extends it, and clearData empties it without a refresh.
 */
package com.ixnono.custom;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.activity.ClickShow;
import com.ixnono.entity.EvaluateInfo;

import java.util.ArrayList;
import java.util.List;

public class EvaluateListAdapter extends BaseAdapter {
	private List<EvaluateInfo> evaluateinfos = new ArrayList<EvaluateInfo>();
	/**
	 * Overwritten in every getView call, so it holds the content of the row bound last, which need
	 * not be the row the user taps.
	 */
	private String evaCotent;
	private String evaDesc;
	private ClickShow clickShow;

	public EvaluateListAdapter(ClickShow clickShow) {
		this.clickShow = clickShow;
	}

	/**
	 * getView calls into clickShow, which only the other constructor sets.
	 */
	public EvaluateListAdapter(List<EvaluateInfo> evaluateinfos) {
		this.evaluateinfos = evaluateinfos;
	}

	public String getEvaCotent() {
		return evaCotent;
	}

	public void setEvaCotent(String evaCotent) {
		this.evaCotent = evaCotent;
	}

	public String getEvaDesc() {
		return evaDesc;
	}

	public void setEvaDesc(String evaDesc) {
		this.evaDesc = evaDesc;
	}

	@Override
	public int getCount() {
		return evaluateinfos.size();
	}

	@Override
	public Object getItem(int position) {
		return evaluateinfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (evaluateinfos != null && evaluateinfos.size() > 0) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = clickShow.getLayoutInflater().inflate(
						R.layout.evaluateitem, null);
				holder = new ViewHolder();
				holder.doctorNameTv = (TextView) convertView
						.findViewById(R.id.doctorname);
				holder.tranFlowTv = (TextView) convertView
						.findViewById(R.id.tranflow);
				holder.timeTv = (TextView) convertView
						.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_toll_road);
				holder.evaluateTv = (TextView) convertView
						.findViewById(R.id.evaluatetv);
				holder.evaCheckTv = (TextView) convertView
						.findViewById(R.id.evachecktv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Any exception while binding is swallowed, leaving the row with whatever the recycled
			// view showed before.
			try {
				String doctorName, jiuzhenDay;
				doctorName = evaluateinfos.get(position).getDoctorName();
				evaCotent = evaluateinfos.get(position).getEvaContent();
				setEvaCotent(evaCotent);
				evaDesc = evaluateinfos.get(position).getEvaDesc();
				setEvaDesc(evaDesc);
				jiuzhenDay = evaluateinfos.get(position).getJzDay();
				evaluateinfos.get(position).getTranFlow();
				holder.doctorNameTv.setText(doctorName);
				holder.tranFlowTv.setText("满意度：" + evaDesc);
				holder.timeTv.setText("时间：" + jiuzhenDay);
				// Tag 1 shows the view label and tag 0 the evaluate label, each in its own color;
				// any other tag leaves the label from the recycled view.
				if (evaluateinfos.get(position).getTag() == 1) {
					String evaCotentTag = "查看";
					holder.evaluateTv.setTextColor(Color.parseColor("#deb977"));
					holder.evaluateTv.setText(evaCotentTag);
				} else if (evaluateinfos.get(position).getTag() == 0) {
					String evaCotentTag = "评价";
					holder.evaluateTv.setTextColor(Color.parseColor("#3ca592"));
					holder.evaluateTv.setText(evaCotentTag);
				}
			} catch (Exception e) {
			} 
			convertView.setTag(holder);
		}
		// Called for every row, so the caller's handling is attached again each time a recycled
		// view is bound to a new position.
		clickShow.Myclick(position, convertView);
		return convertView;
	}

	public List<EvaluateInfo> getInfos() {
		return evaluateinfos;
	}

	public void setInfos(List<EvaluateInfo> evaluateinfos) {
		this.evaluateinfos = evaluateinfos;
		notifyDataSetChanged();
	}

	public void notifyData(List<EvaluateInfo> evaluateinfos) {
		this.evaluateinfos = evaluateinfos;
		notifyDataSetChanged();
	}

	public void addAllInfos(List<EvaluateInfo> infos) {
		this.evaluateinfos.addAll(infos);
		notifyDataSetChanged();
	}

	public void clearData() {
		// Does not refresh the list view; the old rows stay on screen until a notify call.
		this.evaluateinfos = new ArrayList<EvaluateInfo>();
	}

	public static class ViewHolder {
		public TextView doctorNameTv;
		public TextView tranFlowTv;
		public TextView timeTv;
		public TextView evaluateTv;
		public TextView evaCheckTv;
	}

}
