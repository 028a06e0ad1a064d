/*
 * Inflates fragment_entry for the last guide page and makes the whole page one tap target that
 * calls entryApp on the host activity.
 */
package com.fentalix.ring.GuideShow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenmeto.yijianhui.activity.R;

/**
 * Last page of MobiGuide: tapping it enters the app.
 */
public class EntryFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_entry, container, false);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MobiGuide) getActivity()).entryApp();
			}
		});
		return view;
	}
}
