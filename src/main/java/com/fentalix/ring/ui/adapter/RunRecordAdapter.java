/*
 * Lists run records, one row per record, showing the start date, a duration text built from the
 * record's end time plus a localized minutes suffix, and the raw distance value. Rows are
 * recycled: each inflated row keeps a holder with its text views in its tag, so recycled rows skip
 * the view lookups.
 */
package com.fentalix.ring.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.fentalix.ring.db.model.RunRecord;
import com.fentalix.ring.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RunRecordAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    private List<RunRecord> mRecords = null;
    DecimalFormat mFormat;
    

    /**
     * A null list becomes an empty one, so getCount and getView never dereference null. A non-null
     * list is stored as is, not copied.
     */
    public RunRecordAdapter(Context context, List<RunRecord> records) {
	mInflater = LayoutInflater.from(context);
	mRecords = records == null ? new ArrayList<RunRecord>() : records;
	 mFormat = new DecimalFormat("###,###,###,##0.00"); 
    }

    @Override
    public int getCount() {
	return mRecords.size();
    }

    @Override
    public Object getItem(int position) {
	return mRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
	// The position doubles as the row id, so ids follow list order rather than the record itself.
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder holder = null;
	// No recycled row was offered, so a new one is inflated and its four text views are looked up
	// once and cached in a holder. A recycled row returns the same holder from getTag.
	if (convertView == null) {
	    holder = new ViewHolder();
	    convertView = mInflater.inflate(R.layout.run_record_item, null);
	    holder.txtStartDate = (TextView) convertView.findViewById(R.id.txt_run_start_time);
	    holder.txtCalory = (TextView) convertView.findViewById(R.id.txt_run_calory_value);
	    holder.txtDistance = (TextView) convertView.findViewById(R.id.txt_run_distance_value);
	    holder.txtTimeDuration = (TextView) convertView.findViewById(R.id.txt_run_time_duration);

	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}
	RunRecord tempRecord = mRecords.get(position);
	holder.txtStartDate.setText(StringUtils.formatDate1(tempRecord.getStartTime()));
	holder.txtCalory.setText("0");
        long duration = tempRecord.getEndTime();
        String timeDur = StringUtils.longToDate(duration, StringUtils.STRING_mm_ss);
        timeDur += StringUtils.getString(R.string.min);
        holder.txtTimeDuration.setText(timeDur);

	double disValue = tempRecord.getDistance();
	holder.txtDistance.setText("" + disValue);
	return convertView;
    }

    /**
     * Row view cache. It is filled only when a row is first inflated and is reused for every later
     * record shown in that row.
     */
    class ViewHolder {
	TextView txtStartDate;
	TextView txtTimeDuration;
	TextView txtDistance;
	TextView txtCalory;
    }
}
