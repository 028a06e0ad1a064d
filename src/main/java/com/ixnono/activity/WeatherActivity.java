package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ckt.vas.miles.helpers.CalenderPopupWindow;
import com.ckt.vas.miles.helpers.PopupWindowInterface;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.entity.HasMessageLogo;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.PublicScores;
import com.ixnono.entity.WeatherAllJsonObject;
import com.ixnono.entity.WeatherInfoHisJsonObject;
import com.ixnono.entity.WeatherInfoMessage;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WeatherActivity extends Activity implements PopupWindowInterface {

	
	/**
	 * City currently requested or shown, set in onCreate or from the SelectCity result; the
	 * live-weather callback compares it with its own city to drop replies for a city that has
	 * since been replaced.
	 */
	private String cityString;
	/**
	 * Date string last delivered by OnCalendarClick; null until the first click, and read by the
	 * refresh button and by onCalenderDismiss.
	 */
	private String currentDate;
	/**
	 * Today as "yyyy-MM-dd", fixed at creation; the refresh button compares currentDate with it to
	 * choose a live request or a history request.
	 */
	private String todayString;
	/**
	 * Parsed marker responses keyed by year string; onCalendarDateChanged skips the request when
	 * the year is already present.
	 */
	private HashMap<String, HasMessageLogo> logoHashMap=new HashMap<String, HasMessageLogo>();
	/**
	 * Cache keyed by "yyyy-MM-dd": live results are stored under today's date and history results
	 * under the requested date, so onCalenderDismiss can show a date without a request.
	 */
	private HashMap<String, WeatherInfoHisJsonObject> weatherRealMessageHashMap=new HashMap<String, WeatherInfoHisJsonObject>();
	private CalenderPopupWindow calenderPopupWindow;
	/**
	 * True while a marker request for that key is running; reset to false on success or failure so
	 * a later call can retry.
	 */
	private HashMap<String, Boolean> logoRequestState=new HashMap<String, Boolean>();
  
	
	  ImageView  indexbaobiao; // 往日报表
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        
        
        
        
        // ==========================往日报表===========
        
        indexbaobiao = (ImageView) findViewById(R.id.bbiv);
        indexbaobiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(WeatherActivity.this,ListViewLineChartActivity.class);
				startActivity(intent);
			}
		});
        
     // =========================往日报表
        
		
		SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy",Locale.CHINA);
		// The key is the four-digit current year, the same form onCalendarDateChanged builds from
		// its year argument.
		getLogoMessage(simpleDateFormat2.format(new Date()));
		
		
		// The popup gets this activity as its PopupWindowInterface, so clicks, month changes and
		// dismissal come back to the callbacks at the end of this class.
		calenderPopupWindow=new CalenderPopupWindow(this);
		
		SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		 todayString=simpleDateFormat1.format(new Date());
		 
		// Re-requests the picked date's history unless no date was picked or the picked date is
		// today; those cases, and any exception, fall back to the live request for cityString.
		findViewById(R.id.w_refreash).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
				if(currentDate!=null)
				 {
				    if(!currentDate.equals(todayString))
				    {
				    getWeatherDateMessage(currentDate);
				    }else
				    {
				    getWeatherMessage(cityString);
				    }
				 }else
				 {
					getWeatherMessage(cityString);
				 }
				} catch (Exception e) {
					getWeatherMessage(cityString);
				}
			}
		});
		findViewById(R.id.w_calender).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				calenderPopupWindow.showAtLocation((View) findViewById(R.id.rootLayout), Gravity.CENTER, 0, 0);
			}
		});
        findViewById(R.id.location).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(WeatherActivity.this,SelectCity.class);
       	        // Request code 1 is the one onActivityResult handles.
       	        startActivityForResult(intent, 1);
			}
		});
		// The city is requested at once; if it is null or empty, getWeatherMessage sends the user
		// to SelectCity instead.
		cityString=LoginInfo.getWEATHERCITY(getApplicationContext());
    	getWeatherMessage(cityString);
	  
    }
    
    
    /**
     * Returns false when no city is set, after opening SelectCity with request code 1 and writing
     * a prompt into the city field; getWeatherMessage stops on false.
     */
    public boolean cheakCityString()
    {
    	 if(cityString==null||cityString.equals(""))
    	 {
    		 Intent intent = new Intent(WeatherActivity.this,SelectCity.class);
        	 startActivityForResult(intent, 1);
        	 ((TextView)findViewById(R.id.cityField)).setText("请选择城市");
    		 return false;
    	 }
    	 return true;
    }
    
    
    /**
     * Used for date requests: only the refresh button and spinner swap, so the weather already on
     * screen stays visible while loading.
     */
    public void showDateRefreash()
    {
    	findViewById(R.id.w_refreash).setVisibility(View.INVISIBLE);
		findViewById(R.id.w_refreash).setClickable(false);
		findViewById(R.id.w_refreash_process).setVisibility(View.VISIBLE);
    }
    
    public void deleteDateRefreash()
    { 
    	findViewById(R.id.w_refreash).setVisibility(View.VISIBLE);
		findViewById(R.id.w_refreash).setClickable(true);
		findViewById(R.id.w_refreash_process).setVisibility(View.INVISIBLE);
    }
    
    /**
     * Used for live requests: also hides the weather block, air text, date and score, and writes
     * cityString into the city field while loading.
     */
    public void showRefreash()
    {
    	findViewById(R.id.w_refreash).setVisibility(View.INVISIBLE);
		findViewById(R.id.w_refreash).setClickable(false);
		findViewById(R.id.w_refreash_process).setVisibility(View.VISIBLE);
		findViewById(R.id.showWLayout).setVisibility(View.INVISIBLE);
		findViewById(R.id.pmText).setVisibility(View.INVISIBLE);
		findViewById(R.id.date).setVisibility(View.INVISIBLE);
		findViewById(R.id.score).setVisibility(View.INVISIBLE);
		
		((TextView)findViewById(R.id.cityField)).setText(cityString);
    }
    
    /**
     * Failure state: the button comes back, but the weather views stay hidden because they were
     * cleared by showRefreash.
     */
    public void deleteFaileRefreash()
    {
    	findViewById(R.id.w_refreash).setVisibility(View.VISIBLE);
		findViewById(R.id.w_refreash).setClickable(true);
		findViewById(R.id.w_refreash_process).setVisibility(View.INVISIBLE);
		findViewById(R.id.showWLayout).setVisibility(View.INVISIBLE);
		findViewById(R.id.pmText).setVisibility(View.INVISIBLE);
		findViewById(R.id.date).setVisibility(View.INVISIBLE);
		findViewById(R.id.score).setVisibility(View.INVISIBLE);
    }
    
    /**
     * Success state: the button and every weather view are shown again.
     */
    public void deleteRefreash()
    {
    	findViewById(R.id.w_refreash).setVisibility(View.VISIBLE);
		findViewById(R.id.w_refreash).setClickable(true);
		findViewById(R.id.w_refreash_process).setVisibility(View.INVISIBLE);
		findViewById(R.id.showWLayout).setVisibility(View.VISIBLE);
		findViewById(R.id.pmText).setVisibility(View.VISIBLE);
		findViewById(R.id.date).setVisibility(View.VISIBLE);
		findViewById(R.id.score).setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Only resultCode 1 with a non-null "city" extra changes the city; any other result
			// keeps the current one.
			if (resultCode == 1) {
				if (data != null && data.getStringExtra("city") != null) {
					cityString = data.getStringExtra("city");
					getWeatherMessage(data.getStringExtra("city"));
				}
			}
			break;
		}
	}
	
	
	
   /**
    * Returns early when no city is set. Otherwise onStart hides the content, and onSuccess ignores
    * the reply if cityString no longer equals the requested city. A null parse result, a null
    * stateCode or a stateCode containing "error" all take the failure path, which shows a toast.
    */
   public void getWeatherMessage(final String city)
   {
	   if(!cheakCityString())
		   return;
		PhrHttpRequestCallBack<String> requestCallBack = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				WeatherActivity.this.showRefreash();
				super.onStart();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				WeatherActivity.this.deleteFaileRefreash();
				if(cityString!=null)
				{
					Toast.makeText(WeatherActivity.this,"获取" + cityString+ "天气信息失败", Toast.LENGTH_SHORT).show();
				}
				super.onFailure(error, msg);
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if(!cityString.equals(city))
				 {
					WeatherActivity.this.deleteFaileRefreash();
				 }
				 else
				 {
					 Log.e("WeatherMessage", arg0.result);
					 Gson gson = new Gson();
					 WeatherInfoMessage weatherInfoMessage= gson.fromJson(arg0.result, WeatherInfoMessage.class);
					 if(weatherInfoMessage!=null&&weatherInfoMessage.getStateCode()!=null)
					 {
						 if(weatherInfoMessage.getStateCode().contains("error"))
						 {
							WeatherActivity.this.deleteFaileRefreash();
							if(cityString!=null)
							{
								Toast.makeText(WeatherActivity.this,"获取" + cityString+ "天气信息失败", Toast.LENGTH_SHORT).show();
							}
							
						 }else
						 {
							 // Stored under today's date, so picking today in the calendar later
							 // shows this result from the cache.
							 SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
							 String day = simpleDateFormat.format(new Date());
							 WeatherInfoHisJsonObject weatherInfoHisJsonObject = new WeatherInfoHisJsonObject();
							 weatherInfoHisJsonObject.setDay(day);
							 weatherInfoHisJsonObject.setWeatherInfoMessage(weatherInfoMessage.getWeatherInfo());
							 weatherRealMessageHashMap.put(day, weatherInfoHisJsonObject);
							 WeatherActivity.this.setWeatherSituation(weatherInfoMessage.getWeatherInfo());
							 PublicScores publicScores = weatherInfoMessage.getScores();
							 // Scores are saved only when the reply carries them; otherwise the
							 // stored scores stay unchanged.
							 if(publicScores != null){
								 LoginInfo.setPublicScores(publicScores, WeatherActivity.this);
							 }
							 
							 WeatherActivity.this.deleteRefreash(); 
							super.onSuccess(arg0);
						 }
					 }else
					 {
						 WeatherActivity.this.deleteFaileRefreash();
						 if(cityString!=null)
						 {
							 Toast.makeText(WeatherActivity.this,"获取" + cityString+ "天气信息失败", Toast.LENGTH_SHORT).show();
						 }
						
					 }
				 }
			}
			@Override
			public Context getContext() {
				return WeatherActivity.this.getApplicationContext();
			}
		};
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("city", city));
		Server.getData(requestCallBack, "weather.do", nvps);
   }
   
   /**
    * The guard allows one running request per key. A failure is only logged, and the state is
    * cleared so the request can be retried. A parse exception is caught, and the state is still
    * reset to false after it.
    */
   public void getLogoMessage(final String date)
   {
	    
	   if(logoRequestState.get(date)!=null&&logoRequestState.get(date))
	   {
		  return; 
	   }
	   
	   logoRequestState.put(date, true);
		PhrHttpRequestCallBack<String> requestCallBack = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("dsssssssssssssssssssss","获取数据失败");
				logoRequestState.put(date, false);
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e("dsssssssssssssssssssss", arg0.result);
				try {
					
			    Gson gson = new Gson();
			    HasMessageLogo 	hasMessageLogo = gson.fromJson(arg0.result, new TypeToken<HasMessageLogo>() {}.getType());
			    if(hasMessageLogo.getDays()!=null)
			    {
			    	// Passes the marked days to the popup.
			    	calenderPopupWindow.addMakets(hasMessageLogo.getDays());
			    }
			    // Stored even when days is null, so onCalendarDateChanged does not ask again for
			    // that year.
			    logoHashMap.put(date, hasMessageLogo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				logoRequestState.put(date, false);
			}
			@Override
			public Context getContext() {
				return WeatherActivity.this.getApplicationContext();
			}
		};
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("target","tq"));
		nvps.add(new BasicNameValuePair("day",date));
		Server.getData(requestCallBack, "downindex.do", nvps);
   }
   /**
    * This method has no in-flight guard, so repeated calls send repeated requests. onStart shows
    * only the date spinner. A null parse result shows a no-data toast and returns without caching.
    * A stateCode containing "error" shows the same toast and restores only the button; any other
    * reply shows all weather views.
    */
   public void getWeatherDateMessage(final String date)
   {
		PhrHttpRequestCallBack<String> requestCallBack = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				WeatherActivity.this.showDateRefreash();
				super.onStart();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("dsssssssssssssssssssss","获取数据失败");
				WeatherActivity.this.deleteDateRefreash();
				Toast.makeText(WeatherActivity.this,"获取以往环境信息失败，请检查您网络",Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e("dsssssssssssssssssssss", arg0.result);
				Gson gson = new Gson();
				WeatherInfoHisJsonObject weatherInfoMessage = gson.fromJson(arg0.result, WeatherInfoHisJsonObject.class);
				if(weatherInfoMessage==null)
				{
					Toast.makeText(WeatherActivity.this.getApplicationContext(),"该日无环境数据",Toast.LENGTH_LONG).show();
					WeatherActivity.this.deleteDateRefreash();
					return;
				}
				
				 if(weatherInfoMessage.getStateCode()!=null&&weatherInfoMessage.getStateCode().contains("error"))
				 {
					Toast.makeText(WeatherActivity.this.getApplicationContext(),"该日无环境数据",Toast.LENGTH_LONG).show();
					WeatherActivity.this.deleteDateRefreash();
				 }else
				 {
				  WeatherActivity.this.deleteRefreash();
				 }
				 // Cached even when the stateCode contains "error"; on a later dismiss,
				 // onCalenderDismiss decides on the no-data toast by checking whether
				 // getWeatherInfoMessage is null. The result is drawn only if currentDate still
				 // equals date, so a late reply for an earlier pick does not overwrite the screen.
				 weatherRealMessageHashMap.put(date, weatherInfoMessage);
				 if(currentDate!=null&&currentDate.equals(date))
				 WeatherActivity.this.setWeatherSituation( weatherInfoMessage.getWeatherInfoMessage());
			}
			@Override
			public Context getContext() {
				return WeatherActivity.this.getApplicationContext();
			}
		};
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("target","tq"));
		nvps.add(new BasicNameValuePair("day",date));
		Server.getData(requestCallBack, "downindex.do", nvps);
   }
   
  
   
   /**
    * Maps the index to a label by bands up to 50, 100, 150, 200 and 300, plus above 300; for
    * example "120" is above 100 and at most 150, so it gets the third label. A negative value
    * gives "", and a null or non-numeric value throws inside the try, which also leaves "".
    */
   public String getPmString(String pm)
   {
	    String result="";
		try {
			double doublePm = Double.parseDouble(pm);
			String txString = "空气质量指数:";
			if (doublePm >= 0 && doublePm <= 50) {
				txString += "优";
			} else if (doublePm > 50 && doublePm <= 100) {
				txString += "良好";
			} else if (doublePm > 100 && doublePm <= 150) {
				txString += "轻度污染";
			} else if (doublePm > 150 && doublePm <= 200) {
				txString += "中度污染";
			} else if (doublePm > 200 && doublePm <= 300) {
				txString += "重度污染";
			} else if (doublePm > 300) {
				txString += "严重污染";
			} else {
				txString = "";
			}
			result = txString;
			
		} catch (Exception e) {
			
		}
	   return result;
   }
    
   /**
    * Fills the city, score, date, air label and three days of weather, temperature, wind and icon.
    * Any exception, such as a null argument or a null weather string reaching
    * getWeatherBitMapResource, is printed; fields after the throw keep their old text.
    */
   public void setWeatherSituation(WeatherAllJsonObject weatherAllJsonObject)
   {
	   try {
		   TextView view=null;
		   view = (TextView)findViewById(R.id.cityField);
		   view.setText(weatherAllJsonObject.getCity());
		   
		   // A null score clears the text so a score from the previous day is not left on screen.
		   if(weatherAllJsonObject.getScore() != null){
			   view = (TextView)findViewById(R.id.score);
			   view.setText("环境得分："+ weatherAllJsonObject.getScore() + "分");
		   }else
		   {
			   view = (TextView)findViewById(R.id.score);
			   view.setText("");
		   }
		 
		   
	        view = (TextView)findViewById(R.id.date);
	        view.setText(weatherAllJsonObject.getDate1());
	        
	        view = (TextView)findViewById(R.id.currentTemp);
	        view.setText(weatherAllJsonObject.getTemperature1());
	        
	        view = (TextView)findViewById(R.id.pmText);
	        view.setText(getPmString(weatherAllJsonObject.getPm()));

	        view = (TextView)findViewById(R.id.currentWeather);
	        view.setText(weatherAllJsonObject.getWeather1());
	        
	        ImageView icon1 = (ImageView)findViewById(R.id.weather_icon01);
	        int icon_id = getWeatherBitMapResource(weatherAllJsonObject.getWeather1());
	        icon1.setImageResource(icon_id);
	    
	        view = (TextView)findViewById(R.id.currentWind);
	        view.setText(weatherAllJsonObject.getWind1());
	        
	        view = (TextView)findViewById(R.id.index_d);
	        view.setText(weatherAllJsonObject.getCyDes());

	        view = (TextView)findViewById(R.id.weather02);
	        view.setText(weatherAllJsonObject.getWeather2());
	        
	        icon1 = (ImageView)findViewById(R.id.weather_icon02);
	        icon_id = getWeatherBitMapResource(weatherAllJsonObject.getWeather2());
	        icon1.setImageResource(icon_id);
	        
	        
	        view = (TextView)findViewById(R.id.temp02);
	        view.setText(weatherAllJsonObject.getTemperature2());
	        
	        view = (TextView)findViewById(R.id.wind02);
	        view.setText(weatherAllJsonObject.getWind2());
	        
	        view = (TextView)findViewById(R.id.weather03);
	        view.setText(weatherAllJsonObject.getWeather3());
	        
	        icon1 = (ImageView)findViewById(R.id.weather_icon03);
	        icon_id = getWeatherBitMapResource(weatherAllJsonObject.getWeather3());
	        icon1.setImageResource(icon_id);
	    	
	        view = (TextView)findViewById(R.id.temp03);
	        view.setText(weatherAllJsonObject.getTemperature3());
	        
	        view = (TextView)findViewById(R.id.wind03);
	        view.setText(weatherAllJsonObject.getWind3());

	} catch (Exception e) {
		e.printStackTrace();
	}
	   
   }

    @Override  
    protected void onDestroy() {  
        Log.e("Destotry", "weatherAcitivity");
        super.onDestroy();  
    }  
    
	/**
	 * The first matching substring wins, so order matters: "多云转晴" contains "晴" and gets
	 * condition_01, not condition_02. Text with no match gets condition_17, and a null argument
	 * throws on the first contains call.
	 */
	public static int getWeatherBitMapResource(String weather) {
		Log.i("weather_info", "============="+weather+"===============");
		if (weather.contains("晴")) {
			return R.drawable.weathericon_condition_01;
		} else if (weather.contains("多云")) {
			return R.drawable.weathericon_condition_02;
		} else if (weather.contains("阴")) {
			return R.drawable.weathericon_condition_04;
		} else if (weather.contains("雾") || weather.contains("霾")) {
			return R.drawable.weathericon_condition_05;
		} else if (weather.contains("雷阵雨")) {
			// checked before "阵雨", which it contains
			return R.drawable.weathericon_condition_10;
		} else if (weather.contains("阵雨")) {
			return R.drawable.weathericon_condition_07;
		} else if (weather.contains("大雨")) {
			return R.drawable.weathericon_condition_09;
		} else if (weather.contains("雨夹雪")) {
			// checked before "雨", which it contains
			return R.drawable.weathericon_condition_13;
		} else if (weather.contains("雨")) {
			return R.drawable.weathericon_condition_08;
		} else if (weather.contains("沙") || weather.contains("尘")) {
			return R.drawable.weathericon_condition_06;
		} else if (weather.contains("小雪")) {
			return R.drawable.weathericon_condition_11;
		} else if (weather.contains("雪")) {
			return R.drawable.weathericon_condition_12;
		} else {
			return R.drawable.weathericon_condition_17;
		}
	}

	@Override
	public Context getContext() {
		return this;
	}
	@Override
	public void OnCalendarClick(int row, int col, String dateFormat) {
		currentDate = dateFormat;
		
	}
	@Override
	public void onCalendarDateChanged(int year, int month) {
		// The month is ignored and the year string matches the keys written by getLogoMessage, so
		// each year is fetched at most once after it succeeds.
		if(!logoHashMap.containsKey(String.valueOf(year)))
		  getLogoMessage(String.valueOf(year));
	
	}
	@Override
	public void onCalenderDismiss() {
			if(currentDate!=null)
			{
			if(weatherRealMessageHashMap.containsKey(currentDate))
			{
				WeatherInfoHisJsonObject weatherInfoHisJsonObject = weatherRealMessageHashMap.get(currentDate);
				setWeatherSituation(weatherInfoHisJsonObject.getWeatherInfoMessage());
				 if(weatherInfoHisJsonObject!=null&&weatherInfoHisJsonObject.getWeatherInfoMessage()==null)
				 {
					 Toast.makeText(getApplicationContext(),"该日无环境数据",Toast.LENGTH_LONG).show();
					 WeatherActivity.this.deleteDateRefreash();
				 }else
				 {
					  WeatherActivity.this.deleteRefreash();
				 }
			}else
			{
			  getWeatherDateMessage(currentDate);
			}
			}
		
	}

    
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();		
		MobclickAgent.onPause(this);
	}
	
}
