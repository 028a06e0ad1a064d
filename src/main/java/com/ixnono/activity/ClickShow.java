package com.ixnono.activity;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Click callback from a list host that also supplies its LayoutInflater.
 */
public interface ClickShow {
	
	/**
	 * 点击监听接口回调
	 * @param position 点击的位置
	 * @param v  点击获取的view
	 */
	public void Myclick(int position, View v);

	/**
	 * 获取LayoutInflater
	 */
	public LayoutInflater getLayoutInflater();
}
