/*
 * Shows a paged list of campaigns in a pull-to-refresh list and opens a detail screen when a row
 * is tapped. The first window focus puts the list into its refreshing state. Pulling down runs
 * refreashData, which fetches page 1 again and replaces the adapter's rows. Pulling up runs
 * getData, which works out the next page from the adapter's item count and appends to the list.
 * Both send index and size to the same paged endpoint through Server.getData and parse the reply
 * with getCampaigns; the index, callback and campaignsList fields are shared by both loaders and
 * overwritten by each request.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.custom.CampaignListAdapter;
import com.ixnono.entity.Campaign;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignActivity extends Activity {
    /** 需要下载的活动 */
    private List<Campaign> campaignsList;
    /** 网络请求 */
    private PhrHttpRequestCallBack<String> callback;
    private PullToRefreshListView mPullRefreshListView;
    private PullToRefreshBase.Mode CurrentMode;
    private CampaignListAdapter mAdpater;
    /**
     * Inflated once and used as the list's empty view for both the no-data case and the
     * network-error case; its text and the button's visibility are set per case.
     */
    private View emptyView;
    private Button refresh_btn;
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener;
    private ImageButton imageBtn;
    /** 是否是第一次加载 */
    private boolean isFirstLoad = true;

    /**
     * One-based page number sent as "index"; refreashData resets it to 1 and getData recomputes it
     * from the adapter count.
     */
    private int index = 1;
    /**
     * Page size sent as "size", and also the divisor in getData's page arithmetic.
     */
    private int size = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activvity_campaign);
        emptyView = LayoutInflater.from(this).inflate(R.layout.no_data_layout2, null);
        // Retry button inside the empty view; it is made visible only after a failed reload leaves
        // the list empty.
        refresh_btn = (Button) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest5_deviate);
        refresh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the list's refreshing state instead of calling a loader directly,
                // so the header spinner shows and the refresh listener starts the reload.
                refreshData();
            }
        });
        initelistview();
    }

    private void initelistview() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_campaign);
        onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both pull handlers stamp the header with the current date and time before
                // loading.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                CurrentMode = refreshView.getCurrentMode();
                // 显示最后的更新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                Log.e("onRef", "down");
                // Pull-down drops what is loaded and asks for page 1 again.
                refreashData();
                Log.e("onRefesh", "down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                CurrentMode = refreshView.getCurrentMode();
                // 显示最后的更新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                Log.e("onRef", "up");
                // Pull-up asks for the next page and appends it.
                getData();
            }
        };
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            public void onLastItemVisible() {
            }
        });
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(onRefreshListener);
        mAdpater = new CampaignListAdapter(this);
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        // BOTH allows pulls from either end, which is what sends gestures to the two handlers
        // above.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        actualListView.setDividerHeight(20);
        actualListView.setAdapter(mAdpater);
        actualListView.setVerticalScrollBarEnabled(false);
        mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);

        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("camooooo", position + "");
                // Positions are shifted by one because the refreshable list view carries a header
                // row ahead of the data, so adapter item 0 arrives as position 1.
                Campaign cam = mAdpater.getCampaign().get(position - 1);
                Log.e("time", "tiem_end_" + cam.getEndDate());
                Log.e("time", "tiem_E_end_" + cam.getEnrollEndDate());
                Log.e("time", "tiem_E_start_" + cam.getEnrollStartDate());
                Log.e("score", "entry_" + cam.getEntryScore() + "_signup_" + cam.getSignScore());
                // The branch is chosen from the status label the adapter drew into the row's
                // ViewHolder, not from the campaign's date fields. For example, a row showing
                // "已结束" opens the details screen with isend 3 and the text "报名结束". A label that
                // matches none of the five opens nothing.
                CampaignListAdapter.ViewHolder viewholder = (CampaignListAdapter.ViewHolder) view.getTag();
                if (viewholder.status.getText().toString().equals("已取消")) {
                    startIntent(cam, 2, "活动取消");
                } else if (viewholder.status.getText().toString().equals("已结束")) {
                    startIntent(cam, 3, "报名结束");
                } else if (viewholder.status.getText().toString().equals("已截止")) {
                    startIntent(cam, 2, "报名截止");
                } else if (viewholder.status.getText().toString().equals("进行中")) {
                    startIntent(cam, 1, "报名开始");
                } else if (viewholder.status.getText().toString().equals("未开始")) {
                    startIntent(cam, 0, "报名未开始");
                }
            }
        });
    }

    /**
     * Sends the campaign as a Serializable extra with the isend code; unlike the three-argument
     * overload, it sends no "text".
     */
    private void startIntent(Campaign cam, int i) {
        Intent intent = new Intent(CampaignActivity.this, CampaignDetailsActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("campaign", cam);
        mBundle.putInt("isend", i);
        intent.putExtras(mBundle);
        startActivity(intent);

    }

    private void startIntent(Campaign cam, int i, String text) {
        Intent intent = new Intent(CampaignActivity.this, CampaignDetailsActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("campaign", cam);
        mBundle.putInt("isend", i);
        mBundle.putString("text", text);
        intent.putExtras(mBundle);
        startActivity(intent);

    }

    /**
     * Opens the separate ended-campaign screen and passes only the campaign extra.
     */
    private void startIntentEnd(Campaign cam) {
        Intent intent = new Intent(CampaignActivity.this, CampaignDetailsEndActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("campaign", cam);
        intent.putExtras(mBundle);

        startActivity(intent);
    }

    /**
     * Both completion methods end the same refreshing state, because the library uses one
     * completion call for either pull direction.
     */
    public void pullRefreashUpComplete() {
        mPullRefreshListView.onRefreshComplete();
    }

    public void pullRefreashDownComplete() {
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // 当第一次创建时会进入此方法，需要第一次请求数据用此方法
        if (hasFocus && isFirstLoad) {
            refreshData();
            isFirstLoad = false;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Passing false shows the header without a scroll animation. Entering the refreshing state
     * invokes the registered OnRefreshListener2, which leads to refreashData when the pull is from
     * the start.
     */
    public void refreshData() {
        // Do work to refresh the list here.
        mPullRefreshListView.setRefreshing(false);
    }

    public void refreashData() {
        List<NameValuePair> nvps;
        nvps = new ArrayList<NameValuePair>();
        // Reset before the parameters are built, so a reload always asks for the first page
        // however far pull-up has paged.
        index = 1;
        nvps.add(new BasicNameValuePair("index", index + ""));
        nvps.add(new BasicNameValuePair("size", size + ""));
        Log.e("index", "" + index);
        Log.e("size", "" + size);
        callback = new PhrHttpRequestCallBack<String>() {
            @Override
            public void onStart() {
                Log.e("start", "start");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Log.e("load", response.result);
                campaignsList = getCampaigns(response.result);
                if (campaignsList != null) {
                    // Rows are cleared only when a list was parsed; if parsing returned null, the
                    // old rows stay and only the empty check below runs.
                    mAdpater.clearData();
                    mAdpater.addCampaign(campaignsList);
                    Log.e("index", "" + index);
                }
                // An empty result sets up the empty view with the no-data text and hides retry,
                // because a reload is done by pulling.
                if (mAdpater.getCount() == 0) {
                    TextView textview = (TextView) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate);
                    textview.setText("没有活动信息");
                    refresh_btn.setVisibility(View.GONE);
                    mPullRefreshListView.setEmptyView(emptyView);
                }
                pullRefreashDownComplete();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("msg", msg);
                Toast.makeText(CampaignActivity.this, "网络连接失败，请重新尝试", Toast.LENGTH_SHORT).show();
                // Ends the refreshing header so the list can be pulled again. The empty view with
                // a visible retry button is set up only when nothing is listed; otherwise the old
                // rows stay on screen.
                pullRefreashUpComplete();
                if (mAdpater.getCount() == 0) {
                    TextView textview = (TextView) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate);
                    textview.setText("网络出错了咯,请点击按钮重新加载");
                    refresh_btn.setVisibility(View.VISIBLE);
                    mPullRefreshListView.setEmptyView(emptyView);
                }
            }

            @Override
            public Context getContext() {
                return CampaignActivity.this;
            }
        };
        Server.getData(callback, "activity_getActivityByPage.do", nvps);
    }

    /**
     * Returns null when the body is not JSON, when it has no "data" key (getString throws
     * JSONException, which is caught here), or when "data" is an empty string. Otherwise Gson maps
     * the data text to a Campaign list, and a "[]" value gives an empty list rather than null.
     */
    private List<Campaign> getCampaigns(String result) {
        List<Campaign> resultList = null;
        try {
            JSONObject myJsonObject = new JSONObject(result);
            // getString turns any stored value into its text form, so a JSON array under "data"
            // comes out as text that Gson parses below.
            String msg = myJsonObject.getString("data");
            if (!msg.equals("")) {
                Gson gson = new Gson();
                Log.e("campaign_Msg", msg);
                resultList = gson.fromJson(msg, new TypeToken<List<Campaign>>() {
                }.getType());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultList;
    }

    private void getData() {
        List<NameValuePair> nvps;
        nvps = new ArrayList<NameValuePair>();
        // 根据已加载的条数计算下一页页码
        index = mAdpater.getCount() % size == 0 ? mAdpater.getCount() / size : mAdpater.getCount() / size + 1;

        index++;
        nvps.add(new BasicNameValuePair("index", index + ""));
        nvps.add(new BasicNameValuePair("size", size + ""));
        Log.e("indexPage", index + "");
        Log.e("pageSize", size + "");
        callback = new PhrHttpRequestCallBack<String>() {
            public void onStart() {
                Log.e("start", "start");
            }

            public void onFailure(HttpException error, String msg) {
                // After the base class's own failure handling, this only closes the header; unlike
                // refreashData, it sets up no empty view and shows no toast.
                super.onFailure(error, msg);
                pullRefreashUpComplete();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Log.e("pop", response.result);
                campaignsList = getCampaigns(response.result);
                // The refreshing state is ended before the result is checked, so the header closes
                // even when the page is empty.
                pullRefreashUpComplete();
                // A null or empty page leaves the adapter unchanged, so pulling up past the last
                // page shows nothing new.
                if (campaignsList != null && campaignsList.size() > 0) {
                    mAdpater.addCampaign(campaignsList);
                    Log.e("index", "" + index);
                } else {
                    System.out.println("ppppppppppppppppppppppp");
                }

            }

            @Override
            public Context getContext() {
                return CampaignActivity.this;
            }
        };
        // Uses the same endpoint as refreashData; only the index value differs.
        Server.getData(callback, "activity_getActivityByPage.do", nvps);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟
        MobclickAgent.onPause(this);
    }
}
