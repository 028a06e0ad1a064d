/*
 * Shows one record passed in the launching Intent under "zljlresponse" across three tabs: a layout
 * of text fields, a list fed by ZLyytxAdapter with the record's YZInfo list, and a scroll view
 * holding the jjcf text. onCreate binds the views, fills them from the record and derives the tab
 * indicator's step from the display width. onClick then swaps which of the three panels is visible
 * and slides mTabImg from the old tab offset to the new one, with currIndex carrying the selected
 * tab between clicks.
 */
package com.ixnono.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.custom.ZLyytxAdapter;
import com.ixnono.entity.YZInfo;
import com.ixnono.entity.ZLJLResponse;

import java.util.List;

public class TreatRecordDetailModActivity extends Activity implements OnClickListener{
	private ListView yytxLv;
	private LinearLayout zdxxLayout;
	private ScrollView jjcfLayout;
	private ZLyytxAdapter yytxAdapter=null;
	private ImageButton imageBtn;
	private View mTabImg;
	private TextView bqzdTv,zdsjTv,zdysTv,jjcfTv2;
	private ZLJLResponse myResponse;
	/**
	 * Offsets are in pixels from the left edge; with a 1080-pixel-wide display, zero is 0, one is
	 * 360 and two is 720.
	 */
	private int zero = 0;// 动画图片偏移量
	/**
	 * Ranges over 0, 1 and 2 and picks the starting offset of the next indicator animation.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int one;// 单个水平方向移动量
	private int two;// 两个水平方向移动量
	TextView zdxxTv,yytxTv,jjcfTv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treatrecorddetail_mod_layout);
		zdxxLayout=(LinearLayout) findViewById(R.id.zdxx_layout);
		// A String literal resolves to the String overload below rather than
		// Activity.setTitle(CharSequence), and it has to run after setContentView because it looks
		// views up.
		setTitle("诊疗详情");
		yytxAdapter=new ZLyytxAdapter(this);
		yytxLv=(ListView) findViewById(R.id.yytx_lv);
		zdxxTv=(TextView) findViewById(R.id.zdxx);
		yytxTv=(TextView) findViewById(R.id.yytx);
		jjcfTv=(TextView) findViewById(R.id.jjcf);
		bqzdTv=(TextView) findViewById(R.id.bqzd_tv);
		zdsjTv=(TextView) findViewById(R.id.zdsj_tv);
		zdysTv=(TextView) findViewById(R.id.zdys_tv);
		LayoutInflater factory = getLayoutInflater();
		View footerView =factory.inflate(R.layout.listfooter_layout, null);
		// The footer is added before setAdapter further down, since older Android versions reject
		// addFooterView once an adapter is set.
		yytxLv.addFooterView(footerView);
		jjcfTv2=(TextView) findViewById(R.id.jjcf_tv);
		jjcfLayout=(ScrollView) findViewById(R.id.jjcf_layout);
		mTabImg = findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_update);
		Display currDisplay = getWindowManager().getDefaultDisplay();
		mTabImg = findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_update);
		int displayWidth = currDisplay.getWidth();
		one = displayWidth / 3;
		two = one * 2;
		zdxxTv.setOnClickListener(this);
		yytxTv.setOnClickListener(this);
		jjcfTv.setOnClickListener(this);
		Intent mIntent=getIntent();
		myResponse=(ZLJLResponse) mIntent.getSerializableExtra("zljlresponse");
		// Without the extra, the texts keep their layout values and the adapter never receives a
		// list.
		if(myResponse!=null){
			List<YZInfo> yzInfos = myResponse.getYzList();
			String jjcfInfo=myResponse.getJjcfxm();
			yytxAdapter.setYzInfos(yzInfos);
			bqzdTv.setText(myResponse.getZdmc());
			zdsjTv.setText(myResponse.getJzsj());
			zdysTv.setText(myResponse.getZdys());
			Log.e("jjcf",jjcfInfo+"");
			jjcfTv2.setText(jjcfInfo);
		}
	    yytxLv.setAdapter(yytxAdapter);
	}
	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TreatRecordDetailModActivity.this.finish();
				// Called right after finish so that the slide animations replace the default exit
				// transition.
				TreatRecordDetailModActivity.this.overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Stays null when the tapped tab is already current, so nothing animates.
		Animation animation =null;
		switch (v.getId()) {
		case R.id.zdxx:
			zdxxLayout.setVisibility(View.VISIBLE);
			yytxLv.setVisibility(View.GONE);
			jjcfLayout.setVisibility(View.GONE);
			if(currIndex==1){
				// Slides from the old tab's offset back to 0; from tab 2 on a 1080-pixel display
				// that is 720 to 0.
				animation = new TranslateAnimation(one, 0, 0, 0);
			}else if(currIndex==2){
				animation = new TranslateAnimation(two,0, 0, 0);
			}
			currIndex = 0;
			break;
		case R.id.yytx:
			zdxxLayout.setVisibility(View.GONE);
			yytxLv.setVisibility(View.VISIBLE);
			jjcfLayout.setVisibility(View.GONE);
			if (currIndex == 0) {
				animation = new TranslateAnimation(zero, one, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, one, 0, 0);
			}
			currIndex = 1;
			break;
		case R.id.jjcf:
			zdxxLayout.setVisibility(View.GONE);
			yytxLv.setVisibility(View.GONE);
			jjcfLayout.setVisibility(View.VISIBLE);
			if (currIndex == 0) {
				animation = new TranslateAnimation(zero, two, 0, 0);
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(one,two, 0, 0);
			}
			currIndex = 2;
			break;
		}
		if(animation!=null){
		// A TranslateAnimation does not move the view's layout position, so without fill-after the
		// indicator would snap back, and the next animation's start offset would no longer match
		// what is drawn.
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(150);
		mTabImg.startAnimation(animation);
		}
	}
	
}
