/*
 * Shows a full-width popup holding a list. Each constructor inflates the given layout, binds the
 * adapter and item listener to listView_area, then calls initPopWindow to configure the window.
 * The constructors differ only in adapter type and in how they obtain the inflater, and the layout
 * must contain listView_area and popup_layout. Item clicks go only to the caller's listener, which
 * must dismiss the window itself if needed.
 */
package com.ixnono.Dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.custom.AreaAdapter;
import com.ixnono.custom.DepartmentAdapter;
import com.ixnono.custom.DicDataAdapter;
import com.ixnono.custom.QuestionSateAdapter;

/**
 * 自定义PopupWindow
 */
public class SelectPicPopupWindow extends PopupWindow {

	public View mMenuView;
	private ListView listview;

	public SelectPicPopupWindow(Context context, AreaAdapter adapter,
			int IdLayout, AdapterView.OnItemClickListener onitemclick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(IdLayout, null);
		listview = (ListView) mMenuView.findViewById(R.id.listView_area);
		listview.setOnItemClickListener(onitemclick);
		listview.setAdapter(adapter);
		initPopWindow();
	}

	/**
	 * Same as the first constructor, except the inflater comes from the "layout_inflater" service
	 * name and PopupWindow gets no context.
	 */
	public SelectPicPopupWindow(Context context, QuestionSateAdapter adapter,
			int IdLayout, AdapterView.OnItemClickListener onitemclick) {
		mMenuView = ((LayoutInflater) context
				.getSystemService("layout_inflater")).inflate(IdLayout, null);
		listview = (ListView) mMenuView.findViewById(R.id.listView_area);
		listview.setOnItemClickListener(onitemclick);
		listview.setAdapter(adapter);
		initPopWindow();
	}
	
	public SelectPicPopupWindow(Context context, DepartmentAdapter adapter,
			int IdLayout, AdapterView.OnItemClickListener onitemclick) {
		mMenuView = ((LayoutInflater) context
				.getSystemService("layout_inflater")).inflate(IdLayout, null);
		listview = (ListView) mMenuView.findViewById(R.id.listView_area);
		listview.setOnItemClickListener(onitemclick);
		listview.setAdapter(adapter);
		initPopWindow();
	}
	
	public SelectPicPopupWindow(Context context, DicDataAdapter adapter,
			int IdLayout, AdapterView.OnItemClickListener onitemclick) {
		mMenuView = ((LayoutInflater) context
				.getSystemService("layout_inflater")).inflate(IdLayout, null);
		listview = (ListView) mMenuView.findViewById(R.id.listView_area);
		listview.setOnItemClickListener(onitemclick);
		listview.setAdapter(adapter);
		initPopWindow();
	}

	@SuppressWarnings("deprecation")
	private void initPopWindow() {
		this.setContentView(mMenuView);
		// 设置PopupWindow的宽高
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置点击隐藏
		this.setFocusable(true);
		// 实例化一个颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// mMenuView添加onTouchListener监听判断获取触屏位置
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			// A lift (ACTION_UP) above the top of popup_layout, measured in mMenuView coordinates,
			// dismisses the window. Returning true consumes every touch that reaches the root.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.popup_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

}
