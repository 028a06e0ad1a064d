package com.ixnono.custom;

import android.content.Context;

import com.ixnono.entity.DepartmentInfo;

import java.util.List;

/**
 * Rows of the drop-down department list of the doctor search: one name per row.
 */
public class DepartmentAdapter extends NameListAdapter<DepartmentInfo> {

	public DepartmentAdapter(Context context, List<DepartmentInfo> list) {
		super(context, list);
	}

	@Override
	protected String name(DepartmentInfo item) {
		return item.getName();
	}
}
