/*
 * Lets the user pick one sport from a nine-cell grid and a duration from a spinner, then uploads
 * both to the server endpoint upindex.do. The selected grid index (position, -1 for none), its
 * checked flag (mSelectMap) and the duration in 15-minute units (timeChoose, 0 for none) are
 * filled by the listeners and checked before upload. A successful reply is parsed with Gson and
 * stored in the host PublicSportsActivity, and the user's scores are saved. The app then either
 * shows the daily-photo dialog or shows a toast and goes back. The host must be a
 * PublicSportsActivity, because the success path casts to it.
 */
package com.ixnono.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ckt.vas.miles.helpers.GridItem;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.HealthTool;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.SportsAllJsonObject;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.ixnono.util.ToolUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SportsUploadFragment extends Fragment implements View.OnClickListener {

    /**
     * Injected by ViewUtils.inject in onCreateView, so it stays null until then.
     */
    @ViewInject(R.id.progressBar)
    ProgressBar progressBar;
    private Spinner mySpinner;
    private ArrayAdapter<String> adapter;
    private TextView myTextView;
    private GridView mGridView;
    private GridAdapter mGridAdapter;
    /**
     * Holds at most one entry after any grid click, because the click handler clears it first; a
     * missing key is drawn as unchecked.
     */
    private Map<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();
    /**
     * Index of the selected sport in the grid; -1 blocks the upload in onClick.
     */
    private int position = -1;
    @ViewInject(R.id.register_mod_ok)
    Button registerBtn;
    private View rootView;
    private List<String> list = new ArrayList<String>() {};
    /**
     * Maps each spinner label to its minutes; every label in list needs an entry here, because
     * onItemSelected unboxes the looked-up value.
     */
    private HashMap<String, Integer> myMap = new HashMap<String, Integer>();

    private TextView topTitle;
    private ImageButton imageBtn;
    private List<String> sportList = new ArrayList<String>();
    private Dialog noticeDialog;

    /**
     * Wraps the given string in the fragment arguments under the key "param".
     */
    public static Fragment createZTUploadFragment(String string) {

        SportsUploadFragment xqUploadFragment = new SportsUploadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param", string);
        xqUploadFragment.setArguments(bundle);
        return xqUploadFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = null;
        rootView = inflater.inflate(R.layout.ztest, null);

        // Must run before registerBtn or progressBar are used, because both are filled by this
        // injection.
        ViewUtils.inject(this, rootView);

        SimpleDateFormat   tadayformatter   =   new   SimpleDateFormat   ("yyyy-MM-dd");
        Date   curDate   =   new   Date(System.currentTimeMillis());
        taday = tadayformatter.format(curDate);


        for(int i = 0 ;i < 9 ; i++){
            sportList.add("11");
        }
        mGridView = (GridView)rootView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rg_tip_voice_safe);
        mGridAdapter = new GridAdapter(getActivity());
        mGridView.setAdapter(mGridAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click toggles the clicked cell, and a cell with no entry becomes checked. For
                // example, clicking 2 gives {2:true} and position 2; clicking 2 again gives
                // {2:false} and position -1; clicking 5 next gives {5:true}.
                boolean cheack = true;
                if(mSelectMap.get(position) != null){
                    cheack = mSelectMap.get(position);
                    if(cheack){
                        cheack = false;
                    }else{
                        cheack = true;
                    }
                }
                // Clearing the map first keeps the selection to a single cell.
                mSelectMap.clear();

                mSelectMap.put(position,cheack);

                if(cheack){
                    SportsUploadFragment.this.position = position;
                }else{
                    SportsUploadFragment.this.position = -1;
                }

                // Makes the grid redraw, so getView reapplies the checked state from mSelectMap.
                mGridAdapter.notifyDataSetChanged();
            }
        });


        myMap.put("15分钟" , 15);
        myMap.put("30分钟" , 30);
        myMap.put("1小时" , 60);
        myMap.put("2小时" , 120);
        myMap.put("4小时" , 240);
        list.clear();
        list.add("15分钟");
        list.add("30分钟");
        list.add("1小时");
        list.add("2小时");
        list.add("4小时");

        setTitle("每日运动");

        myTextView = (TextView)rootView. findViewById(R.id.sporttime);
        mySpinner = (Spinner)rootView. findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_toll_road);
        mGridView=(GridView)rootView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rg_tip_voice_safe);


        // 将可选内容与ArrayAdapter连接起来
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mySpinner.setAdapter(adapter);

        mySpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        // 将mySpinner 显示

                        myTextView.setText("运动时间为：" + adapter.getItem(position) + "");

                        // Converts minutes to 15-minute units: 15 becomes 1, 30 becomes 2, 60
                        // becomes 4, 120 becomes 8 and 240 becomes 16. timeChoose stays 0 until
                        // the spinner reports a selection.
                        timeChoose = myMap.get(adapter.getItem(position)) / 15  ;

                        parent.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        myTextView.setText("NONE");
                        parent.setVisibility(View.VISIBLE);
                    }
                });

        mySpinner
                .setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false leaves the spinner's own touch handling in place.
                        return false;
                    }
                });

        mySpinner
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                    }
                });

        // The fragment itself handles the upload button; see onClick below.
        registerBtn.setOnClickListener(this);

        return rootView;
    }


    private String taday = "";

    /**
     * Duration in 15-minute units; 0 means no selection yet and stops the upload.
     */
    int timeChoose = 0;

    /**
     * Nine images indexed by grid position; getXqString labels the same indices 0 to 8, so both
     * orders must stay in step.
     */
    private int[] mImgIds = new int[]{
            R.drawable.run,
            com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_distance,
            R.drawable.swim,
            R.drawable.walk, R.drawable.ride,
            com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_rockfall_left, R.drawable.pingpong,
            R.drawable.power, R.drawable.yogar
    };

    private class GridAdapter extends BaseAdapter {
        private Context mContext;

        public GridAdapter(Context ctx) {
            mContext = ctx;
        }

        public int getCount() {
            // The grid size comes from this array; positions past 8 would get the label "未知" from
            // getXqString.
            return mImgIds.length;
        }

        public Integer getItem(int position) {
            return mImgIds[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // Only creates a GridItem when there is no view to recycle; a recycled view is then
            // reset with its image, checked state and label, so no earlier cell's state carries
            // over.
            if (convertView == null) {
                convertView = new GridItem(mContext);
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            ((GridItem) convertView).setImgResId(getItem(position));
            ((GridItem) convertView).setChecked(
                    mSelectMap.get(position)==null?
                            false:
                            mSelectMap.get(position));
            ((GridItem) convertView).setText(getXqString(position));
            return convertView;
        }
    }

    /**
     * The returned label is also sent to the server as parameter "d", so the server receives these
     * exact strings.
     */
    public String getXqString(int position) {
        String xqString = "";
        switch (position) {
            case 0:
                xqString = "跑步";
                break;
            case 1:
                xqString = "篮球";
                break;
            case 2:
                xqString = "游泳";
                break;
            case 3:
                xqString = "散步";
                break;
            case 4:
                xqString = "骑行";
                break;
            case 5:
                xqString = "羽毛球";
                break;
            case 6:
                xqString = "乒乓球";
                break;
            case 7:
                xqString = "力量练习";
                break;
            case 8:
                xqString = "瑜伽";
                break;
            default:
                xqString = "未知";
                break;
        }
        return xqString;
    }

    public void setTitle(String title) {
        // Reads from rootView, so it must be called after inflation; the back button hands off to
        // the host activity's onBackPressed.
        topTitle = (TextView) rootView.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
        topTitle.setText(title);
        imageBtn = (ImageButton) rootView.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);

        imageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }


    /**
     * Hides the upload button while the progress bar shows, so the button cannot be pressed again
     * during a request.
     */
    public void showRefesh(boolean isShowProgress) {
        if (isShowProgress) {
            progressBar.setVisibility(View.VISIBLE);
            registerBtn.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            registerBtn.setVisibility(View.VISIBLE);
        }

    }

    private final String dailyPhotoTitle =  "您已获得美图一张，是否前往\"每日一图\"查看？";
    @Override
    public void onClick(View v) {



        // Checks the duration first, then the sport, so only one hint toast shows per click.
        if(timeChoose == 0) {
            Toast.makeText(getActivity(), "请选择时间", Toast.LENGTH_SHORT).show();
        }else if (position == -1){
            Toast.makeText(getActivity(), "请选择运动项目", Toast.LENGTH_SHORT).show();
        }else {
            PhrHttpRequestCallBack<String> requestCallBack = new PhrHttpRequestCallBack<String>() {

                @Override
                public void onStart() {
                    // Called when the request starts; the progress bar replaces the button until
                    // success or failure.
                    showRefesh(true);
                }

                @Override
                public void onFailure(HttpException exception, String msg) {
                    HealthTool.toast(getActivity(), "上传失败", 0);
                    showRefesh(false);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    showRefesh(false);
                    try {

                        // The fragment may be detached when the reply arrives; in that case the
                        // reply is dropped.
                        if (getActivity() != null) {
                            PublicSportsActivity publicActivity = (PublicSportsActivity)getActivity();

                            Log.e("SportsUploadFragmentdsssssssssssssssssssss",responseInfo.result);
                            Gson gson = new Gson();
                            SportsAllJsonObject spAllJsonObject = gson.fromJson(responseInfo.result,new TypeToken<SportsAllJsonObject>(){}.getType());
                            // Anything other than a success state code is turned into a message by
                            // AreaUtil.getMessage and shown as a toast.
                            if (spAllJsonObject.getStateCode().contains("success")) {
                                Log.e("code",spAllJsonObject.getStateCode());
                                // Keyed by the returned day, so a later upload for the same day
                                // replaces the stored record.
                                publicActivity.getSportsRealMessageHashMap().put(spAllJsonObject.getDay(), spAllJsonObject);
                                publicActivity.refreashMessage(spAllJsonObject,true);
                                LoginInfo.setPublicScores(spAllJsonObject.getScores(),getActivity());

                                // If the daily-photo helper returns true, the fragment stays open
                                // with no toast; otherwise the user gets a toast and is sent back.
                                if(!ToolUtil.showDailyPhotoDialog(getActivity(),true)) {
                                    HealthTool.toast(getActivity(), "上传成功", 0);

                                    getActivity().onBackPressed();
                                }

                            }else{
                                HealthTool.toast(getActivity(), AreaUtil.getMessage(spAllJsonObject.getStateCode()), 0);
                            }

                        }
                    }catch(Exception e) {
                        // Any exception in handling the reply, including a failed cast, bad JSON
                        // or a missing state code, ends here as an upload-failure toast when the
                        // fragment is still attached.
                        e.printStackTrace();
                        if (getActivity() != null) {
                            HealthTool.toast(getActivity(), "上传失败", 0);
                        }
                    }

                }

                @Override
                public Context getContext() {
                    // Returns the host activity, which is null once the fragment is detached.
                    return getActivity();
                }
            };



            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("target", "yd"));
            String sprotContent = getXqString(position);

            // "d" carries the sport label and "c" the duration in 15-minute units, for example
            // "c"=4 for one hour.
            nameValuePairs.add(new BasicNameValuePair("d", sprotContent ));
            nameValuePairs.add(new BasicNameValuePair("c", "" + timeChoose));

            // Sends the three parameters to upindex.do, and the callback above handles the reply.
            Server.getData(requestCallBack, "upindex.do", nameValuePairs);

        }

    }

}
