/*
 * Shows the doctors for one area, fetched from the server, and lets the user filter them by
 * typing. onCreate reads an optional area id, wires the views and calls getDoctorInfo.
 * getDoctorInfo posts the request and handles the reply: a non-empty doctorList is parsed, then
 * sorted by setMytotalWithSort (which keys each doctor by the first pinyin letter of each
 * character of the name), then handed to the adapter. The search box sends input with a Han
 * character to a name-prefix match and any other input to a key-prefix match. doctorInfos,
 * doctorInfoSorts and list are shared by the loader, the sorter and both searches.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.DoctorListAdapter;
import com.ixnono.custom.EditTextWithDel;
import com.ixnono.custom.SortChineseName;
import com.ixnono.entity.DoctorInfo;
import com.ixnono.entity.DoctorInfoWithSort;
import com.ixnono.entity.DoctorRequest;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PreregistrationByDorctorActivity extends Activity{

	/**
	 * Full sorted result of the last successful load; the search box puts it back into the adapter
	 * when the text is cleared.
	 */
	private List<DoctorInfo> doctorInfos = new ArrayList<DoctorInfo>();
	private ListView mListView;
	private DoctorListAdapter myAdapter;
	private PhrHttpRequestCallBack<String> callback;
	private ImageButton imageBtn;
	private EditTextWithDel editText;
	private Drawable imgAble , imgLeft;
	private LinearLayout searchLayout;
	/**
	 * Scratch list for search results, cleared at the start of every search.
	 */
	private List<DoctorInfo> list = new ArrayList<DoctorInfo>();
	private String areaId = "1";// 默认是1
	/**
	 * Each entry pairs a DoctorInfo with its pinyin-initials key and its original name; entries
	 * are appended by setMytotalWithSort.
	 */
	private List<DoctorInfoWithSort> doctorInfoSorts = new ArrayList<DoctorInfoWithSort>();
	private ProgressBar myProgress;
	private View emptyView;
	private Button refresh_btn;
	
	/**
	 * Each of the three show methods leaves exactly one of list, progress bar or empty view
	 * visible.
	 */
	private void showProgress(){
		mListView.setVisibility(View.GONE);
		myProgress.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}
	
	/**
	 * The empty view doubles as the error panel, and msg is written into its text view.
	 */
	private void showRefresh(String msg){
		mListView.setVisibility(View.GONE);
		myProgress.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		TextView txtv = (TextView) emptyView.findViewById(R.string.nsdk_string_rp_toast_fail_dest3_deviate);
		txtv.setText(msg);
	}
	
	private void showListView(){
		mListView.setVisibility(View.VISIBLE);
		myProgress.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.zenmeto.yijianhui.activity.R.layout.doctorlist);
		ViewUtils.inject(this);
		setTitle("医生列表");

		searchLayout = (LinearLayout) findViewById(com.zenmeto.yijianhui.activity.R.id.searchlyout);
		imgLeft = getResources().getDrawable(com.zenmeto.yijianhui.activity.R.drawable.search_bar_icon_normal);
        imgAble = getResources().getDrawable(com.zenmeto.yijianhui.activity.R.drawable.delete_gray);
		editText = (EditTextWithDel) findViewById(com.zenmeto.yijianhui.activity.R.id.seacrh_edit);
		
		mListView = (ListView)findViewById(com.zenmeto.yijianhui.activity.R.id.select_doctor_exlist);
		myProgress = (ProgressBar) findViewById(R.string.nsdk_string_rp_toast_fail_dest1_deviate);
		emptyView = (View) findViewById(R.string.nsdk_string_rp_toast_fail_dest2_deviate);
		refresh_btn = (Button) emptyView.findViewById(R.string.nsdk_string_rp_toast_fail_dest5_deviate);
		myAdapter = new DoctorListAdapter(this);
		mListView.setAdapter(myAdapter);
		
		// The default area "1" is kept unless the launching intent carries an areaId extra.
		if (getIntent().getStringExtra("areaId") != null)
		{
			areaId = getIntent().getStringExtra("areaId");
			Log.e("PreregistrationByDorctorActivity-areaId", "areaId" + areaId);
		}		
		getDoctorInfo();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg2 indexes whatever the adapter currently holds, so after filtering it picks
				// the doctor shown at that row rather than the one at that index in doctorInfos.
				String doctorId = myAdapter.getInfos().get(arg2).getDoctorId();
				Intent i = new Intent(PreregistrationByDorctorActivity.this, DorctorIntroActivity.class);
				i.putExtra("doctorIdByDoctor", doctorId);
				i.putExtra("areaId", areaId);
				startActivity(i);
			}
		});

		// Retry reruns the whole request, including the progress state.
		refresh_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDoctorInfo();
			}
		});
		
	}
	
	private void getDoctorInfo()
	{
		// 获取医生信息
		String Str = null;
		Gson gson = new Gson();
		// The request is serialized by Gson and sent as the single form field "json"; only the "1"
		// argument and areaId are set.
		DoctorRequest doctorRequest = new DoctorRequest(null, null, null,null, "1", null, areaId);
		Str = gson.toJson(doctorRequest);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("json", Str));
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				showProgress();
			}

			@Override
			public void onLoading(long total, long current,boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (AreaUtil.isRightData(responseInfo.result)) {
					Log.e("doctorInfos", "doctorInfos" + responseInfo.result);
					// doctorInfos is replaced only by a non-empty parse, so a null or empty reply
					// leaves the earlier list in place and the size check below still sees it.
					if (getDoctorInfors(responseInfo.result) != null
							&& getDoctorInfors(responseInfo.result).size() != 0) {
						doctorInfos = getDoctorInfors(responseInfo.result);
						searchLayout.setVisibility(View.VISIBLE);
					}
					if (doctorInfos.size() > 0) {
						searchLayout.setVisibility(View.VISIBLE);
						Log.e("size", doctorInfos.size() + "");
						// Sorting rewrites doctorInfos in place before the adapter receives it, so
						// the list shows pinyin order.
						setMytotalWithSort(doctorInfos);
						myAdapter.setDoctorDatas(doctorInfos);
						showListView();						
					} else {
						// An empty but valid reply hides the retry button; retry is offered only
						// from onFailure.
						showRefresh("没有医生列表信息");
						searchLayout.setVisibility(View.GONE);
						refresh_btn.setVisibility(View.GONE);
						refresh_btn.setClickable(false);
					}
				} else {
					searchLayout.setVisibility(View.GONE);
					showRefresh(AreaUtil.getErrorMsg(responseInfo.result));
					refresh_btn.setClickable(false);
					refresh_btn.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("failure", "failure");
				// A transport failure is the one path that makes the retry button visible again.
				refresh_btn.setVisibility(View.VISIBLE);
				showRefresh("获取医生信息失败，请重新尝试");
				searchLayout.setVisibility(View.GONE);
			}

			@Override
			public Context getContext() {
				return PreregistrationByDorctorActivity.this;
			}

		};
		Server.getData(callback, "his_reg.do", nvps);
		
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Example: "" restores the full list, any input containing a Han character
				// searches names, and "ZS" is lowercased to "zs" and matched against the initials
				// keys.
				if (editText.length() == 0) {
					Log.e("lenght", "0");
					Log.e("doctorinfos", doctorInfos.size() + "");
					myAdapter.setDoctorDatas(doctorInfos);
				} else if (hasChineseWord(s.toString())) {
					SearchByChinese(s.toString());
				} else {
					Log.e("letter", "yrue");
					SearchByLetter(s.toString().toLowerCase());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so the icon always follows the current text length.
				setDrawable();
			}
		});
		
		
		
	}

	// 解析医生信息返回的JSON字符串
	public List<DoctorInfo> getDoctorInfors(String json) {
		// Returns null if the reply is not JSON or has no "doctorList"; callers treat that like an
		// empty list.
		List<DoctorInfo> list = null;
		try {
			JSONObject jsObj = new JSONObject(json);
			// getString yields the array's JSON text, which Gson then parses into DoctorInfo
			// objects.
			String Msg = jsObj.getString("doctorList");

			Gson gson = new Gson();
			list = gson.fromJson(Msg, new TypeToken<List<DoctorInfo>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * This overloads Activity.setTitle(CharSequence); a String argument selects it. It fills the
	 * custom title bar and makes its button close the screen with a slide animation.
	 */
	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		imageBtn = (ImageButton) findViewById(R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();	
				overridePendingTransition(com.zenmeto.yijianhui.activity.R.anim.slide_in,
						com.zenmeto.yijianhui.activity.R.anim.slide_out); 
			}
		});
	}
	
	public void setMytotalWithSort(List<DoctorInfo> myList) {
		if (myList.size() > 0) {
			for (int i = 0; i < myList.size(); i++) {
				String word = myList.get(i).getDoctorName();
				String pinYing = converterToPinYin(word);
				Log.e("pingYing", pinYing);
				// The "@" plus index suffix keeps keys distinct: two doctors with initials "wl" at
				// positions 0 and 3 get "wl@0" and "wl@3".
				pinYing += "@"+i ; 
				DoctorInfoWithSort mTotalSort = new DoctorInfoWithSort(
						myList.get(i), pinYing,word);
				doctorInfoSorts.add(mTotalSort);
			}
		}
		Collections.sort(doctorInfoSorts, new SortChineseName());
		// Clearing is done after the loop, because myList is usually doctorInfos itself.
		doctorInfos.clear();
		for (DoctorInfoWithSort mDetailsSort : doctorInfoSorts) {
			doctorInfos.add(mDetailsSort.getDoctorInfo());
		}
	}

	/**
	 * Builds one character per input character. A Han character in 0x4E00–0x9FA5 becomes the first
	 * letter of its first pinyin reading, a code of 128 or below is copied, and anything else
	 * becomes "?". A name of three Han characters thus gives a three-letter key, and the method
	 * returns null if pinyin4j rejects the format.
	 */
	public String converterToPinYin(String chineseName) {
		String pinyinStr = "";
		char[] newChar = chineseName.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		try {
			for (int i = 0; i < newChar.length; i++) {
				if (newChar[i] > 128) {
					if (newChar[i] >= 0x4e00 && newChar[i] <= 0x9fa5) {
						pinyinStr += PinyinHelper.toHanyuPinyinStringArray(
								newChar[i], defaultFormat)[0].charAt(0);
					} else {
						pinyinStr += "?";
					}
				} else {
					pinyinStr += newChar[i];
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
			return null;
		}
		return pinyinStr;
	}
	
	/**
	 * Uses the same range as converterToPinYin, and find() means one Han character anywhere, even
	 * in mixed input like "a" plus a Han character, selects the name search.
	 */
	public boolean hasChineseWord(String input){
		Pattern pattern = Pattern.compile("[\\u4E00-\\u9FA5]");
		Matcher matcher = pattern.matcher(input);
		return matcher.find(); 
	}
	
	// 判断src是否以dis开头
	private Boolean ContainsString(String src , String dis){
		// An empty prefix never matches; the text watcher handles empty input before getting here.
		if(dis.length() == 0)
			return false;
		if(src.length() < dis.length())
			return false;
		int i = 0;
		// Stops at the first differing character, so matching is case-sensitive: src "zs@2" with
		// dis "zs" gives true, with "zx" false.
		while(i < dis.length()){
			if(src.charAt(i) == dis.charAt(i))
				i ++;
			else
				break;
		}
		if(i == dis.length())
			return true;
		return false;
		
	}
	
	public void SearchByLetter(String search){
		list.clear();
		for(int i = 0; i < doctorInfoSorts.size(); i ++){
			// Matching runs on the key, so input such as "zs@" can also match the index suffix.
			if(ContainsString(doctorInfoSorts.get(i).sorts, search))
				list.add(doctorInfoSorts.get(i).getDoctorInfo());
		}
		// The adapter is cleared before refilling, so no match leaves the list empty rather than
		// stale.
		myAdapter.clear();
		if (list.size() <= 0)
			Log.e("size", "0");
		else {
			Log.e("size", list.size() + "");
			myAdapter.replaceAndAdd(list);
		}
	}
	
	public void SearchByChinese(String search){
		list.clear();
		for(int i = 0; i < doctorInfoSorts.size(); i ++){
			// Compares against the stored original name, so Han input must match its first
			// characters exactly.
			if(ContainsString(doctorInfoSorts.get(i).getDoctorInfoName(), search))
				list.add(doctorInfoSorts.get(i).getDoctorInfo());
		}
		myAdapter.clear();
		if (list.size() > 0)
			myAdapter.replaceAndAdd(list);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking needs onResume and onPause called in pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void setDrawable() {
		// An empty box shows the search icon on the left, and any text shows the delete icon on
		// the right instead.
		if (editText.length() < 1) {
			editText.setCompoundDrawablesWithIntrinsicBounds(imgLeft, null,
					null, null);
		} else {
			editText.setCompoundDrawablesWithIntrinsicBounds(null, null, imgAble,
					null);
		}
	}
}
