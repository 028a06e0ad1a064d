/*
 * Title bar view that inflates the top_title layout into itself and exposes the TitleBarInterface
 * setters for the title text, the left and right image buttons, the left and right texts and a
 * progress bar. All three constructors run initTitleBar, so the bar is built the same way from XML
 * or from code. The left button, left text, right text and right button share this view as their
 * click listener, which forwards the tapped child to a single TitleBarListener. Visibility setters
 * take View.VISIBLE, INVISIBLE or GONE.
 */
package com.ixnono.widget.TitleBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

public class TitleBar extends LinearLayout implements OnClickListener,TitleBarInterface{
	private TextView title,lefttext,righttext;
	private ImageButton leftBtn,rightBtn;
	private View view;
	private LinearLayout titleLayout;
	private ProgressBar bar;
	/**
	 * Receives the tapped child view itself; compare it or its id to tell the four clickable parts
	 * apart.
	 */
	public interface TitleBarListener{
		void onTitleBarClick(View v);
	}
	private TitleBarListener mListener;

	public TitleBar(Context context) {
		super(context);
		initTitleBar(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTitleBar(context);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTitleBar(context);
	}
	private void initTitleBar(Context context){
		// Passing this with attachToRoot true adds the layout as children of this view and returns
		// this, so the lookups below search those children.
		view = LayoutInflater.from(context).inflate(R.layout.top_title, this,true);
		title = (TextView)view.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		leftBtn = (ImageButton)view.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		titleLayout = (LinearLayout)view.findViewById(R.id.title_layout);
		lefttext = (TextView)view.findViewById(R.id.left_text);
		righttext = (TextView)view.findViewById(R.id.right_text);
		rightBtn = (ImageButton)view.findViewById(R.id.right_btn);
		bar = (ProgressBar)view.findViewById(R.id.progbar);
		leftBtn.setOnClickListener(this);
		lefttext.setOnClickListener(this);
		righttext.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
	}
	public void setTitleBarListener(TitleBarListener listener){
		this.mListener = listener;
	}
	@Override
	public void onClick(View v) {
		// Clicks made before setTitleBarListener is called are dropped, and a later
		// setTitleBarListener call replaces the earlier listener.
		if(mListener!=null)
		mListener.onTitleBarClick(v);
	}
	@Override
	public void setTitleBarVisible(int visibility) {
		titleLayout.setVisibility(visibility);
	}
	@Override
	public void setTitleBackground(int rid) {
		title.setBackgroundResource(rid);
	}
	@Override
	public void setTitleBarBackgroundColor(int rcolor) {
		// Takes a resource id, not a color value, since it goes through setBackgroundResource;
		// setLeftTextBackgroundColor works the same way.
		titleLayout.setBackgroundResource(rcolor);
	}
	@Override
	public void setTitle(String title) {
		this.title.setText(title);
	}
	@Override
	public void setTitleVisible(int visibility) {
		title.setVisibility(visibility);
	}
	@Override
	public void setTitleColor(int rcolor) {
		// Takes a packed ARGB color value, not a color resource id.
		title.setTextColor(rcolor);
	}
	@Override
	public void setLeftBtnBackgroundResource(int rid) {
		leftBtn.setBackgroundResource(rid);
	}
	@Override
	public void setLeftBtnVisible(int visibility) {
		leftBtn.setVisibility(visibility);
	}
	@Override
	public void setLeftBtnImageResource(int rid) {
		leftBtn.setImageResource(rid);
	}
	@Override
	public void setLeftText(String lefttitle) {
		lefttext.setText(lefttitle);
	}
	@Override
	public void setLeftTextColor(int rcolor) {
		lefttext.setTextColor(rcolor);
	}
	@Override
	public void setLeftTextBackgroundColor(int rcolor) {
		lefttext.setBackgroundResource(rcolor);
	}
	@Override
	public void setLeftTextVisible(int visibility) {
		lefttext.setVisibility(visibility);
	}
	@Override
	public void setRightText(String Righttitle) {
		righttext.setText(Righttitle);
	}
	@Override
	public void setRightTextColor(int rcolor) {
		righttext.setTextColor(rcolor);
	}
	@Override
	public void setRightTextBackgroundColor(int rcolor) {
		// Unlike the left-text setter, this one takes a packed ARGB color value through
		// setBackgroundColor.
		righttext.setBackgroundColor(rcolor);
	}
	@Override
	public void setRightTextVisible(int visibility) {
		righttext.setVisibility(visibility);
	}
	@Override
	public void setRightBtnImage(int rdrawable) {
		rightBtn.setImageResource(rdrawable);
	}
	@Override
	public void setRightBtnVisible(int visibility) {
		rightBtn.setVisibility(visibility);
	}
	@Override
	public void setRightProgressBar(int visibility) {
		bar.setVisibility(visibility);
		
	}
	
	
}
