/*
 * Shows a twelve-image grid of daily-state choices and uploads the user's picks. Choices come in
 * pairs three positions apart: positions 0-2 and 6-8 against 3-5 and 9-11. mSelectMap records
 * which side of each pair is on; refreashPositon switches a pair and redraws through GridAdapter,
 * which reads the same map. The submit button runs onClick, which encodes the six positive-side
 * flags with getUpString and posts them. A success reply is stored in the host activity, which is
 * cast to PublicStateActivity.
 */
package com.ixnono.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ckt.vas.miles.helpers.GridItem;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.HealthTool;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.StateAllJsonObject;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.ixnono.util.ToolUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 每日状态上传
 */
public class StateUploadFragment extends Fragment implements View.OnClickListener{
	private View rootView;
private ProgressBar progressBar;
private GridAdapter mGridAdapter;
private GridView mGridView;
private ImageButton imageBtn;
/**
 * Maps a grid position to its selected flag; a missing key counts as unselected in both getView
 * and getUpString.
 */
private Map<Integer,Boolean> mSelectMap=new HashMap<Integer,Boolean>();
/**
 * Image for each grid position; its length of 12 sets the grid's item count and matches the labels
 * in getZTString.
 */
private int[] mImgIds = new int[] { R.drawable.img_1,
	    							R.drawable.img_2, 
	    							R.drawable.img_3, 
	    							R.drawable.img_4,
	    							R.drawable.img_5, 
	    							R.drawable.img_6,
	    							R.drawable.img_7, 
	    							R.drawable.img_8, 
	    							R.drawable.img_9,
	    							R.drawable.img_10, 
	    							R.drawable.img_11,
	    							R.drawable.img_12,};
Button button;
private String taday="";
/******* message_message *******/
private final String dailyPhotoTitle="您已获得美图一张，是否前往\"每日一图\"查看？";
private Dialog noticeDialog;
/******* message_message *******/

