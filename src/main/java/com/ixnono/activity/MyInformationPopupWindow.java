/*
 * Builds a bottom popup that shows a one-line summary of an area or organisation above four
 * route-style buttons and a detail area that starts hidden. The constructor gives all five
 * clickable areas the same caller-supplied listener, so that listener has to tell them apart by
 * view. The showInformation and changeInformation methods rewrite the same text view, looking it
 * up each time inside mMenuView. The accessors only swap field references and never re-register
 * listeners.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.AreaMapInfo;
import com.ixnono.entity.OrgInfo;

public class MyInformationPopupWindow extends PopupWindow implements  View.OnTouchListener{
	private View mMenuView;
	private RelativeLayout firstLayout;
	private LinearLayout carBtn;
	private LinearLayout walkBtn;
	private LinearLayout busBtn;
	private LinearLayout naviBtn;
	private LinearLayout detailImag;
	private TextView detailTv;
	/**
	 * The detail area is hidden here and must be made visible by a caller through getDetailImag.
	 */
	public MyInformationPopupWindow(Activity context,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView=inflater.inflate(R.layout.myinformation_popup_window, null);
		carBtn=(LinearLayout)mMenuView.findViewById(R.id.carBtn);
		walkBtn=(LinearLayout)mMenuView.findViewById(R.id.walkBtn);
		busBtn=(LinearLayout)mMenuView.findViewById(R.id.busBtn);
		naviBtn=(LinearLayout)mMenuView.findViewById(R.id.naviBtn);
		detailImag=(LinearLayout)mMenuView.findViewById(R.id.right_navagation_id);
		detailTv=(TextView)detailImag.findViewById(R.id.textView5);
		setContentView(mMenuView);
		detailImag.setVisibility(View.GONE);
		carBtn.setOnClickListener(itemsOnClick);
		walkBtn.setOnClickListener(itemsOnClick);
		busBtn.setOnClickListener(itemsOnClick);
		naviBtn.setOnClickListener(itemsOnClick);
		detailImag.setOnClickListener(itemsOnClick);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setAnimationStyle(R.style.AnimBottom);
		// A non-null background lets PopupWindow handle touches outside the popup on older
		// platform versions.
		this.setBackgroundDrawable(new BitmapDrawable());
	}

	public void HiddeInformation() {
		    dismiss();
}

	/**
	 * Needs a non-null getOrgInfos() whenever myInfo is non-null. Example: an area holding 3
	 * OrgInfo entries shows its name followed by the count 3; a null area shows the fallback
	 * message.
	 */
	public void showInformation(AreaMapInfo myInfo) {
		String text=null;
		if (myInfo!=null) {
			 int size=myInfo.getOrgInfos().size();
			 Log.e("text", myInfo.getAreaName());
			 text=new String(myInfo.getAreaName()+"共有"+size+"个就医机构");
			 TextView listText = (TextView) mMenuView.findViewById(R.id.mytext);
			 listText.setText(text);
		}
		else {
			TextView listText = (TextView) mMenuView.findViewById(R.id.mytext);
			listText.setText("没获取到信息");
		}
	}

	public void showInformation() {
			TextView listText = (TextView) mMenuView.findViewById(R.id.mytext);
			listText.setText("没获取到信息");
	}

	/**
	 * myArea must not be null, because its area name is read without a check.
	 */
	public void changeInformation(OrgInfo myArea) {
			TextView listText = (TextView) mMenuView.findViewById(R.id.mytext);
			listText.setText(myArea.getAreaName());
	}
    
	/**
	 * Applies only to views that register this popup as their touch listener. ACTION_DOWN tints
	 * the view translucent, and any other action resets it to transparent, since Color.alpha(0) is
	 * 0. Returning false leaves the event unconsumed, so click listeners still fire.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction()==MotionEvent.ACTION_DOWN) {
			v.setBackgroundColor(Color.parseColor("#6f33b5e5"));
		} else {
			v.setBackgroundColor(Color.alpha(0));
		}
	return false;
	}

	public View getmMenuView() {
		return mMenuView;
	}

	/**
	 * Later text lookups search the new view, but the popup keeps displaying the view set in the
	 * constructor.
	 */
	public void setmMenuView(View mMenuView) {
		this.mMenuView = mMenuView;
	}

	/**
	 * firstLayout is never assigned in the constructor, so this returns null until setFirstLayout
	 * is called.
	 */
	public RelativeLayout getFirstLayout() {
		return firstLayout;
	}

	public void setFirstLayout(RelativeLayout firstLayout) {
		this.firstLayout = firstLayout;
	}

	public LinearLayout getCarBtn() {
		return carBtn;
	}

	public void setCarBtn(LinearLayout carBtn) {
		this.carBtn = carBtn;
	}

	public LinearLayout getWalkBtn() {
		return walkBtn;
	}

	public void setWalkBtn(LinearLayout walkBtn) {
		this.walkBtn = walkBtn;
	}

	public LinearLayout getBusBtn() {
		return busBtn;
	}

	public void setBusBtn(LinearLayout busBtn) {
		this.busBtn = busBtn;
	}

	public LinearLayout getNaviBtn() {
		return naviBtn;
	}

	public void setNaviBtn(LinearLayout naviBtn) {
		this.naviBtn = naviBtn;
	}

	public LinearLayout getDetailImag() {
		return detailImag;
	}

	public void setDetailImag(LinearLayout detailImag) {
		this.detailImag = detailImag;
	}

	public TextView getDetailTv() {
		return detailTv;
	}

	public void setDetailTv(TextView detailTv) {
		this.detailTv = detailTv;
	}
	
}
