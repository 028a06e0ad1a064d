/*
 * Shows a numbered list of caution texts taken from the "tabuList" array of a JSON string supplied
 * to the constructor or restored from saved state. getData parses that array into TabuInfo
 * objects, and onCreateView joins their contents into one text view. The same string is saved
 * again in onSaveInstanceState for re-creation.
 */
package com.ixnono.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixnono.entity.TabuInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImmnueCautionFragment extends Fragment {
	private View rootView;
	private TextView textView;
	private String  result;
	private List<TabuInfo> myCautions = new ArrayList<TabuInfo>();
	 public ImmnueCautionFragment() {
	 }
	 public ImmnueCautionFragment(String result) {
		this.result = result;
	 }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.immnuecation_layout, null);
		setTitle("免疫提醒");
		if(savedInstanceState != null)
			result = savedInstanceState.getString("result");
		getData();
		String data = new String();
		textView = (TextView)rootView.findViewById(R.id.immnuecation_tv);
		// The null check covers Gson returning null for the parsed text.
		if(myCautions != null && myCautions.size() > 0) {
			for(int i = 0 ; i < myCautions.size(); i++) {
				// Entries are numbered from 1; two items give "1、first\n2、second\n".
				data +=  (i+1) + "、" + myCautions.get(i).getContent();
				data += '\n';
			}
			textView.setText(data);
		} else {
			textView.setText("没有数据 ");
		}
		return rootView;
	}
	public void setTitle(String title) {
	}
	public void getData() {
	  String childStr = new String();
	  if(!result.equals("")) {
		  try {
			JSONObject childJsonObject = new JSONObject(result);
			childStr = childJsonObject.getString("tabuList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		  try {
				Gson gson = new Gson();
			    myCautions= gson.fromJson(childStr, new TypeToken<List<TabuInfo>>() {}.getType());	
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			// Malformed JSON falls back to an empty list, so the view shows its no-data message
			// instead of failing.
			myCautions = new ArrayList<TabuInfo>();
		}
	  }
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("result", result);
		super.onSaveInstanceState(outState);
	}
}
