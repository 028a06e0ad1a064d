/*
 * Shows a user's health records as five line charts, one per score kind listed in indexType, each
 * plotting the personal score and the overall average for every record. The user picks a year and
 * then a month from pop-up lists. The shared handler turns a pick into chooseYear, chooseMonth and
 * myType, and calls getData. getData posts a "day" value to yearbb.do or monthbb.do. On success
 * getHealthList fills healthList, scores and healthDesc, and setListView rebuilds the charts from
 * them. onCreate draws the list once before any data has arrived, and setTime must run before the
 * first getData so that chooseYear is not empty.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.ChartItem;
import com.ixnono.custom.LineChartItem;
import com.ixnono.custom.MyListView;
import com.ixnono.custom.PullSpinnerAdapter;
import com.ixnono.entity.HealthIndexBB;
import com.ixnono.entity.MyHealthIndexBB;
import com.ixnono.entity.ProductBean;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ListViewLineChartActivity extends Activity implements View.OnClickListener{
	private MyListView lv;
	private ScrollView myScrollView;
	private PopupWindow popupwindow;
	private PullSpinnerAdapter popAdapter = null; 
	private TextView yearTv,monthTv;
	private MyHealthIndexBB myHealth;
	private LinearLayout yearLayout,monthLayout;
	public enum MyDataType{
		YEAR,MONTH
	}
	/**
	 * Decides which request getData sends and how generateDataLine labels the x axis: month names
	 * for YEAR, day numbers for MONTH.
	 */
	private MyDataType myType=MyDataType.MONTH;//数据源类型

	/**
	 * The order sets the meaning of each index 0 to 4: getPersonalScore, getTotalScore, scores and
	 * healthDesc must all use the same order.
	 */
	private String []indexType={"膳食平均分","心情平均分","运动平均分","状态平均分","天气平均分"};
	private ChartDataAdapter cda;
	
	/**
	 * Reassigned by every setListView call; getPersonalScore and getTotalScore return 0 while it
	 * is null.
	 */
	private ArrayList<ChartItem> list = new ArrayList<ChartItem>();
	/**弹窗列表数据**/
	private List<ProductBean> productList=null;
	/**
	 * Lets onWindowFocusChanged reset the scroll position on the first focus gain only.
	 */
	private boolean isFirst = true;
    private Handler handler = null;
    private ProgressBar myProgress;
    private ImageView refreshBtn;
    private PhrHttpRequestCallBack<String> callback;

    private List<String> yearList=new ArrayList<String>();
    /**
     * Index 0 means the whole year, so index n is month n; setTime and the handler depend on this
     * offset.
     */
    private String []monthList=new String[]{"全部","一月","二月","三月","四月","五月","六月",
    		"七月","八月","九月","十月","十一月","十二月"};
	private String chooseYear=new String();
	/**
	 * Holds months 1 to 12. The value 0 is set after a new year is picked and means no month has
	 * been chosen yet.
	 */
	private int chooseMonth=0;
	private List<HealthIndexBB>healthList=new ArrayList<HealthIndexBB>();
	/**
	 * Yearly or monthly averages in indexType order, filled by getHealthList and passed to every
	 * LineChartItem. They are cleared when the server answer is rejected.
	 */
	private List<Integer>scores=new ArrayList<Integer>();
	private List<String>healthDesc=new ArrayList<String>();
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview_chart);
		setTitle("健康记录");
		
		lv = (MyListView) findViewById(R.id.listView1);
		myScrollView=(ScrollView) findViewById(R.id.scroll_iv);
		refreshBtn=(ImageView) findViewById(R.id.refreshbtn);
		myProgress=(ProgressBar) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest1_deviate);
		refreshBtn.setOnClickListener(this);
		//选择要显示的index的handler
	     handler = new Handler(){
		    public void handleMessage(Message msg) {
			    Bundle bundle = msg.getData();
				switch(msg.what){
			    case 1:
			    	int position=bundle.getInt("chooseIndex");
			    	if(chooseFlag==1){
				    	//得到年
			    		myType=MyDataType.YEAR;
				    	// Picking a year only updates the labels and clears the month; nothing is
				    	// fetched until a month is picked or refresh is pressed.
				    	chooseYear=yearList.get(position);
				    	Log.e("year", yearList.get(position)+"");
				    	yearTv.setText(yearList.get(position)+"");
				    	monthTv.setText("选择月份");
				    	chooseMonth=0;
			    	}else if(chooseFlag==2){
			    		//得到月份
			    		if(position==0){
			    			myType=MyDataType.YEAR;//全部月份的数据
			    		}else{
			    			chooseMonth=position;
			    			myType=MyDataType.MONTH;//单个月份的数据
			    		}
				    	monthTv.setText(monthList[position]+"");
				    	
				    	//加载该月数据
				    	if(!chooseYear.equals(""))
				    		getData(myType);
			    	}
			    	popupwindow.dismiss();
			    	break;
			    default:
			    	break;
			    }
			    super.handleMessage(msg);  
		     }
	    };
		/**获取年份列表数据**/
		for(int i=Calendar.getInstance().get(Calendar.YEAR);i>Calendar.getInstance().get(Calendar.YEAR)-50;i--){
    		// Builds 50 labels, newest first: with current year Y the list runs Y, Y-1, … Y-49.
    		// The popup row index maps straight into this list.
    		yearList.add(i+"");
    	}
		// Runs before any data exists, so healthList is empty and each chart item gets a null
		// LineData.
		setListView(myType);
		
		yearTv=(TextView) findViewById(R.id.yearbtn);
		monthTv=(TextView) findViewById(R.id.monthbtn);

		yearLayout=(LinearLayout) findViewById(R.id.bypricelyout);
		monthLayout=(LinearLayout) findViewById(R.id.byagelayout);
		
		yearLayout.setOnClickListener(this);
		monthLayout.setOnClickListener(this);
		
		setTime();
		getData(myType);
		
	}
    public void setTime(){
		Calendar c = Calendar.getInstance();
    	int mYear = c.get(Calendar.YEAR); // 获取当前年份
    	// Calendar.MONTH is zero-based, so January gives 0. Adding 1 gives chooseMonth 1 and
    	// monthList[1] "一月", skipping the "全部" slot.
    	int mMonth = c.get(Calendar.MONTH);// 获取当前月份	
    	chooseYear=String.valueOf(mYear);
    	chooseMonth=mMonth+1;
    	Log.e("year", mYear+"");
    	Log.e("mMonth", mMonth+"");
    	yearTv.setText(String.valueOf(mYear));
    	monthTv.setText(String.valueOf(monthList[mMonth+1]));
    }
    /**
     * Swaps the spinner and the refresh icon so that only one of them shows at a time; only the
     * yearly request's callbacks call this.
     */
    public void showProgress(boolean flag){
    	if(flag){
    		myProgress.setVisibility(View.VISIBLE);
    		refreshBtn.setVisibility(View.GONE);
    	}else{
    		myProgress.setVisibility(View.GONE);
    		refreshBtn.setVisibility(View.VISIBLE);
    	}
    }
    /**
     * 防止listview抢占焦点
     */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(isFirst&&hasFocus){
			myScrollView.scrollTo(0, 0);//防止listview中获取的焦点让scrollview滑到其位置
			isFirst=false;
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**初始化弹窗列表数据**/
	public void initPopupWindowView(List<ProductBean> list) {
	    View customView = getLayoutInflater().inflate(R.layout.popview_list, null, false);
	    popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
	    popupwindow.setOutsideTouchable(true);
	    // On the Android versions this code targets, a background drawable must be set for
	    // setOutsideTouchable to dismiss the popup on an outside tap.
	    popupwindow.setBackgroundDrawable(new BitmapDrawable());
	    //消除其他窗口
	    customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(popupwindow != null && popupwindow.isShowing()){
					popupwindow.dismiss();
					popupwindow=null;
	             }
				// Returning false lets the touch go on to the list inside the popup.
				return false;
			}
	    });
	    ListView listview = (ListView) customView.findViewById(R.id.listView_select);
	    popAdapter = new PullSpinnerAdapter(ListViewLineChartActivity.this, handler,list);
	    listview.setAdapter(popAdapter);
	}
    /**
     * adds the data to the ListView and redraws it
     */
	private void setListView(MyDataType myType) {
		list=new ArrayList<ChartItem>();
    	
		for (int i = 0; i < indexType.length; i++) {
            //创建线实体
			list.add(new LineChartItem(generateDataLine(myType,i), getApplicationContext(),scores,healthDesc));
		}

        cda = new ChartDataAdapter(getApplicationContext(), list);
        lv.setAdapter(cda);
    }
	
	 /**
     * 创建线实体，一条线变成一条线实体
     * @return 个人与总人数两条线的数据，没有数据时为null
     */
    private LineData generateDataLine(MyDataType myType ,int index) {
                
        LineData data=null;
    	if(myType==MyDataType.YEAR){
    		ArrayList<String>xVals=new ArrayList<String>();
        	for (int i = 0; i < healthList.size(); i++) {
        		//xVals存储的是x轴循环月份
    			xVals.add(getMonths().get(i % 12));
    		}

    		ArrayList<Entry> personalYVals = new ArrayList<Entry>();
    		ArrayList<Entry> totalYVals = new ArrayList<Entry>();
    		
    		for (int i = 0; i < healthList.size(); i++) {
    			//yVals 存储的是y轴上的数据
    			float personalVal = getPersonalScore(healthList.get(i),index);
    			Log.e("personalVal", personalVal+"");
    			
    			float totalVal=getTotalScore(healthList.get(i), index);
    			Log.e("totalVal", totalVal+"");
    			
    			// The second Entry argument is the x index, so point i sits under label i.
    			personalYVals.add(new Entry(personalVal, i));
    			totalYVals.add(new Entry(totalVal, i));
    		}
    		if (personalYVals.isEmpty()||totalYVals.isEmpty()) {
    			return null;
    		}else{
    		        
    		    // create a dataset and give it a type
    			LineDataSet set1 = new LineDataSet(personalYVals, "个人"+indexType[index]);//每个人*指数
    		    set1.setLineWidth(1.75f);
    		    set1.setCircleSize(2f);
    		    set1.setHighLightColor(Color.rgb(244, 117, 117));
    		    
    		    ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
    		    dataSets.add(set1); // add the datasets
    		    
    		    LineDataSet set2=new LineDataSet(totalYVals, "总人数"+indexType[index]);//总人数*指数
    			set2.setLineWidth(1.75f);
    		    set2.setCircleSize(2f);
    		    set2.setHighLightColor(Color.rgb(244, 117, 117));
    		    //设置线的颜色
    		    set2.setColor(ColorTemplate.VORDIPLOM_COLORS[0]);
    		    //设置圆圈颜色
    		    set2.setCircleColor(ColorTemplate.VORDIPLOM_COLORS[0]);
    		    dataSets.add(set2);
    		    
    		    
    		    data=new LineData(xVals, dataSets);   
    		    
    		    return data;
    		}
    	}else if(myType==MyDataType.MONTH){
    		ArrayList<String>xVals=new ArrayList<String>();
        	for (int i = 0; i < healthList.size(); i++) {
        		//xVals存储的是x轴
    			xVals.add(getDays().get(i));
    		}

    		ArrayList<Entry> personalYVals = new ArrayList<Entry>();
    		ArrayList<Entry> totalYVals = new ArrayList<Entry>();
    		
    		for (int i = 0; i < healthList.size(); i++) {
    			//yVals 存储的是y轴上的数据
    			float personalVal = getPersonalScore(healthList.get(i),index);
    			Log.e("personalVal", personalVal+"");
    			
    			float totalVal=getTotalScore(healthList.get(i), index);
    			Log.e("totalVal", totalVal+"");
    			
    			personalYVals.add(new Entry(personalVal, i));
    			totalYVals.add(new Entry(totalVal, i));
    		}
    		if (personalYVals.isEmpty()||totalYVals.isEmpty()) {
    			return null;
    		}else{
    		        
    		    // create a dataset and give it a type
    			LineDataSet set1 = new LineDataSet(personalYVals, "个人"+indexType[index]);//每个人*指数
    		    set1.setLineWidth(1.75f);
    		    set1.setCircleSize(2f);
    		    set1.setHighLightColor(Color.rgb(244, 117, 117));
    		    
    		    ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
    		    dataSets.add(set1); // add the datasets
    		    
    		    LineDataSet set2=new LineDataSet(totalYVals, "总人数"+indexType[index]);//总人数*指数
    			set2.setLineWidth(1.75f);
    		    set2.setCircleSize(2f);
    		    set2.setHighLightColor(Color.rgb(244, 117, 117));
    		    //设置线的颜色
    		    set2.setColor(ColorTemplate.VORDIPLOM_COLORS[0]);
    		    //设置圆圈颜色
    		    set2.setCircleColor(ColorTemplate.VORDIPLOM_COLORS[0]);
    		    dataSets.add(set2);
    		    
    		    
    		    data=new LineData(xVals, dataSets);   
    		    return data;
    		}
    	}
		return data;
    }
	/**
	 * Builds a fresh list on each call; generateDataLine calls it once per record.
	 */
	private ArrayList<String>  getMonths() { 
	    ArrayList<String>  m = new  ArrayList<String> (); 
	    m.add( "Jan");
	    m.add( "Feb");
	    m.add( "Mar");
	    m.add( "Apr");
	    m.add( "May");
	    m.add( "Jun");
	    m.add( "Jul");
	    m.add( "Aug");
	    m.add( "Sep");
	    m.add( "Oct");
	    m.add( "Nov");
	    m.add( "Dec");
	    return  m; 
	} 
	private ArrayList<String>  getDays() { 
	    ArrayList<String>  m = new  ArrayList<String> (); 
	    for(int i=1;i<=31;i++){
	    	m.add(i+"" );
	    }
	    return  m; 
	} 
	private int chooseFlag=0;
	@Override
	public void onClick(View v) {
		productList=new ArrayList<ProductBean>();
		switch (v.getId()) {
		
		case R.id.bypricelyout:
			if(popupwindow != null && popupwindow.isShowing()){
				 popupwindow.dismiss();
			}else{
				chooseFlag=1;
				for(int i=0;i<yearList.size();i++){
					ProductBean productBean=new ProductBean();
					productBean.setName(yearList.get(i));
					productBean.setFlag(false);
					productList.add(productBean);
				}
				initPopupWindowView(productList);
	    	    int width=yearLayout.getMeasuredWidth();
	    		//重新获取layout值宽=widthSpec高=heightSpec , view为被测量的view
	    		popupwindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
	    		int popupWidth = popupwindow.getContentView().getMeasuredWidth();
	    		Log.e("popupWidth", popupWidth+"");
	    		Log.e("width", width+"");
	    		// The popup is shifted left by how much wider it is than the selector. For
	    		// example, a popup 300 px wide under a 200 px selector gets an x offset of -100,
	    		// which lines up their right edges.
	    		int xof=popupWidth-width;
			    popupwindow.showAsDropDown(v,0-xof, 5); 
			}	
			break;
		case R.id.byagelayout:
	    	// The break sits inside this if, so when the year text still reads "选择年", control
	    	// falls through into the refresh case.
	    	if(!yearTv.getText().toString().equals("选择年")){
				if(popupwindow != null && popupwindow.isShowing()){
					 popupwindow.dismiss();
				}else{
					chooseFlag=2;
					for(int i=0;i<monthList.length;i++){
						ProductBean productBean=new ProductBean();
						productBean.setName(monthList[i]);
						productBean.setFlag(false);
						productList.add(productBean);
					}
					initPopupWindowView(productList);
					
		    	    int width=monthLayout.getMeasuredWidth();
		    		//重新获取layout值宽=widthSpec高=heightSpec , view为被测量的view
		    		popupwindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		    		int popupWidth = popupwindow.getContentView().getMeasuredWidth();
		    		Log.e("popupWidth", popupWidth+"");
		    		Log.e("width", width+"");
		    		int xof=popupWidth-width;
				    popupwindow.showAsDropDown(v,0-xof, 5); 
				    popupwindow.showAsDropDown(v,0, 5); 
				}
				break;
	    	}
	    	// 未选择年份时按刷新处理
		case R.id.refreshbtn:
	    	// chooseYear is empty only before setTime runs; afterwards refresh refetches with the
	    	// current myType.
	    	if(!chooseYear.equals(""))
			getData(myType);			
			break;
		}
	}
	/**
	 * Sends one asynchronous request and leaves the drawing to its callback. YEAR sends only the
	 * year as "day" to yearbb.do. MONTH sends "year-MM" to monthbb.do. Each call replaces the
	 * callback field.
	 */
	public void getData(MyDataType myType){
		if(myType==MyDataType.YEAR){
    		List<NameValuePair> nvps=new ArrayList<NameValuePair>();
        	nvps.add(new BasicNameValuePair("day", chooseYear));
        	callback=new PhrHttpRequestCallBack<String>(){
    			@Override
    			public void onStart() {
    				Log.e("start","start");
    				showProgress(true);
				}
    	
    			@Override
    			public void onLoading(long total, long current, boolean isUploading) {
    				Log.e("load", "load");
    			}
    	
    			@Override
    			public void onSuccess(ResponseInfo<String> arg0) {
    				Log.e("arg0.result,year", arg0.result+"");
    				showProgress(false);
					// Whether the answer is accepted or rejected, setListView runs afterwards, so
					// a rejected answer redraws all five charts empty. A network failure leaves
					// the previous charts as they were.
					if(AreaUtil.isRightData(arg0.result)){
						healthList=getHealthList(arg0.result);
    				}else{
    					healthList.clear();
    					scores.clear();
    					healthDesc.clear();
    					Toast.makeText(ListViewLineChartActivity.this, AreaUtil.getErrorMsg(arg0.result), Toast.LENGTH_SHORT).show();
    				}
    				setListView(myType);
    	    	    	
    			}
    	
    			@Override
    			public void onFailure(HttpException arg0, String arg1) {
    				Log.e("msg", arg1);

    				showProgress(false);
   		 			Toast.makeText(ListViewLineChartActivity.this, "网络访问失败", Toast.LENGTH_SHORT).show();
    			}

    			@Override
    			public Context getContext() {
    				return  ListViewLineChartActivity.this;
    			}
    		}; 
    		Server.getData(callback, "yearbb.do", nvps);        
    	}else if(myType==MyDataType.MONTH){
    		List<NameValuePair> nvps=new ArrayList<NameValuePair>();
    		String chooseMonthStr=new String();
    		// Pads to two digits so the server gets a fixed "year-MM" form: chooseMonth 3 becomes
    		// "03", while 11 stays "11".
    		if(chooseMonth<=9){
    			chooseMonthStr="0"+chooseMonth;
    		}else{
    			chooseMonthStr=chooseMonth+"";
    		}
    		Log.e("day", chooseYear+"-"+chooseMonthStr);
        	nvps.add(new BasicNameValuePair("day", chooseYear+"-"+chooseMonthStr));
        	
        	callback=new PhrHttpRequestCallBack<String>(){
    			@Override
    			public void onStart() {
    				Log.e("start","start");
				}
    	
    			@Override
    			public void onLoading(long total, long current, boolean isUploading) {
    				Log.e("load", "load");
    			}
    	
    			@Override
    			public void onSuccess(ResponseInfo<String> arg0) {
    				Log.e("arg0.result,month", arg0.result+"");
					if(AreaUtil.isRightData(arg0.result)){
						healthList=getHealthList(arg0.result);
    				}else{
    					healthList.clear();
    					scores.clear();
    					healthDesc.clear();
    					Toast.makeText(ListViewLineChartActivity.this, AreaUtil.getErrorMsg(arg0.result), Toast.LENGTH_SHORT).show();
    				}
    				setListView(myType);
    	    	    	
    			}
    	
    			@Override
    			public void onFailure(HttpException arg0, String arg1) {
    				Log.e("msg", arg1);
    		 			Toast.makeText(ListViewLineChartActivity.this, "网络访问失败", Toast.LENGTH_SHORT).show();
    			}

    			@Override
    			public Context getContext() {
    				return  ListViewLineChartActivity.this;
    			}
    		}; 
    		Server.getData(callback, "monthbb.do", nvps);
    	}
	}
	/**
	 * Maps the whole response with Gson into myHealth and returns its bbs list as the per-record
	 * data. As a side effect it refills scores and healthDesc from the five overall averages and
	 * descriptions.
	 */
	public List<HealthIndexBB> getHealthList(String json){
        List<HealthIndexBB> myHealthList=new ArrayList<HealthIndexBB>();
        try {
        	JSONObject jsonObject = new JSONObject(json);
			Gson gson = new Gson();
			myHealth = gson.fromJson(json, new TypeToken<MyHealthIndexBB>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
        //每个人的健康记录
        myHealthList=myHealth.getBbs();
        
        //总得健康指数
        scores.clear();
        healthDesc.clear();
        // Added in the same order as indexType (Ss, Xq, Yd, Zt, Tq), so position i matches chart
        // i.
        scores.add(Integer.valueOf(myHealth.getSsAVG()));
		scores.add(Integer.valueOf(myHealth.getXqAVG()));
		scores.add(Integer.valueOf(myHealth.getYdAVG()));
		scores.add(Integer.valueOf(myHealth.getZtAVG()));
		scores.add(Integer.valueOf(myHealth.getTqAVG()));
		
		healthDesc.add(myHealth.getSsDesc());
		healthDesc.add(myHealth.getXqDesc());
		healthDesc.add(myHealth.getYdDesc());
		healthDesc.add(myHealth.getZtDesc());
		healthDesc.add(myHealth.getTqDesc());
		
		return myHealthList;
	}
	/**
	 * Picks the overall-average field of one record for chart index 0 to 4. Any other index, or a
	 * null list field, gives 0.
	 */
	public float getTotalScore(HealthIndexBB healthbb ,int index){
		float myScore=0;
		if(list!=null){
			//获取每项指数得总得平均分
			switch (index) {
			case 0:
				myScore=healthbb.getSsAvg();
				break;
			case 1:
				myScore=healthbb.getXqAvg();
				break;
			case 2:
				myScore=healthbb.getYdAvg();
				break;
			case 3:
				myScore=healthbb.getZtAvg();
				break;
			case 4:
				myScore=healthbb.getTqAvg();
				break;
			}
		}
		return myScore;
	}
	/**
	 * Same mapping as getTotalScore but reads the record's personal fields.
	 */
	public float getPersonalScore(HealthIndexBB healthbb ,int index){
		float myScore=0;
		if(list!=null){
			switch (index) {
			case 0:
				myScore=healthbb.getSs();
				break;
			case 1:
				myScore=healthbb.getXq();
				break;
			case 2:
				myScore=healthbb.getYd();
				break;
			case 3:
				myScore=healthbb.getZt();
				break;
			case 4:
				myScore=healthbb.getTq();
				break;
			}
		}
		return myScore;
	}
	/**
	 * 设置界面标题
	 * @param title 所要显示的界面标题
	 */
	public void setTitle(String title){		
		TextView topTitle=(TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		
		ImageButton imageBtn=(ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Must follow finish() so the closing uses the slide animations in place of the
				// default one.
				overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
			}
		});
	}
	/**
	 * 每个Item(ListView)的类型
	 */
	private class ChartDataAdapter extends ArrayAdapter<ChartItem> {

	    public ChartDataAdapter(Context context, List<ChartItem> objects) {
	        super(context, 0, objects);
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        return getItem(position).getView(position, convertView, getContext());
	    }

	    @Override
	    public int getItemViewType(int position) {
	        // return the views type
	        return getItem(position).getItemType();
	    }

	    @Override
	    public int getViewTypeCount() {
	        return 3; // we have 3 different item-types
	    }
	}
@Override
protected void onResume() {
	super.onResume();
    // 友盟：统计监控
    MobclickAgent.onResume(this);
}
/** 友盟：统计监控 */
@Override
protected void onPause() {
	super.onPause();
    // 友盟：统计监控
    MobclickAgent.onPause(this);
}

}
