package com.ixnono.custom;

import android.content.Context;

import java.util.List;

/**
 * Rows of the drop-down list of question states: one state name per row.
 */
public class QuestionSateAdapter extends NameListAdapter<String> {

	public QuestionSateAdapter(Context context, List<String> states) {
		super(context, states);
	}

	@Override
	protected String name(String state) {
		return state;
	}
}
