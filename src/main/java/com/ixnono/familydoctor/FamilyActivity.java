/*
 * Shows health records in three tabs, blood-pressure readings, fasting blood-glucose readings and
 * a follow-up notice, all drawn from one JSON response. onCreate wires the tabs and paging arrows,
 * locks them and calls getData. The getData callback keeps the raw reply in healthDataStr and
 * hands it to showLineChart. Each tab switch or page turn re-parses that string, takes one page of
 * up to five readings through the getSub methods and redraws the chart. The buttons stay locked
 * until mEndAction runs after the chart animation, or until showContent reports an empty or failed
 * state. type, currentPageSize and maxPage are the shared state the handlers set before calling
 * showLineChart.
 */
package com.ixnono.familydoctor;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.db.chart.model.LineSet;
import com.db.chart.model.Point;
import com.db.chart.view.LineChartView;
import com.db.chart.view.XController;
import com.db.chart.view.YController;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.HealthTool;
import com.ixnono.entity.FamliyInfo;
import com.ixnono.entity.GXYResponse;
import com.ixnono.entity.TNBResponse;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyActivity extends Activity{
	private Button refresh_btn;

	private TextView titleTv;
	
	private TextView bloodBtn;

	private FrameLayout reaLFrameLayout;

	private RelativeLayout sfLayout;

	private TextView pressureBtn;

	private ImageView preBtn;

	private ImageView lastBtn;
	private TextView nextTv;
	private TextView preTv;
	private TextView sfBtn;
	private TextView pageView;

	private ImageButton imageBtn;

	private TextView detailTv;
	private LinearLayout detailLayout;

	private TextView sfTv;
	
	private View emptyView;

	private LinearLayout contentLayout;

	private LinearLayout bloodLinearlayout;

	private LinearLayout pressureLayout;
	
	private PhrHttpRequestCallBack<String> callback;
	
	private static final float BloodBAR_MAX = 10.0f;
	
	private static final float BloodBAR_MIN = 0.0f;
	
	private ProgressDialog mDialog = null;
	/**
	 * Selected view: 1 draws glucose, 2 draws pressure, 3 shows the follow-up notice;
	 * showLineChart and every page count branch on it.
	 */
	int type = 2; //默认查看血压
	
	/**
	 * Raw body of the last reply, kept so tab switches and page turns can re-parse it without a
	 * new request; the empty string means nothing has arrived yet and makes the tab and arrow
	 * handlers skip drawing.
	 */
	private String healthDataStr = new String("");
	
	private final TimeInterpolator enterInterpolator =  new DecelerateInterpolator(1.5f);
	private final TimeInterpolator exitInterpolator = new AccelerateInterpolator();
	/**
	 * Readings per page; used by the page count, the slicing and the check that adds reference
	 * lines.
	 */
	private static int EACHSZIE = 5;
	private List<GXYResponse> myDatas = new ArrayList<GXYResponse>();
	/**
	 * One-based index of the page on show, not a size; it stays within 1..maxPage and is set to
	 * maxPage after each load or pressure/glucose tab switch.
	 */
	private int currentPageSize = 1;
	/**
	 * Page count, the ceiling of list size over EACHSZIE: 12 readings give 12/5 + 1 = 3, 10 give
	 * 2, none give 0.
	 */
	private int maxPage = 0;
	
	private int zero = 0;// 动画图片偏移量
	/**
	 * Tab under the slider: 0 for pressure, 1 for glucose, 2 for follow-up; the handlers read it
	 * to pick where the slide starts.
	 */
	private int currIndex = 0;//默认当前页面
	
	/**
	 * Slider offsets for the middle and right tabs, set in onCreate to a third and two thirds of
	 * the screen width.
	 */
	private int one;
	private int two;
	
	private LineChartView mLineChart;
	
	/** Runs when the chart animation ends; restores the buttons. */
	private Runnable mEndAction = new Runnable() {
		@Override
		public void run() {
			// Runs after each chart animation; it first frees all four controls, then greys
			// whichever arrow has no page to go to.
			bloodBtn.setClickable(true);
			pressureBtn.setClickable(true);
			preBtn.setClickable(true);
			lastBtn.setClickable(true);
			if(currentPageSize == 1){
				Log.e("preGrey", "true");
				setPreBtnGrey(); //判断是否可点击
			}else{
				Log.e("preNormal", "true");
				setPreBtnNoraml();
			}
			if(currentPageSize < maxPage){
				Log.e("Normal", "true");
				setNextBtnNormal(); //判断是否可点击
			}else{
				Log.e("nextGrey", "true");
				setNextBtnGrey();
			}
		}
	};

	private View mTabImg;
	
	private static Button mButton;
	    
	/**
	 * Dismisses any earlier dialog first so only one is ever on screen; it cannot be cancelled by
	 * the user, so it stays until cancelRequestDialog runs from the callback.
	 */
	private void showRequestDialog(String message) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("请稍后....");
		mDialog.setTitle("正在获取健康信息 ");
		mDialog.setCancelable(false);
		mDialog.show();
	}

	private void cancelRequestDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	
	/**
	 * Each of these four methods sets an arrow's image, its label colour and whether it takes
	 * taps; mEndAction chooses which pair to call from currentPageSize and maxPage.
	 */
	public void setPreBtnGrey(){
		preBtn.setImageResource(R.drawable.unableprebtn);
		preTv.setTextColor(getResources().getColor(R.color.textPrey));
		preBtn.setClickable(false);
	}
	
	public void setPreBtnNoraml(){
		preBtn.setImageResource(R.drawable.go_back_button);
		preTv.setTextColor(getResources().getColor(R.color.textnoraml));
		preBtn.setClickable(true);
	}
	
	public void setNextBtnGrey(){
		lastBtn.setImageResource(R.drawable.unablenextbtn);
		nextTv.setTextColor(getResources().getColor(R.color.textPrey));
		lastBtn.setClickable(false);
	}
	public void setNextBtnNormal(){
		lastBtn.setImageResource(R.drawable.move_on_button);
		nextTv.setTextColor(getResources().getColor(R.color.textnoraml));
		lastBtn.setClickable(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_doctor_layout);
		Log.e("FamilyActiviy", "onCreate");
		setTitle("慢病管理");
		nextTv = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_download_size);
		preTv = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_network_unconnected);
		bloodBtn = (TextView) findViewById(R.id.bloodBtn);
		pressureBtn = (TextView) findViewById(R.id.pressureBtn);
		preBtn = (ImageView) findViewById(R.id.preImg);
		lastBtn = (ImageView) findViewById(R.id.lastBtn);
		sfBtn = (TextView) findViewById(R.id.sfBtn);
		bloodLinearlayout = (LinearLayout) findViewById(R.id.bloodFlag);
		pressureLayout = (LinearLayout) findViewById(R.id.pressureFlag);
		detailLayout = (LinearLayout) findViewById(R.id.detailLayout);
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		reaLFrameLayout = (FrameLayout) findViewById(R.id.realFrameLayout);
		sfLayout = (RelativeLayout) findViewById(R.id.sflayout);
		sfTv = (TextView)findViewById(R.id.sftv);
		titleTv = (TextView) findViewById(R.id.titleTv);
		emptyView = (View) findViewById(R.id.refresh_rel);
		refresh_btn = (Button) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest5_deviate);
		pageView = (TextView) findViewById(R.id.page_tv);
		detailTv = (TextView) findViewById(R.id.detailTv);
		initLineChart();
		mTabImg = (View)findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_update);
		Display currDisplay = getWindowManager().getDefaultDisplay();  
        
        // The slider moves in thirds of this pixel width, one third per tab.
        int displayWidth = currDisplay.getWidth();  
        
        one = displayWidth/3;  
        two = one*2;  
		// Retry is only visible after a network failure (showContent(3)) and repeats the whole
		// request.
		refresh_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getData();
			}
		});
		
		bloodBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("bloodBtn", "bloodBtn");
				type = 1;
				Animation animation = null;
				// From the pressure tab the slide starts at zero, from the follow-up tab at two;
				// if glucose is already on show no animation runs and currIndex stays 1.
				if (currIndex == 0) {
					animation = new TranslateAnimation(zero, one, 0, 0);
				} else if( currIndex == 2){
					animation = new TranslateAnimation(two, one, 0, 0);
				}
        		if(animation != null){
        			currIndex = 1;
	       			animation.setFillAfter(true);// True:图片停在动画结束位置
	       			animation.setDuration(150);
	       			mTabImg.startAnimation(animation);
        		}
				// Re-parses the glucose list, recounts pages for it and jumps to its last page;
				// buttons are locked first and freed by mEndAction when the animation ends, or by
				// showContent if the list is empty.
				if(!healthDataStr.equals("")){
					List<TNBResponse> mytnbDataList = getTNBList(healthDataStr);
					maxPage = mytnbDataList.size()%EACHSZIE == 0?mytnbDataList.size()/EACHSZIE:mytnbDataList.size()/EACHSZIE + 1;
					setClickAbleFalse(false);
					currentPageSize = maxPage;
					showLineChart(type,healthDataStr,currentPageSize);
				}
			}
		});
		
		preBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The bound check keeps currentPageSize within 1..maxPage whatever the arrow's
				// clickable state; stepping back from 2 lands on 1, and mEndAction then greys this
				// arrow.
				if((!healthDataStr.equals("")) && currentPageSize > 1){
					setClickAbleFalse(false);
					currentPageSize = currentPageSize - 1;
					showLineChart(type,healthDataStr,currentPageSize);
				}
			}
		});
		
		lastBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if((!healthDataStr.equals("")) && currentPageSize < maxPage){
					setClickAbleFalse(false);
					currentPageSize = currentPageSize + 1;
					showLineChart(type,healthDataStr,currentPageSize);
				}
				
			}
		});
		
		pressureBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("pressureBtn", "pressureBtn");
				type  = 2;
				Animation animation = null;
	       		if (currIndex == 1) {
		       			animation = new TranslateAnimation(one, 0, 0, 0);
	       		} else if (currIndex == 2) {
		       			animation = new TranslateAnimation(two, 0, 0, 0);
	       		}
	       		if(animation != null){
	       			currIndex = 0;
	       			animation.setFillAfter(true);// True:图片停在动画结束位置
	       			animation.setDuration(150);
	       			mTabImg.startAnimation(animation);
	       		}
				// Same as the glucose tab but with the pressure list, so maxPage is recomputed
				// from that list's size before jumping to the last page.
				if(!healthDataStr.equals("")){
					setClickAbleFalse(false);
					List<GXYResponse> myGxyDataList = getGxyList(healthDataStr);
					maxPage = myGxyDataList.size()%EACHSZIE == 0?myGxyDataList.size()/EACHSZIE:myGxyDataList.size()/EACHSZIE + 1;
					currentPageSize = maxPage;
					showLineChart(type,healthDataStr,currentPageSize);
				}
			}
		});
		
		sfBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The follow-up tab neither locks the buttons nor changes paging; currentPageSize
				// is passed on but the type 3 branch does not read it.
				type = 3;
				Animation animation = null;
	       		if (currIndex == 1) {
		       			animation = new TranslateAnimation(one, two, 0, 0);
	       		} else if( currIndex == 0){
		       			animation = new TranslateAnimation(zero, two, 0, 0);
	       		}
	       		if(animation != null){
	       			currIndex = 2;
	       			animation.setFillAfter(true);// True:图片停在动画结束位置
	       			animation.setDuration(150);
	       			mTabImg.startAnimation(animation);
	       		}
	       		Log.e("helathDataStr", "str:" +healthDataStr);
	       		showLineChart(type,healthDataStr,currentPageSize);
			}
		});
		// Controls start locked; the first chart's mEndAction or showContent on an empty or failed
		// load releases them.
		setClickAbleFalse(false);
		getData();
	}


	/**
	 * Overload taking String, so the string literal call in onCreate binds here rather than to
	 * Activity.setTitle(CharSequence); it writes the header text and makes the header button close
	 * the screen with the slide transition.
	 */
	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in,
						R.anim.slide_out);
			}
		});
	}
	
	/**
	 * Sets the two tabs and two arrows to flag; false locks them while a chart draws, true frees
	 * them.
	 */
	public void setClickAbleFalse(boolean flag){
		bloodBtn.setClickable(flag);
		pressureBtn.setClickable(flag);
		preBtn.setClickable(flag);
		lastBtn.setClickable(flag);
	}
	
	/**
	 * Posts code 8 and an empty date to jkda.do through Server.getData; the callback shows and
	 * clears the dialog, stores the body and decides what is drawn.
	 */
	public void getData() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		String date = new String();
		nvps.add(new BasicNameValuePair("code", "8"));
		nvps.add(new BasicNameValuePair("date", date));
		callback = new PhrHttpRequestCallBack<String>() {

			public void onStart() {
				showRequestDialog("正在获取健康信息");
			}

			public void onSuccess(ResponseInfo<String> arg0) {
				cancelRequestDialog();
				if(AreaUtil.isRightData(arg0.result)){
					Log.e("arg0.result", arg0.result);
					healthDataStr = arg0.result;
					List<GXYResponse> myGxyDataList = getGxyList(healthDataStr);
					// Pages by the list of the tab on show; type starts at 2, the pressure tab.
					maxPage = myGxyDataList.size()%EACHSZIE == 0?myGxyDataList.size()/EACHSZIE:myGxyDataList.size()/EACHSZIE + 1;
					if(type == 1){
						List<TNBResponse> mytnbDataList = getTNBList(healthDataStr);
						maxPage = mytnbDataList.size()%EACHSZIE == 0?mytnbDataList.size()/EACHSZIE:mytnbDataList.size()/EACHSZIE + 1;
					}
					// Opening on the last page shows the tail of the list; with 12 readings that
					// is items 7 to 11.
					currentPageSize = maxPage;
					showLineChart(type,arg0.result,currentPageSize);
				}else{
					Log.e("data", arg0.result);
					// An error reply is stored too, so later tab clicks still parse it; the list
					// parsers then fall back to empty lists and the chart shows the no-data view.
					healthDataStr = arg0.result;
					Toast.makeText(FamilyActivity.this, AreaUtil.getErrorMsg(arg0.result), Toast.LENGTH_SHORT).show();
					showContent(2);
				}
			}

			public void onFailure(HttpException arg0, String arg1) {
				// A network failure swaps in the retry view, which also re-enables the buttons.
				cancelRequestDialog();
				showContent(3);
			}

			public Context getContext() {
				return FamilyActivity.this;
			}
		};
		Server.getData(callback, "jkda.do", nvps);
	}
	
	/**
	 * Draws page currentPage of the list chosen by type, or the follow-up notice for type 3; the
	 * page label reads currentPage/maxPage, so maxPage must already be counted from the list of
	 * that type.
	 */
	public void showLineChart(int type,String data,int currentPage){
		Log.e("type", type + "");
		if(type == 1){
			List<TNBResponse> mytnbDataList = getTNBList(data);
			// With 12 readings, page 1 shows items 0-4, page 2 items 2-6 and page 3 items 7-11
			// (see getSubTnbDatas).
			List<TNBResponse> myShowTnbDataList = getSubTnbDatas(mytnbDataList, currentPage, EACHSZIE);
			updateBloodLineChart(1, myShowTnbDataList);
			pageView.setText(currentPage + "/" + maxPage);
			bloodLinearlayout.setVisibility(View.VISIBLE);
			String text = new String();
			text += "请注意:";
			text += (char)10;
			text += "空腹血糖需要高于6.0为正常血糖";
			text += (char)10;
			text += "餐后血糖需要高于7.8为正常";
			detailTv.setText(text);
			pressureLayout.setVisibility(View.GONE);
		}else if(type == 2){
			List<GXYResponse> myGxyDataList = getGxyList(data);
			Log.e("maxPage", maxPage + "");
			List<GXYResponse> myShowGxyDataList =  getSubGxyDatas(myGxyDataList, currentPage, EACHSZIE);
			Log.e("myShowGx", myShowGxyDataList.size() + "'");
			String text = new String();
			text += "正常血压：";
			text += (char)10;
			text += "收缩压在140-160mmHg";
			text += (char)10;
			text += "舒张压在90-95mmHg";
			detailTv.setText(text);
			updatePressureLineChart(2, myShowGxyDataList);
			bloodLinearlayout.setVisibility(View.GONE);
			pressureLayout.setVisibility(View.VISIBLE);
			pageView.setText(currentPage + "/" + maxPage);
		}else if(type == 3){
			// An empty string means no reply has arrived, so the network-error view with its retry
			// button is shown.
			if(!data.equals("")){
				if(AreaUtil.isRightData(data)){
					try{
						List<GXYResponse> myGxyDataList = new ArrayList<GXYResponse>();
						List<TNBResponse> myTNBDataList = new ArrayList<TNBResponse>();
						Gson gson = new Gson();
						// Both lists are read in one pass here; a malformed body falls to the
						// catch below, which shows the no-follow-up text and hides the greeting.
						FamliyInfo myInfoList = gson.fromJson(data, FamliyInfo.class);
						List<GXYResponse> gxRsponse = myInfoList.getGxyList();
						List<TNBResponse> tnbRsponse = myInfoList.getTnbList();
						String latestTnb = new String();
						String latestGxy = new String();
						String latestDay;
						// Only the last entry of each list is read, so the newest record is taken
						// to be last; a missing or empty list leaves the empty string, which
						// getLatestString treats as the 1900-01-01 sentinel.
						if((gxRsponse != null) && (gxRsponse.size() > 0)){
							latestGxy = gxRsponse.get(gxRsponse.size()-1).getSFRQ();
						}
						if((tnbRsponse != null) && (tnbRsponse.size() > 0)){
							latestTnb = tnbRsponse.get(tnbRsponse.size()-1).getSFRQ();
						}
						latestDay = getLatestString(latestGxy,latestTnb);
						// Keeps only the date part before the first space.
						latestDay = latestDay.split(" ")[0];
						// The sentinel means neither list had a usable date, so no follow-up day
						// is offered.
						if(latestDay.equals("1900-01-01")){
							sfTv.setText("暂无随访消息");
						}else{
							SimpleDateFormat   sdf=new SimpleDateFormat("yyyy-MM-dd");
					        Date date = new Date();
					        // A date that does not parse leaves date at the current time, so the
					        // notice then names a day one month from now.
					        try {
								date = sdf.parse(latestDay);
							} catch (ParseException e1) {
								e1.printStackTrace();
							}
					        Calendar cal = Calendar.getInstance();
					        cal.setTime(date);
					        // Calendar.add carries into the year and clamps the day: a December
					        // date moves to January of the next year, and day 31 becomes the last
					        // day of a shorter month.
					        cal.add(Calendar.MONTH, 1);
							String text = HealthTool.ToDBC("        我们将于" + sdf.format(cal.getTime()) + "对您开展家庭医生服务,届时将与您联系，请保持通讯畅通。");
							SpannableStringBuilder style = new SpannableStringBuilder(text);
							// Characters 12 to 21 turn red, counting eight spaces and four
							// characters before the ten-character yyyy-MM-dd date; changing the
							// prefix moves the red range off the date.
							style.setSpan(new ForegroundColorSpan(Color.RED),12,22,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							sfTv.setText(style);
							String name = new String();
							try {
								// If reading the stored user fails, the name stays empty and only
								// the greeting suffix shows.
								name = UserInfoFactory.getLocalUserInfo(this).getName();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							titleTv.setText(name+ " 您好:");
						}
						showContent(4);
					}catch(JsonSyntaxException e){
						sfTv.setText("暂无随访消息");
						titleTv.setVisibility(View.GONE);
						showContent(4);
						e.printStackTrace();
					}	
				}else{
					sfTv.setText("暂无随访消息");
					titleTv.setVisibility(View.GONE);
					showContent(4);
				}
			}else{
				showContent(3);
			}
		}
		
	}
	//传入时间时间格式为：yyyy-mm-dd hh:mm:ss
	public String getLatestString(String latestGxy,String latestTnb){
		// Returns whichever argument holds the later day, comparing only the yyyy-MM-dd prefix
		// because parse stops after the date; a string that does not parse counts as 1900-01-01.
		// On the same day the pressure string wins, and if both are the sentinel the result is
		// 1900-01-01 00:00:00, which showLineChart checks for.
		SimpleDateFormat   sdf=new SimpleDateFormat("yyyy-MM-dd");  
		Date tnbdate = new Date();
		Date gxydate = new Date();
		Date orgdate = new Date();
		try {
			tnbdate = sdf.parse("1900-01-01");
			gxydate = sdf.parse("1900-01-01");
			orgdate = sdf.parse("1900-01-01");
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		String sfDay = new String();
		try {
			tnbdate = sdf.parse(latestTnb);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			gxydate = sdf.parse(latestGxy);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	
		// Before, after and the two equal cases cover every outcome, so sfDay is never returned
		// empty.
		if(tnbdate.before(gxydate)){ //tnbdate is smaller 
			sfDay = latestGxy;
		}else if(tnbdate.after(gxydate)){ 
			sfDay = latestTnb;
		} else if(tnbdate.equals(gxydate) && (!tnbdate.equals(orgdate))){ 
			sfDay = latestGxy;
		}else if(tnbdate.equals(gxydate) && (tnbdate.equals(orgdate))){ 
			sfDay = "1900-01-01 00:00:00";
		}
		return sfDay;
	}
	
	/**
	 * Plots two lines, systolic from getBLOOD_PRESSURE and diastolic from
	 * getDIASTOLIC_BLOOD_PRESSURE, each point labelled with the date part of getSFRQ; an empty
	 * page shows the no-data view instead. Each value must be a numeric string, since
	 * Double.valueOf throws NumberFormatException otherwise.
	 */
	public void updatePressureLineChart( int nSets, List<GXYResponse> myDataList){
		if(myDataList.size() > 0){
			showContent(1);
			mLineChart.reset();

			LineSet lineData1 = new LineSet();
			LineSet lineData2 = new LineSet();
			for(int j = 0; j < myDataList.size(); j++){
				String blood_presure = myDataList.get(j).getBLOOD_PRESSURE();
				double double_blood = Double.valueOf(blood_presure);
				lineData1.addPoint(new Point(myDataList.get(j).getSFRQ().split(" ")[0], (float) double_blood));
				String dias_blood_presure = myDataList.get(j).getDIASTOLIC_BLOOD_PRESSURE();
				double dias_double_blood = Double.valueOf(dias_blood_presure);
				lineData2.addPoint(new Point(myDataList.get(j).getSFRQ().split(" ")[0], (float) dias_double_blood));
			}
			lineData1.setDots(true).setDotsColor(Color.parseColor(DataRetriever.getColor(0))).setDotsRadius(10.f)
					.setLineThickness(3.f).setLineColor(Color.parseColor(DataRetriever.getColor(0))).setDashed(false).setSmooth(false);
			lineData2.setDots(true).setDotsColor(Color.parseColor(DataRetriever.getColor(1))).setDotsRadius(10.f)
					.setLineThickness(3.f).setLineColor(Color.parseColor(DataRetriever.getColor(1))).setDashed(false).setSmooth(false);
			mLineChart.addData(lineData1);
			mLineChart.addData(lineData2);
			//数据满一页时添加参考线
			if(myDataList.size() == EACHSZIE){
				// The dashed lines at 140 and 60 get EACHSZIE points each, so their length matches
				// a full page of readings.
				LineSet lineData3 = new LineSet();
				LineSet lineData4 = new LineSet();
				for(int i = 0; i < EACHSZIE; i++){
					lineData3.addPoint(new Point("", 140f));
					lineData4.addPoint(new Point("", 60f));
				}
				lineData3.setDots(false).setDotsColor(Color.parseColor(DataRetriever.getColor(DataRetriever.randNumber(0, 2)))).setDotsRadius(4.f)
						.setLineThickness(3.f).setLineColor(Color.RED).setDashed(true).setSmooth(false);
				lineData4.setDots(false).setDotsColor(Color.parseColor(DataRetriever.getColor(DataRetriever.randNumber(0, 2)))).setDotsRadius(4.f)
						.setLineThickness(3.f).setLineColor(Color.WHITE).setDashed(true).setSmooth(false);
				mLineChart.addData(lineData3);
				mLineChart.addData(lineData4);
			}
			mLineChart.setHorizontalScrollBarEnabled(true);
			// mEndAction is handed to the animation; that is what unlocks the buttons and sets the
			// arrow states after each draw.
			mLineChart.setGrid(DataRetriever.randPaint()).setVerticalGrid(DataRetriever.randPaint())
					.setHorizontalGrid(DataRetriever.randPaint())
					.setYLabels(YController.LabelPosition.OUTSIDE)
					.setYAxis(true)
					.setXLabels(XController.LabelPosition.OUTSIDE)
					.setXAxis(DataRetriever.randBoolean())
					.setMaxAxisValue(150,10)
					.animate(DataRetriever.randAnimation(mEndAction, myDataList.size()));
			mLineChart.setXAxis(true);
		}else{
			showContent(2);
		}
	}
	
/**
 * Plots fasting glucose as a single line labelled by date, with no reference lines; an empty page
 * shows the no-data view, and values must be numeric strings as in the pressure chart.
 */
public void updateBloodLineChart( int nSets, List<TNBResponse> myDataList){
	if(myDataList.size() > 0){
			showContent(1);
			mLineChart.reset();

			LineSet lineData = new LineSet();
			Log.e("datasize", myDataList.size()+"");
			for(int j = 0; j < myDataList.size(); j++){
				String fasting_blood = myDataList.get(j).getFASTING_BLOODGLUCOSE();
				double double_blood = Double.valueOf(fasting_blood);
				lineData.addPoint(new Point(myDataList.get(j).getSFRQ().split(" ")[0], (float) double_blood));
			}
			lineData.setDots(true).setDotsColor(Color.parseColor(DataRetriever.getColor(1))).setDotsRadius(10.f)
					.setLineThickness(3.f).setLineColor(Color.parseColor(DataRetriever.getColor(1))).setDashed(false).setSmooth(false);
			mLineChart.addData(lineData);
			mLineChart.setXAxis(true);
			mLineChart.setGrid(DataRetriever.randPaint()).setVerticalGrid(DataRetriever.randPaint())
					.setHorizontalGrid(DataRetriever.randPaint())
					.setYLabels(YController.LabelPosition.OUTSIDE)
					.setYAxis(true)
					.setXLabels(XController.LabelPosition.OUTSIDE)
					.setMaxAxisValue(10,1)
					.animate(DataRetriever.randAnimation(mEndAction, myDataList.size()));
			mLineChart.setXAxis(true);
		}else{
			showContent(2);
		}
	}
	
	/**
	 * Reads the tnbList member as text and lets Gson build the list; a body that is not JSON,
	 * lacks the key or has malformed entries yields an empty list, which callers count as zero
	 * pages.
	 */
	public List<TNBResponse> getTNBList(String tnbData){
		List<TNBResponse> myDataList = new ArrayList<TNBResponse>();
		try {
			String jsonData = new JSONObject(tnbData).getString("tnbList");
			Log.e("jsonData", jsonData);
			Gson gson = new Gson();
			myDataList = gson.fromJson(jsonData, new TypeToken<List<TNBResponse>>(){}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return myDataList;
	}
	
	/**
	 * Same as getTNBList, but for the gxyList member.
	 */
	public List<GXYResponse> getGxyList(String tnbData){
		List<GXYResponse> myDataList = new ArrayList<GXYResponse>();
		try {
			String jsonData = new JSONObject(tnbData).getString("gxyList");
			Log.e("jsonData", jsonData);
			Gson gson = new Gson();
			myDataList = gson.fromJson(jsonData, new TypeToken<List<GXYResponse>>(){}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return myDataList;
	}
	
	/**
	 * Cuts page pageIndex so that every page except a lone short one holds five readings. Page 1
	 * is the first five, and later pages are aligned to end at the list end. With 12 readings
	 * pianyi is (12-1)%5+1 = 2, so page 1 is 0-4, page 2 is 2-6 and page 3 is 7-11.
	 */
	private List<TNBResponse> getSubTnbDatas(List<TNBResponse> myDatas,int pageIndex,int eachsize){
		int maxTnbPage = 0;
		int maxSize = myDatas.size();
		List<TNBResponse> myPageDatas = new ArrayList<TNBResponse>();
		if(myDatas != null){
			if(myDatas.size()%EACHSZIE == 0){
				maxTnbPage = myDatas.size()/EACHSZIE;
			}else{
				maxTnbPage = myDatas.size()/EACHSZIE + 1;
			}
		}
		// Five or fewer readings make one page holding them all; zero readings match neither
		// branch and return the empty list.
		if(maxTnbPage == 1){
			myPageDatas = myDatas.subList(0, maxSize);
		}else if(maxTnbPage > 1){
			// pianyi is the size of the remainder group, 1 to 5, used as the start offset for
			// every page after the first.
			int pianyi = (myDatas.size()-1)%EACHSZIE + 1;
			if(pageIndex > 1){			
				 myPageDatas = myDatas.subList((pageIndex-2)*eachsize+pianyi, (pageIndex-1)*eachsize + pianyi);
			}else if(pageIndex == 1){
				 myPageDatas = myDatas.subList(0, EACHSZIE);
			}
		}
		return myPageDatas;
	}
	/**
	 * Same slicing as getSubTnbDatas for the pressure list; with 7 readings pianyi is 2, so page 1
	 * is 0-4 and page 2 is 2-6.
	 */
	private List<GXYResponse> getSubGxyDatas(List<GXYResponse> myDatas,int pageIndex,int eachsize){
		int maxGxyPage = 0;
		int maxSize = myDatas.size();
		List<GXYResponse> myPageDatas = new ArrayList<GXYResponse>();
		if(myDatas != null){
			if(myDatas.size()%EACHSZIE == 0){
				maxGxyPage = myDatas.size()/EACHSZIE;
			}else{
				maxGxyPage = myDatas.size()/EACHSZIE + 1;
			}
		}
		if(maxGxyPage == 1){
			myPageDatas = myDatas.subList(0, maxSize);
		}else if(maxGxyPage > 1){
			int pianyi = (myDatas.size()-1)%EACHSZIE + 1;
			if(pageIndex > 1){
				myPageDatas = myDatas.subList((pageIndex-2)*eachsize+pianyi, (pageIndex-1)*eachsize + pianyi);
			}else if(pageIndex == 1){
				myPageDatas = myDatas.subList(0, EACHSZIE);
			}
		}
		return myPageDatas;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("onde", "onDes");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.e("onp", "onpau");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.e("onS", "onS");
	}
	/*1为获取成功，2为暂无数据，3为网络错误*/
	public void showContent(int flag){
		// Flag 4 shows the follow-up layout and 1 shows the chart with its notes. Flags 2 and 3
		// show the no-data text or the network text with retry, and re-enable the buttons
		// themselves because no chart animation will run mEndAction.
		if(flag == 4){//显示随访消息布局
			reaLFrameLayout.setVisibility(View.VISIBLE);
			sfLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		}else if(flag == 1){//显示正常
			reaLFrameLayout.setVisibility(View.VISIBLE);
			detailLayout.setVisibility(View.VISIBLE);
			sfLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}else if(flag == 2){//显示暂无数据
			reaLFrameLayout.setVisibility(View.GONE);
			((TextView) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate)).setText("您没有家庭医生数据信息");
			emptyView.setVisibility(View.VISIBLE);
			refresh_btn.setVisibility(View.GONE);
			setClickAbleFalse(true);
		}else if(flag == 3){//显示刷新
			reaLFrameLayout.setVisibility(View.GONE);
			((TextView) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate)).setText("网络出错了，请点击按钮加载");
			emptyView.setVisibility(View.VISIBLE);
			refresh_btn.setVisibility(View.VISIBLE);
			setClickAbleFalse(true);
		}
	}

	/**
     * Init.
     */
    private void initLineChart() {
    	// Must run before any update method, since both chart updates call into mLineChart.
    	mLineChart = (LineChartView) findViewById(R.id.linechart);
    }
    
}
