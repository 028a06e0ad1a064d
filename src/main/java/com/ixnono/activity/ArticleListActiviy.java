/*
 * Shows a paged list of health news articles with pull-to-refresh: a pull-down, the first window
 * focus or the retry button reloads page 1 and replaces the adapter's contents, while reaching the
 * last row switches the list to pull-from-end mode and appends the next page. Both loads send
 * pageNo and pageSize to the same endpoint through Server.getData and parse the "articledata"
 * array of the JSON reply with Gson. After each load the list mode goes back to pull-from-start.
 * When the adapter holds no articles, an empty view with a message appears, plus a retry button
 * after a network failure. Tapping a row opens NewsActivity with that article's id, title, author
 * and time.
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

public class ArticleListActiviy extends Activity {
	private ImageButton imageBtn;
	private ArticleListAdapter myAdpater;
	private PhrHttpRequestCallBack<String> callback;
	private PullToRefreshListView mPullRefreshListView;
	private PullToRefreshBase.Mode CurrentMode;
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener;
	private View emptyView;
	private List<Article> articleInfos = new ArrayList<Article>();
	private List<Article> articles;
	/**
	 * Page number last requested; refreashData resets it to 1 and getData derives it from the
	 * adapter's count.
	 */
	private int indexPage = 1;
	/**
	 * Articles per request, and also the divisor getData uses to work out how many pages are
	 * already loaded.
	 */
	private int pageSize = 4;
	/**
	 * Cleared after the first focus gain, so the automatic initial load runs only once.
	 */
	private boolean isFirstLoad = true;
	private Button refresh_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setTitle and the findViewById calls below, which look up
		// views in it.
		setContentView(R.layout.articlelist_layout);
		setTitle("健康新闻");
		mPullRefreshListView = (PullToRefreshListView) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow);
		emptyView = LayoutInflater.from(this).inflate(
				R.layout.no_data_layout2, null);
		refresh_btn = (Button) emptyView
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest5_deviate);
		refresh_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retries through refreshData, the same path as the first load.
				refreshData();

			}
		});
		onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				Log.e("onRef", "down");
				// A pull-down always asks for page 1 and replaces the list.
				refreashData();
				Log.e("onRefesh", "down");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				Log.e("onRef", "up");
				// A pull-up appends the page after those already loaded.
				getData();
			}

		};
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// 上拉添加数据
						// 改变刷新模式
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						// Switching to PULL_FROM_END before setRefreshing makes the refresh
						// listener take the pull-up path, so reaching the bottom loads more; both
						// completion handlers switch the mode back.
						mPullRefreshListView.setRefreshing();
					}
				});
		// 下拉刷新事件
		mPullRefreshListView.setOnRefreshListener(onRefreshListener);
		// 初始化
		myAdpater = new ArticleListAdapter(ArticleListActiviy.this, false);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		// Starting in pull-from-start mode sends the initial refresh and manual pulls to
		// onPullDownToRefresh.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		actualListView.setDivider(null);
		actualListView.setDividerHeight(20);
		actualListView.setAdapter(myAdpater);
		actualListView.setVerticalScrollBarEnabled(false);
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);
		actualListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The click position counts the list's header row as position 0, so
						// position 1 is the adapter's first article.
						int articleId = myAdpater.getArticles().get(arg2 - 1)
								.getId();
						Intent intent = new Intent(ArticleListActiviy.this,
								NewsActivity.class);
						intent.putExtra("articleId", articleId);
						Article article = myAdpater.getArticles().get(arg2 - 1);
						intent.putExtra("title", article.getTitle()).putExtra("author", article.getAuthor()).putExtra("time", article.getTm());
						startActivity(intent);
					}
				});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs only on the first gain of focus; later focus changes, such as returning from
		// NewsActivity, leave the list as it is.
		if (hasFocus && isFirstLoad) {
			refreshData();
			isFirstLoad = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	public void refreshData() {
		Log.e("test", "test");
		// Puts the list into its refreshing state without scrolling; with the mode at
		// PULL_FROM_START the listener then runs onPullDownToRefresh, which calls refreashData.
		mPullRefreshListView.setRefreshing(false);
	}

	// 下拉刷新重新加载
	public void refreashData() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		indexPage = 1;
		nvps.add(new BasicNameValuePair("pageNo", indexPage + ""));
		nvps.add(new BasicNameValuePair("pageSize", pageSize + ""));
		Log.e("indexPage", indexPage + "");
		Log.e("pageSize", pageSize + "");
		callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				Log.e("start", "start");
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				Log.e("load", "load");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e("article", arg0.result);
				articles = getArticleList(arg0.result);
				if (articles != null) {
					// Clearing before adding makes a pull-down replace the list, while a null
					// result from an unparseable reply leaves the old items on screen.
					myAdpater.clearData();
					myAdpater.addInformation(articles);
					Log.e("index", "" + indexPage);
				}
				if (myAdpater.getCount() == 0) {
					((TextView) emptyView
							.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate))
							.setText("没有资讯信息");
					// The retry button is hidden here because the server answered with no
					// articles, unlike in the failure case below.
					refresh_btn.setVisibility(View.GONE);
					mPullRefreshListView.setEmptyView(emptyView);
				}
				pullRefreashDownComplete();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("msg", arg1);
				pullRefreashDownComplete();
				int count = myAdpater.getCount();
				// Items already loaded stay on screen after a failed reload; the error view with a
				// visible retry button appears only when nothing is loaded.
				if (count == 0) {
					((TextView) emptyView
							.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate))
							.setText("网络出错了咯,请点击按钮重新加载");
					refresh_btn.setVisibility(View.VISIBLE);
					mPullRefreshListView.setEmptyView(emptyView);
				}
			}

			@Override
			public Context getContext() {
				return ArticleListActiviy.this;
			}
		};
		Server.getData(callback, "findAllArticleByOrderTmToPage.do", nvps);
	}

	public void getData() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Rounds the loaded count up to whole pages, then asks for the page after: 8 items gives 8
		// / 4 = 2, so page 3; 6 items gives 6 / 4 + 1 = 2, so page 3; 0 items gives page 1.
		indexPage = (myAdpater.getCount() % pageSize) == 0 ? myAdpater
				.getCount() / pageSize : myAdpater.getCount() / pageSize + 1;
		indexPage++;
		nvps.add(new BasicNameValuePair("pageNo", indexPage + ""));
		nvps.add(new BasicNameValuePair("pageSize", pageSize + ""));
		Log.e("indexPage", indexPage + "");
		Log.e("pageSize", pageSize + "");
		callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				Log.e("start", "start");
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				Log.e("load", "load");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				articles = getArticleList(arg0.result);
				if (articles != null) {
					// An empty page adds nothing, so further pulls at the end keep asking for the
					// same page number.
					if (articles.size() > 0) {
						myAdpater.addInformation(articles);
						Log.e("index", "" + indexPage);
					}
				}
				int count = myAdpater.getCount();
				pullRefreashUpComplete();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("msg", arg1);
				Toast.makeText(ArticleListActiviy.this, "网络连接失败，请重新尝试",
						Toast.LENGTH_SHORT).show();
				// Completing the refresh also restores pull-from-start mode, so a later pull-down
				// reloads instead of paging.
				pullRefreashUpComplete();
				int count = myAdpater.getCount();
			}

			@Override
			public Context getContext() {
				return ArticleListActiviy.this;
			}

		};
		Server.getData(callback, "findAllArticleByOrderTmToPage.do", nvps);

	}

	public void pullRefreashUpComplete() {
		mPullRefreshListView.onRefreshComplete();
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	public void pullRefreashDownComplete() {
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.onRefreshComplete();
	}

	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the screen and applies the slide_in/slide_out animation pair to the
				// transition.
				ArticleListActiviy.this.finish();
				ArticleListActiviy.this.overridePendingTransition(
						R.anim.slide_in, R.anim.slide_out);
			}

		});

	}

	public List<Article> getArticleList(String json) {
		List<Article> list = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Only the array under "articledata" is parsed. A reply that is not JSON or lacks that
			// key throws JSONException, which is printed and turns into a null return that both
			// success handlers check for.
			String Msg = jsonObject.getString("articledata");
			Gson gson = new Gson();
			Log.e("Msg0", Msg);
			list = gson.fromJson(Msg, new TypeToken<List<Article>>() {
			}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics library can track the time this screen spends in
		// the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
