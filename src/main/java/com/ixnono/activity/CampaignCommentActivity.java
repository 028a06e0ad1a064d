/*
 * Shows the comments for one activity, picked by the activityId intent extra, and lets the user
 * post new comments and replies to them. A pull-to-refresh list works in both directions: pulling
 * down reloads page one through refreashData, and pulling up fetches the next page through
 * getData. Both parse the server's appraisedata array into CampaignReplys for the one shared
 * adapter. One input panel and one send button serve three targets: tapping the bottom button, a
 * comment or a reply rebinds the send button's listener to uploadApparaise or uploadReply with the
 * chosen ids. Each request goes through Server.getData with a callback held in the shared callback
 * field.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.custom.CampaignCommentModAdapter;
import com.ixnono.entity.CampaignReplys;
import com.ixnono.entity.ReplytoReplys;
import com.ixnono.util.AreaUtil;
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

/**
 * 获取活动评论信息列表
 */
public class CampaignCommentActivity extends Activity {

    private EditText replyEdit;// 评论输入框

    /**
     * Owns the list that is shown; its getReplysList is read as the source of truth when a click
     * position or a reply target is turned into a comment id.
     */
    private CampaignCommentModAdapter commentAdapter;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Overwritten by every request method, so it only points at the callback of the latest
     * request.
     */
    private PhrHttpRequestCallBack<String> callback;
    private Button btn_comment;// 点击评论
    private ImageButton imageBtn;// 返回按钮
    private View emptyView;
    private Button refresh_btn;// 刷新按钮
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener;
    private PullToRefreshBase.Mode CurrentMode;
    /**
     * Handed to the adapter at creation; the load callbacks later reassign this field with each
     * parsed page.
     */
    private List<CampaignReplys> replyList = new ArrayList<CampaignReplys>();
    private LinearLayout ll_comment;// 评论布局
    private RelativeLayout replyBtn;// 添加评论
    private RelativeLayout replyRelativelayout;// 评论

    /**
     * One-based page number sent as pageNo; reset to 1 by refreashData and recomputed from the
     * adapter's count by getData.
     */
    private int indexPage;
    private int pageSize;
    private int replySize;
    /** Comments put at the top by a post since the last refresh; they also moved the server's pages down. */
    private int postedCount;
    /**
     * Stays -1 when the launching intent has no activityId extra, and -1 is then sent to the
     * server as it is.
     */
    private int activityId;// 活动id
    /**
     * Dialog id that onCreateDialog treats as a new comment on the activity; any other id is taken
     * as a comment's position in the adapter.
     */
    private static final int ONE_COMMENT_CODE = -1;
    private static final int TWO_COMMENT_CODE = 2;
    private boolean isFirstLoad = true;
    private UpLoadType myType;
    /**
     * Created here without a title bar; the progress dialog below is the one shown during uploads.
     */
    Dialog dialog = null;

    private ProgressDialog mDialog = null;

