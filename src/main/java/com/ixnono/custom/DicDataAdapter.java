package com.ixnono.custom;

import android.content.Context;

import com.ixnono.entity.DicData;

import java.util.List;

/**
 * Rows of the drop-down list of dictionary entries, such as family relations: one name per row.
 */
public class DicDataAdapter extends NameListAdapter<DicData> {

	public DicDataAdapter(Context context, List<DicData> list) {
		super(context, list);
	}

	@Override
	protected String name(DicData item) {
		return item.getCnName();
	}
}
