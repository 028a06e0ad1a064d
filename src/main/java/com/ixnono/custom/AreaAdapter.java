package com.ixnono.custom;

import android.content.Context;

import com.ixnono.entity.AreaInfo;

import java.util.List;

/**
 * Rows of the drop-down community list of the doctor search: one name per row.
 */
public class AreaAdapter extends NameListAdapter<AreaInfo> {

	public AreaAdapter(Context context, List<AreaInfo> list) {
		super(context, list);
	}

	@Override
	protected String name(AreaInfo item) {
		return item.getAreaName();
	}
}
