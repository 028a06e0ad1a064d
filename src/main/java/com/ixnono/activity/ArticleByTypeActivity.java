/*
 * Shows a paged, pull-to-refresh list of articles for the article class id passed in
 * "articleclassId". Pulling down calls refreashData, which reloads page 1 and replaces the adapter
 * contents. Pulling up, or reaching the last item, calls getData, which works out the next page
 * from how many items the adapter holds and appends to the list. Both requests go to
 * "findAllArticleByArticleClassIdToPage.do" through Server.getData, and getArticleList parses the
 * "articledata" array with Gson. When the list ends up empty, an empty view with a message is
 * shown, and after a failed reload it also shows a button that starts a new reload.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.custom.ArticleListAdapter;
import com.ixnono.entity.Article;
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

public class ArticleByTypeActivity extends Activity {

	private int type;
	private ImageButton imageBtn;

	private ArticleListAdapter myAdpater;
	private PullToRefreshListView mPullRefreshListView;
	private List<Article> articleInfos = new ArrayList<Article>();
	private List<Article> articles;
	/**
	 * Page numbers start at 1; refreashData resets this to 1 and getData recomputes it from the
	 * adapter count.
	 */
	private int indexPage = 1;
	private int pageSize = 10;
	private Mode CurrentMode;
	/**
	 * Makes the first window focus trigger exactly one automatic load.
	 */
	private boolean isFirstLoad = true;
	private OnRefreshListener2<ListView> onRefreshListener;
	private PhrHttpRequestCallBack<String> callback;

	private View emptyView;

	private Button refresh_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.articlelist_layout);
		setTitle("分类新闻");
		mPullRefreshListView = (PullToRefreshListView) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow);

		LayoutInflater inflater = LayoutInflater.from(ArticleByTypeActivity.this);
		// Defaults to -1 when the extra is absent, and that value is sent as articleClassId.
		type = getIntent().getIntExtra("articleclassId", -1);
		// Inflated with no parent and attached to the list only when a response leaves the adapter
		// empty.
		emptyView = inflater.inflate(R.layout.no_data_layout2, null);
		refresh_btn = (Button) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest5_deviate);
		refresh_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshData();
			}
		});

		// Each callback stamps the refresh header with the current date and time before starting
		// its request.
		onRefreshListener = new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				Log.e("onRef", "down");
				refreashData();
				Log.e("onRefesh", "down");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				Log.e("onRef", "up");
				getData();
			}
		};
		// Reaching the bottom switches the list to pull-from-end mode and starts a refresh, which
		// runs onPullUpToRefresh and so getData; the complete methods switch the mode back
		// afterwards.
		mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				mPullRefreshListView.setMode(Mode.PULL_FROM_END);
				mPullRefreshListView.setRefreshing();
			}
		});
		mPullRefreshListView.setOnRefreshListener(onRefreshListener);

		myAdpater = new ArticleListAdapter(ArticleByTypeActivity.this, true);

		ListView actualListView = mPullRefreshListView.getRefreshableView();
		// Starts in pull-from-start mode, so a programmatic refresh runs onPullDownToRefresh.
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		actualListView.setDivider(null);
		actualListView.setDividerHeight(20);
		actualListView.setAdapter(myAdpater);
		actualListView.setVerticalScrollBarEnabled(false);
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);

		actualListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Loading is deferred until the window first gains focus instead of running in onCreate.
		if (hasFocus && isFirstLoad) {
			refreshData();
			isFirstLoad = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Starts a refresh without scrolling the header into view; the registered listener then runs
	 * onPullDownToRefresh, which sends the request.
	 */
	public void refreshData() {
		Log.e("test", "test");
		mPullRefreshListView.setRefreshing(false);
	}

	public void refreashData() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// A pull-down always reloads from the first page, whatever was loaded before.
		indexPage = 1;
		nvps.add(new BasicNameValuePair("pageNo", indexPage + ""));
		nvps.add(new BasicNameValuePair("pageSize", pageSize + ""));
		nvps.add(new BasicNameValuePair("articleClassId", type + ""));
		Log.e("indexPage", indexPage + "");
		Log.e("pageSize", pageSize + "");
		callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				Log.e("start", "start");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.e("load", "load");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				articles = getArticleList(response.result);
				// The adapter is cleared only when parsing produced a list; if parsing fails, the
				// old items stay.
				if (articles != null) {
					myAdpater.clearData();
					myAdpater.addInformation(articles);
					Log.e("index", indexPage + "");
				}
				// The empty message is set without the retry button, because an empty successful
				// result has nothing to retry.
				if (myAdpater.getCount() == 0) {
					TextView empty_message = (TextView) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate);
					empty_message.setText("没有资讯信息");
					refresh_btn.setVisibility(View.GONE);
					mPullRefreshListView.setEmptyView(emptyView);
				}
				pullRefreashDownComplete();
			}

			@Override
			public void onFailure(HttpException error, String message) {
				Log.e("msg", message);
				pullRefreashDownComplete();
				// The retry message and button appear only when nothing is listed; with items
				// already shown, the old list stays as it is.
				if (myAdpater.getCount() == 0) {
					TextView empty_message = (TextView) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate);
					empty_message.setText("网络出错了咯,请点击按钮重新加载");
					refresh_btn.setVisibility(View.VISIBLE);
					mPullRefreshListView.setEmptyView(emptyView);
				}
			}

			@Override
			public Context getContext() {
				return ArticleByTypeActivity.this;
			}
		};
		// 发送请求...
		Server.getData(callback, "findAllArticleByArticleClassIdToPage.do", nvps);
	}

	public void getData() {// 滚动到底加载数据
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Counts the pages already held, rounding a partial page up, then asks for the next one.
		// Example: 20 items gives 2, so page 3 is requested; 25 items gives 3, so page 4 is
		// requested.
		indexPage = myAdpater.getCount() % pageSize == 0 ? myAdpater.getCount() / pageSize : myAdpater.getCount() / pageSize + 1;
		indexPage++;
		nvps.add(new BasicNameValuePair("pageNo", indexPage + ""));
		nvps.add(new BasicNameValuePair("pageSize", pageSize + ""));
		nvps.add(new BasicNameValuePair("articleClassId", type + ""));
		Log.e("indexPage", indexPage + "");
		Log.e("pageSize", pageSize + "");
		callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				Log.e("start", "start");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.e("load", "load");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("arg0", "" + response.result);
				articles = getArticleList(response.result);
				Log.e("arg0", "" + response.result);
				// Empty or unparsable pages add nothing, so the next scroll asks for the same page
				// again.
				if (articles != null && articles.size() > 0) {
					myAdpater.addInformation(articles);
					Log.e("index", indexPage + "");
				}
				myAdpater.getCount();
				pullRefreashUpComplete();
			}

			@Override
			public void onFailure(HttpException error, String message) {
				Log.e("msg", message);
				// Unlike the reload, a failed page load only shows a toast and keeps the current
				// list.
				Toast.makeText(ArticleByTypeActivity.this, "网络连接失败，请重新尝试", Toast.LENGTH_SHORT).show();
				pullRefreashUpComplete();
				myAdpater.getCount();
			}

			@Override
			public Context getContext() {
				return ArticleByTypeActivity.this;
			}
		};
		// 发送请求...
		Server.getData(callback, "findAllArticleByArticleClassIdToPage.do", nvps);
	}

	// 结束上拉刷新
	public void pullRefreashUpComplete() {
		mPullRefreshListView.onRefreshComplete();
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
	}

	// 结束下拉刷新
	public void pullRefreashDownComplete() {
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		mPullRefreshListView.onRefreshComplete();
	}

	/**
	 * 设置页面标题栏
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		// The back button wired here closes the activity with the same slide animation the other
		// screens use.
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	/**
	 * Returns null if the body is not JSON or has no "articledata" string; callers treat null as a
	 * response that added nothing.
	 */
	public List<Article> getArticleList(String json) {
		List<Article> articles = null;
		try {
			JSONObject js = new JSONObject(json);
			String Msg = js.getString("articledata");
			Gson gson = new Gson();
			Log.e("Msg0", Msg);
			articles = gson.fromJson(Msg, new TypeToken<List<Article>>() {
			}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return articles;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