    /**
     * Dismisses any earlier progress dialog before making a new one, so overlapping uploads never
     * stack dialogs. It cannot be cancelled by the user and stays up until cancelRequestDialog
     * runs.
     */
    public void showRequestDialog(String title) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("请稍后....");
        mDialog.setTitle(title);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Dismisses only a dialog that is still showing; if it was already hidden, the reference is
     * kept until the next showRequestDialog replaces it.
     */
    public void cancelRequestDialog() {
        if (mDialog != null && mDialog.isShowing()) {

            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Read and written only through getMyType and setMyType; nothing in this class branches on it.
     */
    public enum UpLoadType {
        ARTICLE, COMMENT, REPLY
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nsdk_layout_rg_selectpt_view);
        // pageSize and replySize are sent with every list request, and the adapter also gets
        // replySize, so both must be set before initVews builds the adapter.
        indexPage = 1;
        pageSize = 10;// 此处设置每次加载评论的数量
        replySize = 5;// 此处设置每次加载回复的数量
        Intent it = getIntent();
        activityId = it.getIntExtra("activityId", -1);
        setTitel("活动评论");
        initVews();
    }

    private void setTitel(String s) {
        imageBtn = (ImageButton) findViewById(R.string.nsdk_string_navi_to_node_bubble_format);
        TextView tv = (TextView) findViewById(R.string.nsdk_string_navi_destination_bubble_format);
        tv.setText(s);
        imageBtn = (ImageButton) findViewById(R.string.nsdk_string_navi_to_node_bubble_format);
        // The back button leaves the screen with the same slide animation pair used elsewhere in
        // the app.
        imageBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
                overridePendingTransition(com.zenmeto.yijianhui.activity.R.anim.slide_in,
                        com.zenmeto.yijianhui.activity.R.anim.slide_out);

            }
        });
    }

    private void initVews() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.string.nsdk_string_rp_avoid_trafficjam_iknow);
        replyEdit = (EditText) findViewById(R.string.nsdk_string_rp_toast_set_start_failed);
        replyBtn = (RelativeLayout) findViewById(R.string.nsdk_string_rp_avoid_trafficjam_error);
        replyRelativelayout = (RelativeLayout) findViewById(R.string.nsdk_string_rp_toast_offline_avoid_tafficjam_error);
        // Gaining focus swaps the bottom reply button for the input panel and toggles the soft
        // keyboard; losing focus does nothing, so the panel stays until it is tapped, back is
        // pressed or a post succeeds.
        replyEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if (arg1) {
                    replyBtn.setVisibility(View.GONE);
                    replyRelativelayout.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        // Tapping the open panel outside its controls closes it and hides the keyboard, bringing
        // back the bottom reply button.
        replyRelativelayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                replyRelativelayout.setVisibility(View.GONE);
                replyBtn.setVisibility(View.VISIBLE);
                closeInputMethod();
            }
        });
        replyBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                /**
                 * 回复活动信息
                 */
                Log.e("回复活动", "true");
                // Clearing the hint undoes any "回复 name" text left from an earlier comment or
                // reply target.
                replyEdit.requestFocus();
                replyEdit.setHint("");
                // Rebinding replaces whatever target a comment or reply click set earlier, so
                // sending from here always posts a new activity comment.
                replyRelativelayout.findViewById(R.string.nsdk_string_rp_toast_set_end_failed)
                        .setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                if (!replyEdit.getText().toString().equals("")) {
                                    uploadApparaise(replyEdit.getText().toString());
                                } else {
                                    Toast.makeText(CampaignCommentActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
                                }
                            }

                        });
            }
        });
        /**
         * 当点击返回键时，回复的页面自动关闭，显示回复活动的页面
         */
        replyEdit.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                if (arg1 == KeyEvent.KEYCODE_BACK) {
                    replyRelativelayout.setVisibility(View.GONE);
                    replyBtn.setVisibility(View.VISIBLE);
                }
                // Returning false lets the back key go on to its default handling after the panel
                // is swapped back.
                return false;
            }
        });
        emptyView = LayoutInflater.from(CampaignCommentActivity.this)
                .inflate(com.zenmeto.yijianhui.activity.R.layout.no_data_layout2, null);
        refresh_btn = (Button) emptyView.findViewById(R.string.nsdk_string_rp_toast_fail_dest5_deviate);
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The empty view's button starts the same manual refresh as the first load.
        refresh_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                refreshData();
            }
        });
        onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The "last updated" label shows the moment the pull began, formatted as
                // abbreviated date and time.
                int mFlags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL;
                String label = DateUtils.formatDateTime(
                        getApplicationContext(),
                        System.currentTimeMillis(),
                        mFlags);
                CurrentMode = refreshView.getCurrentMode();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                Log.e("onRef", "down");
                // Pulling down always reloads from page one.
                refreashData();
                Log.e("onRefesh", "down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                int mFlags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL;
                String label = DateUtils.formatDateTime(
                        getApplicationContext(),
                        System.currentTimeMillis(),
                        mFlags);
                CurrentMode = refreshView.getCurrentMode();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                Log.e("onRef", "up");
                // Pulling up asks for the page after the comments already loaded.
                getData();
            }
        };
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
            }
        });
        mPullRefreshListView.setOnRefreshListener(onRefreshListener);
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        // BOTH enables the pull-down and the pull-up paths of the listener above.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        actualListView.setDividerHeight(1);
        View headerView = getLayoutInflater().inflate(com.zenmeto.yijianhui.activity.R.layout.listfooter_layout, null);
        // The header is added before setAdapter, since older Android versions reject addHeaderView
        // on a list that already has an adapter.
        actualListView.addHeaderView(headerView);
        actualListView.setVerticalScrollBarEnabled(false);
        mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);
        btn_comment = (Button) findViewById(R.string.nsdk_string_rp_avoid_trafficjam);
        // listener for item
        commentAdapter = new CampaignCommentModAdapter(CampaignCommentActivity.this,
                replyList, myOnitemcListener, onItemClickListener, replySize);
        actualListView.setAdapter(commentAdapter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The first load waits until the window first gains focus, and isFirstLoad keeps later
        // focus changes from reloading the list.
        if (hasFocus && isFirstLoad) {
            refreshData();
            isFirstLoad = false;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    public void refreshData() {
        // Puts the list into its refreshing state and lets it call the registered refresh
        // listener; false skips the scroll animation.
        mPullRefreshListView.setRefreshing(false);
    }

    /**
     * 获取新的活动评论
     */
    public void refreashData() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // Page one replaces the list, so the page counter starts over here.
        indexPage = 1;
        nvps.add(new BasicNameValuePair("pageNo", indexPage + ""));
        nvps.add(new BasicNameValuePair("pageSize", pageSize + ""));
        nvps.add(new BasicNameValuePair("activityId", activityId + ""));
        nvps.add(new BasicNameValuePair("replySize", replySize + ""));
        Log.e("indexPage", indexPage + "");
        Log.e("pageSize", pageSize + "");
        Log.e("activityId", activityId + "");
        callback = new PhrHttpRequestCallBack<String>() {

            @Override
            public void onStart() {
                Log.e("refreashData_start", "start");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Log.e("refreashData_load", "load");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("comment_rem_refreashData", responseInfo.result);
                replyList = getAppraise(responseInfo.result);
                // The adapter is cleared only when the response parsed, so a malformed response
                // keeps the old comments. postedCount goes back to zero because the fresh page one
                // already holds any comments posted earlier.
                if (replyList != null) {
                    commentAdapter.clearData();
                    postedCount = 0;
                    commentAdapter.addReplys(replyList);
                    Log.e("index", indexPage + "");
                }
                // With no comments, the empty view shows a plain message and hides its reload
                // button, since there is nothing to retry.
                if (commentAdapter.getCount() == 0) {
                    ((TextView) emptyView.findViewById(R.string.nsdk_string_rp_toast_fail_dest3_deviate))
                            .setText("没有评论");
                    refresh_btn.setVisibility(View.GONE);
                    mPullRefreshListView.setEmptyView(emptyView);
                }
                pullRefreashDownComplete();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("msg_comment_refreashData", msg);
                Toast.makeText(CampaignCommentActivity.this, "网络连接失败，请重新尝试",
                        Toast.LENGTH_SHORT).show();
                pullRefreashDownComplete();
                // On failure the loaded comments stay; the retry message and button show only when
                // nothing was loaded.
                if (commentAdapter.getCount() == 0) {
                    ((TextView) emptyView.findViewById(R.string.nsdk_string_rp_toast_fail_dest3_deviate))
                            .setText("网络出错了咯,请点击按钮重新加载");
                    refresh_btn.setVisibility(View.VISIBLE);
                    mPullRefreshListView.setEmptyView(emptyView);
                }
            }

            @Override
            public Context getContext() {
                return CampaignCommentActivity.this;
            }
        };
        Server.getData(callback, "activityAppraise_find.do", nvps);
    }

    public void pullRefreashDownComplete() {
        mPullRefreshListView.onRefreshComplete();
    }

    public void getData() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // The next page number comes from how many loaded comments came from pages. With 20 loaded and
        // pageSize 10, 20 % 10 == 0 gives 2, and the +1 makes it page 3. With 23 loaded, 23 / 10 + 1
        // gives 3, and the +1 makes it page 4. Posted comments are left out, so 20 loaded and 1 posted
        // still ask for page 3.
        int fromPages = commentAdapter.getCount() - postedCount;
        if (fromPages % pageSize == 0) {
            indexPage = fromPages / pageSize;
        } else {
            indexPage = fromPages / pageSize + 1;
        }
        indexPage = indexPage + 1;
        nvps.add(new BasicNameValuePair("pageNo", indexPage + ""));
        nvps.add(new BasicNameValuePair("pageSize", pageSize + ""));
        nvps.add(new BasicNameValuePair("activityId", activityId + ""));
        nvps.add(new BasicNameValuePair("replySize", replySize + ""));
        Log.e("indexPage", indexPage + "");
        Log.e("pageSize", pageSize + "");
        Log.e("activityId", activityId + "");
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
            public void onSuccess(ResponseInfo<String> responseInfo) {
                replyList = getAppraise(responseInfo.result);
                // An empty or unparsed page leaves the list unchanged, so pulling up at the end
                // does nothing but stop the spinner.
                if (replyList != null && replyList.size() > 0) {
                    commentAdapter.addReplys(replyList);
                    Log.e("index", indexPage + "");
                }
                commentAdapter.getCount();
                pullRefreashUpComplete();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                pullRefreashUpComplete();
                Toast.makeText(CampaignCommentActivity.this, "网络连接失败，请重新尝试",
                        Toast.LENGTH_SHORT).show();
                commentAdapter.getCount();
            }

            @Override
            public Context getContext() {
                return CampaignCommentActivity.this;
            }
        };
        Server.getData(callback, "activityAppraise_find.do", nvps);
    }

    public void pullRefreashUpComplete() {
        mPullRefreshListView.onRefreshComplete();
    }

    /**
     * Gets the comment's position from the clicked view's tag, so the adapter must tag each
     * comment's reply control with an Integer position. It shows "回复 name" as the hint and points
     * the send button at a reply to that comment; replyId 0 means the reply answers the comment
     * itself.
     */
    private View.OnClickListener myOnitemcListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.e("回复评论", "true");
            final int position;
            position = (Integer) v.getTag();
            replyEdit.requestFocus();
            String name = commentAdapter.getReplysList().get(position).getUser();
            replyEdit.setHint("回复 " + name);
            replyRelativelayout.findViewById(R.string.nsdk_string_rp_toast_set_end_failed).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Toast.makeText(CampaignCommentActivity.this, "回复评论", Toast.LENGTH_SHORT).show();
                            // Empty text is ignored here without the warning toast given for a new
                            // activity comment.
                            if (!replyEdit.getText().toString().equals("")) {
                                uploadReply(replyEdit.getText().toString(), commentAdapter.getReplysList()
                                        .get(position).getId(), 0, position);
                            }
                        }
                    });
        }
    };

    /**
     * The comment's position comes from the tag of the list that was clicked, and item is the
     * index of the reply inside that comment's replydata. For example, the third reply under the
     * fifth comment gives position 4 and item 2. The hint names the reply's author, and sending
     * passes both the comment id and that reply's id.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int item, long id) {
            final int position;
            position = (Integer) parent.getTag();
            Log.e("listview1", position + "");
            Log.e("item1", item + "");
            Log.e("回复回复", "true");
            replyEdit.requestFocus();
            String name = commentAdapter.getReplysList().get(position).getReplydata().get(item)
                    .getReplyuser();
            replyEdit.setHint("回复 " + name);
            replyRelativelayout.findViewById(R.string.nsdk_string_rp_toast_set_end_failed)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (!replyEdit.getText().toString().equals("")) {
                                uploadReply(replyEdit.getText().toString(), commentAdapter.getReplysList()
                                        .get(position).getId(),
                                        commentAdapter.getReplysList().get(position).getReplydata().get(item)
                                                .getId(),
                                        position);
                            }
                        }
                    });
        }

    };

    @Override
    protected Dialog onCreateDialog(final int id) {
        final Dialog customDialog = new Dialog(CampaignCommentActivity.this);
        final View mView = getLayoutInflater().inflate(com.zenmeto.yijianhui.activity.R.layout.dialog_comment, null);
        final EditText edt_reply = (EditText) mView.findViewById(com.zenmeto.yijianhui.activity.R.id.edt_comments);
        Button btn_reply = (Button) mView.findViewById(R.string.nsdk_string_route_plan_lack_data_17);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(mView);
        customDialog.show();
        btn_reply.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                switch (id) {
                    case ONE_COMMENT_CODE:
                        if (!edt_reply.getText().toString().equals("")) {
                            uploadApparaise(edt_reply.getText().toString());
                            customDialog.dismiss();
                            edt_reply.setText("");
                        }
                        break;

                    default:
                        if (!edt_reply.getText().toString().equals("")) {
                            uploadReply(edt_reply.getText().toString(),
                                    commentAdapter.getReplysList().get(id).getId(), 0, id);
                            customDialog.dismiss();
                            edt_reply.setText("");
                        }
                        break;
                }
            }
        });
        return customDialog;
    }

    /**
     * Hides the keyboard only when the input method reports it is active, using the reply box's
     * window token.
     */
    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        if (imm.isActive()) {
            // 如果开启
            imm.hideSoftInputFromWindow(replyEdit.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // 关闭软键盘
        }
    }

    public UpLoadType getMyType() {
        return myType;
    }

    public void setMyType(UpLoadType myType) {
        this.myType = myType;
    }

    /**
     * 上传活动评论
     */
    public void uploadApparaise(String content) {
        // Posts a new top-level comment on the activity.
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("content", content));
        nvps.add(new BasicNameValuePair("activityId", activityId + ""));
        String date = new String();
        // 插入时间保持最新一条，对应的是此段时间内的新内容
        if (commentAdapter.getReplysList().size() > 0) {
            date = commentAdapter.getReplysList().get(0).getAppraisedate();
        }
        Log.e("date", date + "");
        nvps.add(new BasicNameValuePair("lasttm", date + ""));
        callback = new PhrHttpRequestCallBack<String>() {

            @Override
            public void onStart() {
                showRequestDialog("活动评论中");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("success", responseInfo.result + "");
                cancelRequestDialog();
                pullRefreashUpComplete();
                // On success, the comments returned are placed at the top and counted in
                // postedCount. For example, one returned comment with 20 already loaded makes the
                // count 21 while postedCount is 1, so getData still works from 20 paged comments.
                // A failure state shows the server's message and keeps the panel open so the text
                // can be sent again.
                if (isSuccessUpdateApparaise(responseInfo.result)) {
                    List<CampaignReplys> ReplysList = getAppraise(responseInfo.result);
                    commentAdapter.addFirstReply(ReplysList);
                    postedCount += ReplysList.size();
                    hiddenSendLinearlayout();
                } else {
                    Toast.makeText(CampaignCommentActivity.this,
                            AreaUtil.getErrorMsg(responseInfo.result), Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("failure", "true");
                cancelRequestDialog();
                Toast.makeText(CampaignCommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public Context getContext() {
                return CampaignCommentActivity.this;
            }
        };
        Server.getData(callback, "activityAppraise_publish.do", nvps);
    }

    /**
     * The id argument is the comment's position in the adapter, while appraiseid is its server id.
     */
    public void uploadReply(String content, int appraiseid, int replyid, final int id) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("content", content));
        nvps.add(new BasicNameValuePair("appraiseId", appraiseid + ""));
        // A replyid of 0 is sent as an empty replyId, which marks a reply to the comment itself
        // rather than to one of its replies.
        if (replyid == 0) {
            nvps.add(new BasicNameValuePair("replyId", ""));
        } else {
            nvps.add(new BasicNameValuePair("replyId", replyid + ""));
        }
        String time = new String();
        // lasttime is the date of the comment's last loaded reply. For example, with two replies
        // it takes the date at index 1; with none it stays an empty string.
        int size = commentAdapter.getReplysList().get(id).getReplydata().size();
        if (size > 0) {
            time = commentAdapter.getReplysList().get(id).getReplydata().get(size - 1)
                    .getReplydate();
        }
        Log.e("time", time + "");
        nvps.add(new BasicNameValuePair("lasttime", time));
        callback = new PhrHttpRequestCallBack<String>() {

            @Override
            public void onStart() {
                showRequestDialog("评论回复中。。");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                cancelRequestDialog();
                Log.e("success", responseInfo.result + "");
                pullRefreashUpComplete();
                // Replies returned by the server are added to the end of that comment's reply
                // list, and the adapter is told to redraw.
                if (isSuccessUpdateApparaise(responseInfo.result)) {
                    List<ReplytoReplys> ReplysList = getReplys(responseInfo.result);
                    commentAdapter.getReplysList().get(id).getReplydata().addAll(ReplysList);
                    commentAdapter.notifyDataSetChanged();
                    hiddenSendLinearlayout();
                } else {
                    Toast.makeText(CampaignCommentActivity.this,
                            AreaUtil.getErrorMsg(responseInfo.result), Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("failure", "true");
                cancelRequestDialog();
                Toast.makeText(CampaignCommentActivity.this, "网络出问题了!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public Context getContext() {
                return CampaignCommentActivity.this;
            }
        };
        Server.getData(callback, "activityAppraise_reply.do", nvps);
    }

    /**
     * True only when the response is a JSON object whose stateCode contains "success" anywhere in
     * it. A missing stateCode key or text that is not JSON throws JSONException, which is logged,
     * and false is returned.
     */
    public boolean isSuccessUpdateApparaise(String response) {
        boolean isSuccess = false;
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("stateCode").contains("success")) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public void hiddenSendLinearlayout() {
        replyRelativelayout.setVisibility(View.GONE);
        replyBtn.setVisibility(View.VISIBLE);
        replyEdit.setText("");
        closeInputMethod();
    }

    /**
     * Parses the replydata array of a response into replies. It returns null when the response is
     * not JSON or the key is missing.
     */
    public List<ReplytoReplys> getReplys(String content) {
        List<ReplytoReplys> info = null;
        try {
            JSONObject json = new JSONObject(content);
            String Msg = json.getString("replydata");
            Gson gson = new Gson();
            Log.e("Msg0", Msg);
            info = gson.fromJson(Msg, new TypeToken<List<ReplytoReplys>>() {
            }.getType());
            Log.e("infosize", info.size() + "");
            Log.e("Msg1", "hello");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Parses the appraisedata array of a response into comments with Gson. It returns null when
     * the response is not JSON or the key is missing, and callers check for null before using the
     * list.
     */
    public List<CampaignReplys> getAppraise(String content) {
        List<CampaignReplys> info = null;
        try {
            JSONObject json = new JSONObject(content);
            String Msg = json.getString("appraisedata");
            Gson gson = new Gson();
            Log.e("Msg0", Msg);
            info = gson.fromJson(Msg, new TypeToken<List<CampaignReplys>>() {
            }.getType());
            Log.e("Msg1", "hello");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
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
