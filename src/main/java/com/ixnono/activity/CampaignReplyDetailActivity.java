/*
 * Shows one comment together with all replies to it, and lets the user post a reply either to that
 * comment or to a listed reply. onCreate reads the comment id and the serialized comment from the
 * launching Intent and builds the views in initview. It then calls refreashData, which fetches
 * every reply as one page and switches the screen between a progress bar, the reply list and an
 * empty view with an optional retry button. Tapping the send icon or a list row focuses the edit
 * box, which opens the reply panel, and rebinds the panel's send view to uploadReply for that
 * target. A successful upload appends the returned replies to the adapter and closes the panel.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.CommentAllReplysAdapter;
import com.ixnono.custom.ImageLoaderTool;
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

public class CampaignReplyDetailActivity extends Activity {
    Dialog dialog = null;

    /**
     * Passed to the adapter at construction and replaced by each successful refresh, which hands
     * the new list to the adapter via setReplys; uploads read and extend the adapter's list
     * instead of this field.
     */
    List<ReplytoReplys> replylist = new ArrayList<ReplytoReplys>();//显示留言的列表
    ListView mListView;
    CommentAllReplysAdapter commentRelysAdapter;
    private int indexPage = 1;//页码
    /**
     * With indexPage reset to 1 on every refresh, this size asks for all replies in a single page
     * (sent as "2147483647"), so no later pages are ever requested.
     */
    private int pageSize = Integer.MAX_VALUE;//页的大小

    int appraiseId;//要回复的评论的ID
    /**
     * Replaced in onCreate by the Intent extra, which can be null; the send icon handler reads it
     * through getComment.
     */
    private CampaignReplys comment = new CampaignReplys();

    private TextView user;
    private TextView user_comment;
    private TextView time_tv;
    private ImageButton imageBtn;
    private ImageView headImg;//用户的头像

    private Button refresh_btn;

    private ScrollView myScrollView;//contalinerScrollView
    private ProgressBar myProgress;//读取数据的时候出现等待的对话框
    private View emptyView;//无数据或者网络差的时候显示

    private RelativeLayout replyRelativelayout;//回复留言布局
    private EditText replyEdit;//回复留言
    private ImageView sendReply;//发送回复留言

    private PhrHttpRequestCallBack<String> callback;
    private ProgressDialog mDialog = null;

    private ImageLoaderTool imageLoaderTool = new ImageLoaderTool();

    /**
     * Any earlier dialog is dismissed first so mDialog tracks only one. The dialog is not
     * cancelable, so it stays up until cancelRequestDialog runs from the upload's success or
     * failure callback.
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
     * Clears mDialog only while it is showing; a dialog that exists but is hidden stays
     * referenced.
     */
    public void cancelRequestDialog(){
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * showProgress, showRefresh and showListView each leave exactly one of the scroll view,
     * progress bar and empty view visible. They rely on onCreate and initview having looked these
     * views up before any request callback fires.
     */
    private void showProgress(){
        myScrollView.setVisibility(View.GONE);
        myProgress.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }
    private void showRefresh(String toast){
        myScrollView.setVisibility(View.GONE);
        myProgress.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // The message view is found inside emptyView, so each call overwrites the text left by the
        // previous one.
        TextView textView = (TextView)emptyView.findViewById(R.string.nsdk_string_rp_toast_fail_dest3_deviate);
        textView.setText(toast);
    }

    private void showListView(){
        myScrollView.setVisibility(View.VISIBLE);
        myProgress.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void setTitel(String title){
        imageBtn = (ImageButton) findViewById(R.string.nsdk_string_navi_to_node_bubble_format);
        TextView topTitle = (TextView) findViewById(R.string.nsdk_string_navi_destination_bubble_format);
        topTitle.setText(title);
        imageBtn = (ImageButton) findViewById(R.string.nsdk_string_navi_to_node_bubble_format);
        // The back button closes the screen with the app's slide-in and slide-out animation.
        imageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(com.zenmeto.yijianhui.activity.R.anim.slide_in,
                        com.zenmeto.yijianhui.activity.R.anim.slide_out);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nsdk_layout_rg_route_desc_window);

        setTitel("所有评论");
        imageLoaderTool.initImageLoader(this, com.zenmeto.yijianhui.activity.R.drawable.head_intro,
                com.zenmeto.yijianhui.activity.R.drawable.head_intro, com.zenmeto.yijianhui.activity.R.drawable.head_intro,6);
        // headImg and myScrollView are assigned before initview, which draws the comment's head
        // image into headImg.
        headImg = (ImageView) findViewById(R.string.nsdk_string_rp_data_not_exist);
        myScrollView = (ScrollView) findViewById(R.string.nsdk_string_rp_toast_fail_too_close);
        Intent intent = getIntent();
        // A missing extra gives -1, which is then sent to the server as the appraiseId of both
        // requests.
        appraiseId = intent.getIntExtra("appraiseId",-1);
        // May be null; initview and the logging below skip the header fields in that case.
        comment = (CampaignReplys) intent.getSerializableExtra("comment");
        initview();
        if (comment != null) {
            Log.e("user",""+comment.getUser());
            Log.e("content",""+comment.getContent());
        }

        // Runs after initview, because the response callbacks use commentRelysAdapter, refresh_btn
        // and the state views created there.
        refreashData();
    }

    /**
     * 初始化控件
     */
    public void initview(){

        user = (TextView)findViewById(R.string.nsdk_string_rp_alert_notification);
        user_comment = (TextView)findViewById(R.string.nsdk_string_rp_online_network_error);
        time_tv = (TextView)findViewById(R.string.nsdk_string_rp_network_tip);

        sendReply = (ImageView)findViewById(R.string.nsdk_string_rp_alert_confirm);
        mListView = (ListView)findViewById(R.string.nsdk_string_rp_confirm);
        mListView.setDividerHeight(0);
        mListView.setDivider(null);

        myProgress = (ProgressBar) findViewById(R.string.nsdk_string_rp_toast_fail_dest1_deviate);
        emptyView = (View)findViewById(R.string.nsdk_string_rp_toast_fail_dest2_deviate);

        replyEdit = (EditText)findViewById(R.string.nsdk_string_rp_toast_set_start_failed);
        replyRelativelayout = (RelativeLayout)findViewById(R.string.nsdk_string_rp_toast_offline_avoid_tafficjam_error);

        // The send icon targets the comment itself. Focusing the edit box fires the focus listener
        // below, which shows the reply panel and keyboard.
        sendReply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                replyEdit.requestFocus();
                //设置hint
                String name = getComment().getUser();
                replyEdit.setHint("回复 "+name);
                //发布对评论进项回复的回复
                View replyRelativelayout2 = replyRelativelayout.findViewById(R.string.nsdk_string_rp_toast_set_end_failed);
                // setOnClickListener replaces the listener left by an earlier tap, so the latest
                // chosen target (comment or row) is the one replied to; reply id 0 means the
                // comment itself.
                replyRelativelayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank text is never sent. The field is cleared only once the server
                        // accepts the reply.
                        if (!replyEdit.getText().toString().equals("")) {
                            uploadReply(replyEdit.getText().toString(), appraiseId, 0);
                        }
                    }
                });

            }
        });

        // The row's author and id come from the adapter's current list at the tapped position,
        // which is the list being displayed.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                replyEdit.requestFocus();
                //设置hint
                String name =commentRelysAdapter.getReplys().get(position).getReplyuser();
                replyEdit.setHint("回复 "+name);

                //发布对某个回复的回复
                final int replyId = commentRelysAdapter.getReplys().get(position).getId();

                View replyRelativelayout2 = replyRelativelayout.findViewById(R.string.nsdk_string_rp_toast_set_end_failed);
                replyRelativelayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!replyEdit.getText().toString().equals("")) {
                            uploadReply(replyEdit.getText().toString(), appraiseId, replyId);
                        }
                    }
                });
            }
        });

        // The retry button sits inside emptyView and reruns the whole refresh from page 1.
        refresh_btn = (Button)emptyView.findViewById(R.string.nsdk_string_rp_toast_fail_dest5_deviate);
        refresh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreashData();
            }
        });

        replyEdit = (EditText)findViewById(R.string.nsdk_string_rp_toast_set_start_failed) ;
        replyRelativelayout = (RelativeLayout)findViewById(R.string.nsdk_string_rp_toast_offline_avoid_tafficjam_error) ;

        //回复功能设置
        replyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus is handled; losing focus leaves the panel as it is.
                // toggleSoftInput flips the keyboard state rather than forcing it open.
                if (hasFocus) {
                    replyRelativelayout.setVisibility(View.VISIBLE);
                    //打开软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        // Tapping the panel itself hides it and the keyboard without sending.
        replyRelativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyRelativelayout.setVisibility(View.GONE);
                closeInputMethod();
            }
        });

        replyEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Hides the panel on the back key; returning false lets the key still reach the
                // default handling, such as closing the keyboard or the activity.
                if(keyCode == KeyEvent.KEYCODE_BACK){//拦截返回键，做自己的处理
                    replyRelativelayout.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // The adapter starts with the empty replylist and also receives the comment id.
        commentRelysAdapter = new CommentAllReplysAdapter(this,replylist,appraiseId);
        mListView.setAdapter(commentRelysAdapter);

        // The header is filled from the Intent's comment only; the reply request does not update
        // it.
        if (comment!=null){
            user.setText(comment.getUser());
            user_comment.setText(comment.getContent());
            time_tv.setText(comment.getAppraiseBeforedate());

            imageLoaderTool.displayImage(comment.getHeadimg(),headImg);
        }
    }

    /**
     * 留言回复
     */
    public void uploadReply(String content,int appraiseid,int replyid) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();//保存数据
        nvps.add(new BasicNameValuePair("content", content));//留言的内容
        nvps.add(new BasicNameValuePair("appraiseId", appraiseid + ""));
        // A reply id of 0 marks a reply to the comment itself and is sent as an empty replyId; any
        // other id is sent as its decimal text.
        if (replyid == 0) {
            nvps.add(new BasicNameValuePair("replyId", "" + ""));
        } else {
            nvps.add(new BasicNameValuePair("replyId", "" + replyid));
        }
        // lasttime is the reply date of the adapter's last item, or an empty string when the list
        // is empty.
        int size = commentRelysAdapter.getReplys().size();
        String time = new String();
        if (size > 0) {
            time = commentRelysAdapter.getReplys().get(size - 1).getReplydate();
        }

        nvps.add(new BasicNameValuePair("lasttime", time));
        Log.e("lasttime", "" + time);

        // Replaces the shared callback field; refreashData does the same, so the field holds only
        // the latest request's callback.
        callback = new PhrHttpRequestCallBack<String>() {
            @Override
            public void onStart() {
                showRequestDialog("评论回复中。。");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                cancelRequestDialog();
                Log.e("success", "" + responseInfo.result);
                // On a success state the response's replydata is appended after the existing rows
                // rather than replacing them, and the panel is closed and cleared.
                if (isSuccessUpdateApparaise(responseInfo.result)) {
                    List<ReplytoReplys> newReplysList = getReplys(responseInfo.result);
                    commentRelysAdapter.addReplys(newReplysList);
                    commentRelysAdapter.notifyDataSetChanged();

                    //回复完成操作
                    hiddenSendLinearlayout();

                } else {
                    // The error text shown is taken from the response by AreaUtil.getErrorMsg.
                    Toast.makeText(CampaignReplyDetailActivity.this, AreaUtil.getErrorMsg(responseInfo.result), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("failure", "true");
                cancelRequestDialog();
                Toast.makeText(CampaignReplyDetailActivity.this, "网络出问题了!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public Context getContext() {
                return CampaignReplyDetailActivity.this;
            }
        };
        Server.getData(callback, "activityAppraise_reply.do", nvps);
    }

    /**
     * 判断当前的操作状态是否成功
     */
    public boolean isSuccessUpdateApparaise(String json){
        // Returns true when stateCode contains "success" anywhere, so "success" and
        // "update_success" both pass while "fail" does not. A missing stateCode or malformed JSON
        // throws JSONException, which is caught and leaves false.
        boolean isSuccess = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString("stateCode");
            if (result.contains("success")){
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public void refreashData(){
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();//保存数据
        // Every refresh starts again at page 1.
        indexPage = 1;
        nvps.add(new BasicNameValuePair("pageNo", indexPage+""));//第几页
        nvps.add(new BasicNameValuePair("pageSize", pageSize+""));//页的大小
        nvps.add(new BasicNameValuePair("appraiseId", appraiseId+""));//评论的ID


        Log.e("indexPage",""+indexPage);
        Log.e("pageSize",""+pageSize);

        callback = new PhrHttpRequestCallBack<String>() {
            @Override
            public void onStart() {
                Log.e("start","start");
                showProgress();
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Log.e("load","load");
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // On a JSON error replylist is null and the refresh view is shown with the retry
                // button.
                replylist = getReplys(responseInfo.result); //解析数据
                // Three outcomes: an empty list shows "no replies" with the retry button hidden
                // and disabled; a non-empty list goes to the adapter and the list view is shown; a
                // null list shows the failure message with retry.
                if (replylist!=null && replylist.size()==0){
                    showRefresh("没有回复信息");
                    refresh_btn.setVisibility(View.GONE);
                    refresh_btn.setClickable(false);
                }else if (replylist != null && replylist.size() > 0) {
                    commentRelysAdapter.setReplys(replylist);
                    commentRelysAdapter.notifyDataSetChanged();
                    showListView();
                } else {
                    refresh_btn.setVisibility(View.VISIBLE);
                    refresh_btn.setClickable(true);
                    showRefresh("获取失败，请重新尝试");
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure brings back the retry button under the failure message.
                refresh_btn.setVisibility(View.VISIBLE);
                showRefresh("获取失败，请重新尝试");
            }

            @Override
            public Context getContext() {
                return CampaignReplyDetailActivity.this;
            }
        };
        Server.getData(callback,"activityAppraise_findByAppraiseId.do", nvps);
    }
    /**
     * The replydata field is read as a string and that string is parsed by Gson as a JSON array of
     * ReplytoReplys. Only JSONException is caught, so a missing replydata key or malformed outer
     * JSON yields null, which refreashData treats as a failed fetch.
     */
    public List<ReplytoReplys> getReplys(String json){
        List<ReplytoReplys> info;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String Msg = jsonObject.getString("replydata");
            Gson gson = new Gson();
            Log.e("Msg0",Msg);
            info = gson.fromJson(Msg, new TypeToken<List<ReplytoReplys>>(){}.getType());//解析
            Log.e("infosize", "" + info.size());
            Log.e("Msg1","hello");
        } catch (JSONException e) {
            info=null;
            e.printStackTrace();
        }
        return info;
    }


    //关闭软键盘
    private void closeInputMethod()
    {
        InputMethodManager imm =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active. The window token comes from
        // the reply box, which keeps it once its panel is hidden.
        boolean isOpen=imm.isActive();
        if(isOpen)
        {
            imm.hideSoftInputFromWindow(replyEdit.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }



    /**
     * 回复完成之后操作
     */
    //关闭软键盘
    public void hiddenSendLinearlayout()
    {
        // Clearing the text after a successful upload means the blank-text check stops the same
        // reply from being sent twice.
        replyRelativelayout.setVisibility(View.GONE);
        replyEdit.setText("");

        closeInputMethod();
    }


    public CampaignReplys getComment() {
        return comment;
    }

    public void setComment(CampaignReplys comment) {
        this.comment = comment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics library can time each visit to this
        // screen.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
