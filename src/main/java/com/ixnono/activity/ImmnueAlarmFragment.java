/*
 * Shows two lists of immune alarm entries taken from one JSON string that arrives through the
 * constructor or, after re-creation, from the saved state bundle. onCreateView first restores that
 * string, then calls getData to parse the "bookList" and "uninocList" arrays into entity lists.
 * Each list then either gets its own adapter and is shown, or is hidden in favour of its
 * placeholder text view. onSaveInstanceState writes the same string back so the next onCreateView
 * can repeat the parse.
 */
package com.ixnono.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.ImmuneAlarmAdapter;
import com.ixnono.entity.ImmuneAlaram;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImmnueAlarmFragment extends Fragment {
	private ListView bookLv, uninocLv;
	private ImmuneAlarmAdapter bookAdpaAdapter, uninocAdpaAdapter;
	private List<ImmuneAlaram> bookList = null, uninocList = null; // 适配器中使用的数据集
	private View rootView;
	private TextView bookTv, uninocTv;
	private String result;
	public ImmnueAlarmFragment() {
	}
	public ImmnueAlarmFragment(String result) {
		this.result = result;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.immnue_alarm_layout, null);
		// When the fragment is re-created through the no-argument constructor, result is only
		// available from the bundle, so this restore must run before getData.
		if(savedInstanceState != null)
			result = savedInstanceState.getString("result");
		bookLv = (ListView)rootView.findViewById(R.id.book_list);
		uninocLv = (ListView)rootView.findViewById(R.id.uninoc_list);
		// Each ListView gets its own inflated divider footer, because one view instance cannot be
		// attached to two parents.
		View footerView = inflater.inflate(R.layout.line_divider_layout,null);
		bookLv.addFooterView(footerView);
		View uninocFooterView = inflater.inflate(R.layout.line_divider_layout,null);
		uninocLv.addFooterView(uninocFooterView);
		
		bookTv = (TextView)rootView.findViewById(R.id.book_tv);
		uninocTv = (TextView)rootView.findViewById(R.id.uninoc_tv);
		getData();
		// Gson may leave either list null, so null and empty are both treated as nothing to show
		// and switch to the placeholder text.
		if(bookList != null && bookList.size() > 0) {
		   bookAdpaAdapter = new ImmuneAlarmAdapter(getActivity(), bookList, false);
		   bookLv.setAdapter(bookAdpaAdapter);
		   bookTv.setVisibility(View.GONE);
		   bookLv.setVisibility(View.VISIBLE);
		} else {
			bookTv.setVisibility(View.VISIBLE);
			bookLv.setVisibility(View.GONE);	
		}
		if(uninocList != null && uninocList.size() > 0) {
			uninocAdpaAdapter = new ImmuneAlarmAdapter(getActivity(), uninocList,true);
			uninocLv.setAdapter(uninocAdpaAdapter);
			uninocLv.setVisibility(View.VISIBLE);
			uninocTv.setVisibility(View.GONE);
		} else {
			uninocLv.setVisibility(View.GONE);
			uninocTv.setVisibility(View.VISIBLE);	
		}
		return rootView;
	}
	public void getData() {
		String childStr = new String();
		
		// Both lists stay null when result is empty, which sends onCreateView into its placeholder
		// branches.
		if(!result.equals("")) {
			try {
				JSONObject childJsonObject = new JSONObject(result);
				// If the key is missing, the exception is only logged and childStr keeps its
				// previous value for the Gson call below.
				childStr = childJsonObject.getString("bookList");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Gson gson = new Gson();
			bookList= gson.fromJson(childStr, new TypeToken<List<ImmuneAlaram>>() {}.getType());
			// Resetting here keeps a failed "uninocList" lookup from re-parsing the bookList text
			// as the second list.
			childStr = new String();
			try {
				JSONObject childJsonObject = new JSONObject(result);
				childStr = childJsonObject.getString("uninocList");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			uninocList = gson.fromJson(childStr, new TypeToken<List<ImmuneAlaram>>() {}.getType());		      
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("result", result);
		super.onSaveInstanceState(outState);
	}
}