	public static Fragment createZTUploadFragment(String string) {
		StateUploadFragment xqUploadFragment=new StateUploadFragment();
		Bundle bundle=new Bundle();
		bundle.putString("param",string);
		xqUploadFragment.setArguments(bundle);
		return xqUploadFragment;
				}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.state_upload,null);
		SimpleDateFormat tadayformatter = new SimpleDateFormat("yyyy-MM-dd"); 
	    Date curDate=new Date(System.currentTimeMillis());//获取当前时间 
	    this.taday=tadayformatter.format(curDate);
	    
	     progressBar=(ProgressBar) rootView.findViewById(R.id.progressBar);
		// 默认选中每组的正面状态
	    	mSelectMap.put(0, true);
	    	mSelectMap.put(1, true);
	    	mSelectMap.put(2, true);
	    	mSelectMap.put(6, true);
	    	mSelectMap.put(7, true);
	    	mSelectMap.put(8, true);
		mGridView = (GridView) rootView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rg_tip_voice_safe);
		mGridAdapter = new GridAdapter(getActivity());
		mGridView.setAdapter(mGridAdapter);
		
		 mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Tapping any cell picks it and clears its partner; tapping a cell that is
					// already picked changes nothing.
					refreashPositon(position);
				}
			});

		
		button=(Button) rootView.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_nav_how_to_get_offline_detail);
		// This fragment is the button's click listener, so onClick below is the submit action.
		button.setOnClickListener(this);
		setTitle("每日状态");
		return rootView;
	}
	/**
	 * For example, tapping 4 sets 4 true and 1 false, and tapping 9 sets 9 true and 6 false. A
	 * position outside 0-11 changes no entry but still redraws the grid.
	 */
	public void refreashPositon(int positon){
		// 选中一项时取消与之成对的另一项（上下相差3）
		if(positon==0||positon==1||positon==2||positon==6||positon==7||positon==8){
    		mSelectMap.put(positon, true);
    		mSelectMap.put(positon+3, false);
    	}
    	else if(positon==3||positon==4||positon==5||positon==9||positon==10||positon==11){
    		mSelectMap.put(positon, true);
    		mSelectMap.put(positon-3, false);
    	}
		mGridAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// onStart hides the button behind the progress bar, so it cannot be pressed again until
		// success or failure restores it.
		PhrHttpRequestCallBack<String> requestCallBack = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				showRefesh(true);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				HealthTool.toast(getActivity(), "上传失败", Toast.LENGTH_SHORT);
				showRefesh(false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				showRefesh(false);
				try {
					// The fragment may have been detached while the request ran; in that case the
					// reply is dropped without touching the UI.
					if(getActivity()!=null){
						PublicStateActivity publicActivity=(PublicStateActivity) getActivity();
						Log.e("XqUploadFragmentdsssssssssssssssssssss", response.result);
						Gson gson = new Gson();
						StateAllJsonObject ztAllJsonObject = gson.fromJson(response.result, new TypeToken<StateAllJsonObject>() {

						}.getType());
						// A null state code throws here and is reported by the catch below.
						if(ztAllJsonObject.getStateCode().contains("success")){
							// Caches the reply in the activity's map keyed by its day, then lets
							// the activity redraw from it, and saves the returned scores.
							publicActivity.getStateRealMessageHashMap().put(ztAllJsonObject.getDay(), ztAllJsonObject);
							publicActivity.refreashMessage(ztAllJsonObject,true);
							LoginInfo.setPublicScores(ztAllJsonObject.getScores(),getActivity());
							/******* message_message *******/
							if(!ToolUtil.showDailyPhotoDialog(getActivity(),true)){
								HealthTool.toast(getActivity(), "上传成功", Toast.LENGTH_SHORT);
								getActivity().onBackPressed();
							}
							/******* message_message *******/
						}else{
							// Any other state code is turned into a user message by
							// AreaUtil.getMessage.
							HealthTool.toast(getActivity(), AreaUtil.getMessage(ztAllJsonObject.getStateCode()), Toast.LENGTH_SHORT);
						}
					}
				
				} catch (Exception e) {
					e.printStackTrace();
					// The toast needs the activity, hence the second null check.
					if(getActivity()!=null){
						HealthTool.toast(getActivity(), "上传失败", Toast.LENGTH_SHORT);
					}
				}
			}

			@Override
			public Context getContext() {
				return getActivity();
			}
		};
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The request body has target "zt", d set to the six-flag string from getUpString, and an
		// empty c.
		nameValuePairs.add(new BasicNameValuePair("target", "zt"));
		nameValuePairs.add(new BasicNameValuePair("d", getUpString()));
		nameValuePairs.add(new BasicNameValuePair("c", ""));
		// 获取数据
		Server.getData(requestCallBack,"upindex.do", nameValuePairs);
	
		
	}
	
	/**
	 * Builds one character per positive-side position, in the order 0, 1, 2, 6, 7, 8: "1" if that
	 * choice is on and "0" if it is off or missing. Negative positions are not sent because
	 * refreashPositon keeps each one opposite its partner. For example, the defaults give
	 * "111111", and tapping 4 then 9 gives "101011".
	 */
	public String getUpString() {
		String upString="";
		if(null!=mSelectMap.get(0)&&mSelectMap.get(0)){
			upString+="1";
		}else{
			upString+="0";
		}
		if(null!=mSelectMap.get(1)&&mSelectMap.get(1)){
			upString+="1";
		}else{
			upString+="0";
		}
		if(null!=mSelectMap.get(2)&&mSelectMap.get(2)){
			upString+="1";
		}else{
			upString+="0";
		}
		if(null!=mSelectMap.get(6)&&mSelectMap.get(6)){
			upString+="1";
		}else{
			upString+="0";
		}

		if(null!=mSelectMap.get(7)&&mSelectMap.get(7)){
			upString+="1";
		}else{
			upString+="0";
		}
		if(null!=mSelectMap.get(8)&&mSelectMap.get(8)){
			upString+="1";
		}else{
			upString+="0";
		}
		return upString;
	}

	/**
	 * Returns the label for a grid position; any position outside 0-11 gets the error text.
	 */
	public String getZTString(int posion) {
		String ztString="";
		switch(posion){
		case 0:ztString="大便通畅";
		break;
		case 1:ztString="睡醒了";
		break;
		case 2:ztString="神清气爽";
		break;
		case 3:ztString="有些便秘";
		break;
		case 4:ztString="没睡醒";
		break;
		case 5:ztString="头昏脑胀";
		break;
		case 6:ztString="浑身舒坦";
		break;
		case 7:ztString="充满活力";
		break;
		case 8:ztString="吃饱了";
		break;
		case 9:ztString="腰酸背痛";
		break;
		case 10:ztString="筋疲力尽";
		break;
		case 11:ztString="饿了";
		break;
			default:
				ztString="错误";
				break;
		}
		return ztString;
	}
	/**
	 * While true, shows the progress bar in place of the submit button; while false, does the
	 * reverse.
	 */
	public void showRefesh(boolean isShowProgress){
		if(isShowProgress){
			progressBar.setVisibility(View.VISIBLE);
			button.setVisibility(View.GONE);
		}else{
			progressBar.setVisibility(View.GONE);
			button.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Sets the header title and wires the header image button to the activity's back action.
	 */
	public void setTitle(String title){
		TextView topTitle=(TextView) rootView.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		imageBtn=(ImageButton) rootView.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
            } 
        });
		}
	/**
	 * mSelectMap is read on every getView call to set each cell's checked state, so
	 * notifyDataSetChanged is enough to show a new selection.
	 */
	private class GridAdapter extends BaseAdapter {
		private Context mContext;

	public GridAdapter(Context ctx) {
		mContext = ctx;

	}

	public int getCount() {
		return mImgIds.length;
	}

	public Integer getItem(int position) {
		return mImgIds[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GridItem gridItem=null;
		// Reuses the recycled cell when one is given; a new GridItem is set to fill its grid cell
		// in both directions.
		if (null == convertView) {
			gridItem=new GridItem(mContext);
			gridItem.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			gridItem=(GridItem) convertView;
		}
		gridItem.setImgResId(getItem(position));
		// A position missing from the map shows unchecked, so the negative cells start unchecked.
		gridItem.setChecked(mSelectMap.get(position)==null?false:mSelectMap.get(position));
		gridItem.setText(getZTString(position));
		return gridItem;
	}
}
}
