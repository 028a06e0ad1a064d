/*
 * Base fragment that fixes the setup order for subclasses. onCreateView stores the layout returned
 * by SetContentView in the shared view field, then calls initializeViews and then initializeData,
 * so both can look up child views through that field. ShowToast shows a long toast on the host
 * activity.
 */
package com.ixnono.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class BaseHealthFragment extends Fragment implements View.OnClickListener {
	protected View view; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = SetContentView(inflater, container, savedInstanceState);
		initializeViews();
		initializeData();
		return view;
	}
	
	/**
	 * 设置Fragment布局文件
	 */
	protected abstract View SetContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
	/**
	 * 初始化组建
	 */
	protected abstract void initializeViews();
	/**
	 * 初始化数据
	 */
	protected abstract void initializeData();

	
	public void ShowToast(String info) {
		Toast.makeText(getActivity(), info, Toast.LENGTH_LONG).show();
	}
}
