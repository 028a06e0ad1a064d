/*
 * Shows one comment on an article appraisal with every reply to it, and lets the user post a reply
 * to the comment or to one chosen reply. onCreate reads the appraisal id and the comment from the
 * launching Intent, initview wires the views and listeners, and refreashData loads the reply list
 * into the list adapter. The reply panel opens when the edit box gains focus, and the send
 * button's listener is re-bound each time a target is chosen, so a send goes to the last target
 * picked. uploadReply posts the text and appends the replies the server returns, and both requests
 * share the callback field, each call replacing it.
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
import com.ixnono.entity.NewReplys;
import com.ixnono.entity.ReplytoReplys;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyDetailListActiviy extends Activity {

    Dialog dialog = null;
    ListView mListView;
    CommentAllReplysAdapter commentRelysAdapter;
    private TextView user, user_comment, time_tv;
    private ImageView headImg;

    private EditText replyEdit;
    private ImageView sendReply;
    private RelativeLayout replyRelativelayout;
    /**
     * Starts empty and is handed to the adapter in initview; refreashData later reassigns it to
     * the parsed list and passes that to the adapter, so the adapter's list is what the screen
     * shows.
     */
    List<ReplytoReplys> replylist = new ArrayList<ReplytoReplys>();
    /**
     * Overwritten by every refreashData and uploadReply call, so only the latest request's
     * callback is held here.
     */
    private PhrHttpRequestCallBack<String> callback;
    /**
     * Each refresh resets the page to 1 and asks for Integer.MAX_VALUE items, so the whole reply
     * list comes back in a single page.
     */
    private int indexPage =1;
    private int pageSize=Integer.MAX_VALUE;
    private ProgressBar myProgress;
    private View emptyView;
    private ScrollView myScrollView;
    private Button refresh_btn;

    /**
     * Replaced in onCreate by the comment from the Intent; if the Intent carries none this becomes
     * null, which initview checks before filling the header.
     */
    private NewReplys comment = new NewReplys();
    private ProgressDialog mDialog = null;
    /**
     * Any dialog already held is dismissed first so at most one progress dialog is on screen; the
     * new one cannot be cancelled by the user and stays until cancelRequestDialog runs.
     */
    public void showRequestDialog(final String title) {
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
     * The field is cleared only when the dialog is showing; a held dialog that is not showing is
     * left for showRequestDialog to dismiss.
     */
    public void cancelRequestDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
    /**
     * showProgress, showRefresh and showListView each leave exactly one of the scroll view, the
     * progress bar and the empty view visible.
     */
    private void showProgress(){
        myScrollView.setVisibility(View.GONE);
        myProgress.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }
    private void showRefresh(String message){
        myScrollView.setVisibility(View.GONE);
        myProgress.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        ((TextView)emptyView.findViewById(R.string.nsdk_string_rp_toast_fail_dest3_deviate)).setText(message);
    }
    private void showListView(){
        myScrollView.setVisibility(View.VISIBLE);
        myProgress.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }
    private ImageLoaderTool imageLoaderTool = new ImageLoaderTool();
    /**
     * Read from the Intent with -1 when absent; it is sent as appraiseId when loading and as
     * appraiseid when replying.
     */
    int appraiseId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zenmeto.yijianhui.activity.R.layout.reply_detail_layout);
        imageLoaderTool.initImageLoader(this, com.zenmeto.yijianhui.activity.R.drawable.head_intro,
                com.zenmeto.yijianhui.activity.R.drawable.head_intro, com.zenmeto.yijianhui.activity.R.drawable.head_intro, 6);
        // headImg and myScrollView are looked up before initview because initview's header code
        // draws into headImg and the show methods toggle myScrollView.
        headImg = (ImageView) this.findViewById(R.string.nsdk_string_rp_data_not_exist);
        myScrollView = (ScrollView)findViewById(R.string.nsdk_string_rp_toast_fail_too_close);
        Intent intent = this.getIntent();
        appraiseId = intent.getIntExtra("appraiseId", -1);
        comment = (NewReplys) intent.getSerializableExtra("comment");
        initview();
        Log.e("user", ""+comment.getUser());
        Log.e("content", ""+comment.getContent());
        // The reply list is fetched only after initview has created the adapter, since
        // refreashData's success path writes into it.
        refreashData();
    }

    public void initview(){
        user = (TextView) this.findViewById(R.string.nsdk_string_rp_alert_notification);
        user_comment = (TextView) this.findViewById(R.string.nsdk_string_rp_online_network_error);
        time_tv = (TextView) this.findViewById(R.string.nsdk_string_rp_network_tip);
        sendReply = (ImageView) this.findViewById(R.string.nsdk_string_rp_alert_confirm);
        mListView = (ListView) this.findViewById(R.string.nsdk_string_rp_confirm);
        mListView.setDividerHeight(0);
        mListView.setDivider(null);
        myProgress = (ProgressBar)findViewById(R.string.nsdk_string_rp_toast_fail_dest1_deviate);
        emptyView = (View)findViewById(R.string.nsdk_string_rp_toast_fail_dest2_deviate);
        replyEdit = (EditText) findViewById(R.string.nsdk_string_rp_toast_set_start_failed);
        replyRelativelayout = (RelativeLayout) ReplyDetailListActiviy.this.findViewById(R.string.nsdk_string_rp_toast_offline_avoid_tafficjam_error);
        sendReply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                // Focusing the edit box fires its focus listener, which shows the reply panel and
                // the keyboard.
                replyEdit.requestFocus();

                String name = getComment().getUser();
                replyEdit.setHint("回复 " + name);
                // The send button's listener is replaced on every tap, here with reply id 0 so the
                // post targets the comment itself; a later list-item tap replaces it again. Only
                // exactly empty text is blocked, so whitespace-only text is still sent.
                replyRelativelayout.findViewById(R.string.nsdk_string_rp_toast_set_end_failed).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!replyEdit.getText().toString().equals("")) {
                            uploadReply(replyEdit.getText().toString(), appraiseId, 0);
                        }
                    }
                });
            }
        });
        // 回复列表的item监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                replyEdit.requestFocus();
                String name = commentRelysAdapter.getReplys().get(position).getReplyuser();
                replyEdit.setHint("回复 " + name);
                // Kept final so the send listener below captures it; tapping another item rebinds
                // the listener with that item's id.
                final int replyId = commentRelysAdapter.getReplys().get(position).getId();
                replyRelativelayout.findViewById(R.string.nsdk_string_rp_toast_set_end_failed).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!replyEdit.getText().toString().equals("")) {
                            uploadReply(replyEdit.getText().toString(), appraiseId, replyId);
                        }
                    }
                });
            }
        });
        // The retry button sits inside the empty view and repeats the full load.
        refresh_btn = (Button)emptyView.findViewById(R.string.nsdk_string_rp_toast_fail_dest5_deviate);
        refresh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreashData();
            }
        });
        replyEdit = (EditText) ReplyDetailListActiviy.this.findViewById(R.string.nsdk_string_rp_toast_set_start_failed);
        replyRelativelayout = (RelativeLayout) ReplyDetailListActiviy.this.findViewById(R.string.nsdk_string_rp_toast_offline_avoid_tafficjam_error);
        replyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus is handled; losing focus leaves the panel as it is.
                if (hasFocus) {
                    replyRelativelayout.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard's current state rather than forcing it
                    // open.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        // A tap that reaches the panel itself hides it and closes the keyboard.
        replyRelativelayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                replyRelativelayout.setVisibility(View.GONE);
                closeInputMethod();
            }
        });
        replyEdit.setOnKeyListener(new View.OnKeyListener() {
            // 按下返回键 发送框消失
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    replyRelativelayout.setVisibility(View.GONE);
                }
                // Returning false leaves the back key unconsumed, so normal back handling still
                // runs after the panel is hidden.
                return false;
            }
        });
        // The adapter starts with the empty replylist and the appraisal id; refreashData later
        // swaps in the loaded list.
        commentRelysAdapter = new CommentAllReplysAdapter(this, replylist, appraiseId);
        mListView.setAdapter(commentRelysAdapter);
        if(null != comment){
            user.setText(comment.getUser());
            user_comment.setText(comment.getContent());
            time_tv.setText(comment.getAppraiseBeforedate());
            imageLoaderTool.displayImage(comment.getHeadimg(), headImg);
        }
    }
    /**
     * replyid 0 means a reply to the comment itself and is sent as an empty replyid; any other
     * value names the reply being answered, so 57 is sent as "57".
     */
    public void uploadReply(String content, int appraiseid, int replyid){
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("content", content));
        nvps.add(new BasicNameValuePair("appraiseid", appraiseid+""));
        if(replyid == 0){
            nvps.add(new BasicNameValuePair("replyid", ""));
        }else{
            nvps.add(new BasicNameValuePair("replyid", ""+replyid));
        }
        // lasttime is the replydate of the last reply held by the adapter, or an empty string when
        // it holds none; the replies the server returns are appended after the existing ones
        // rather than replacing them.
        int size = commentRelysAdapter.getReplys().size();
        String time = new String();
        if(size > 0){
            time = commentRelysAdapter.getReplys().get(size - 1).getReplydate();
        }
        nvps.add(new BasicNameValuePair("lasttime", time));
        Log.e("lasttime", ""+time);
         callback = new PhrHttpRequestCallBack<String>() {
            @Override
            public void onStart() {
                showRequestDialog("评论回复中。。");
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                cancelRequestDialog();
                Log.e("success", ""+responseInfo.result);
                // On success the list view is shown even if the no-replies message was up, and the
                // panel is hidden with its text cleared; on a failed stateCode the message
                // AreaUtil.getErrorMsg takes from the response is shown and the typed text stays
                // for another try.
                if(isSuccessUpdateApparaise(responseInfo.result)){
                    List<ReplytoReplys> newReplysList = getReplys(responseInfo.result);
                    commentRelysAdapter.addReplys(newReplysList);
                    commentRelysAdapter.notifyDataSetChanged();
                    showListView();
                    hiddenSendLinearlayout();
                }else{
                    Toast.makeText(ReplyDetailListActiviy.this, AreaUtil.getErrorMsg(responseInfo.result), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("failure", "true");
                cancelRequestDialog();
                // A network failure only dismisses the dialog and shows a toast; the panel and the
                // typed text are kept.
                Toast.makeText(ReplyDetailListActiviy.this, "网络出问题了!", Toast.LENGTH_SHORT).show();
            }
            @Override
            public Context getContext() {
                return ReplyDetailListActiviy.this;
            }
        };
        Server.getData(callback, "saveOrupdateArticleAppraiseReply.do", nvps);
    }
    // 判断评论回复是否成功
    public boolean isSuccessUpdateApparaise(final String json){
        // A response counts as a success when its stateCode string contains "success" anywhere;
        // unparseable JSON or a missing stateCode lands in the catch and leaves false.
        boolean isSuccess = false;
        try {
            JSONObject jb = new JSONObject(json);
            String stateCode = jb.getString("stateCode");
            if(stateCode.contains("success")){
                isSuccess = true;
            }else{
                isSuccess = false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public void refreashData(){
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // Reset on every call, so a refresh always reloads from the first page.
        indexPage =1;
        nvps.add(new BasicNameValuePair("pageNo", indexPage+""));
        nvps.add(new BasicNameValuePair("pageSize", pageSize+""));
        nvps.add(new BasicNameValuePair("appraiseId", appraiseId+""));
        Log.e("indexPage", ""+indexPage);
        Log.e("pageSize", ""+pageSize);
        callback = new PhrHttpRequestCallBack<String>() {
            @Override
            public void onStart() {
                Log.e("start", "start");
                showProgress();
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Log.e("load", "load");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // getReplys returns null when the JSON cannot be read or lacks replydata, which
                // selects the last branch below.
                replylist = getReplys(responseInfo.result);
                // An empty list shows the no-replies message and hides the retry button; the
                // adapter keeps whatever it held before.
                if(replylist != null && replylist.size() == 0){
                    showRefresh("没有回复信息");
                    refresh_btn.setVisibility(View.GONE);
                    refresh_btn.setClickable(false);
                }else if(replylist != null && replylist.size() > 0){
                    commentRelysAdapter.setReplys(replylist);
                    commentRelysAdapter.notifyDataSetChanged();
                    showListView();
                }else{
                    // A null list means the response could not be parsed, so the retry button is
                    // offered again.
                    refresh_btn.setVisibility(View.VISIBLE);
                    showRefresh("获取失败，请重新尝试");
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the retry button as well, since a failed load, unlike an empty one, may
                // succeed on another try.
                refresh_btn.setVisibility(View.VISIBLE);
                showRefresh("获取失败，请重新尝试");
            }
            @Override
            public Context getContext() {
                return ReplyDetailListActiviy.this;
            }
        };
        Server.getData(callback, "findAllArticleAppraiseReplyByappraiseIdToPage.do", nvps);
    }

    public List<ReplytoReplys> getReplys(final String json){
        // The replydata value is read as text and decoded by Gson, with the TypeToken keeping the
        // generic List element type; only JSONException is caught, and then null is returned.
        List<ReplytoReplys> list = null;
        org.json.JSONObject mjsonObject = null;
        String Msg = null;
        try {
            mjsonObject = new JSONObject(json);
            Msg = mjsonObject.getString("replydata");
            Gson gson = new Gson();
            Log.e("Msg0", Msg);
            Type type = new TypeToken<List<ReplytoReplys>>() {
            }.getType();
            list = gson.fromJson(Msg, type);
            Log.e("infosize", ""+list.size());
            Log.e("Msg1", "hello");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 关闭软键盘
     */
    private void closeInputMethod() {
        // isActive() with no argument reports whether the input method is active at all; only then
        // is it asked to hide, with HIDE_NOT_ALWAYS so a keyboard forced open stays.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The reply box supplies the window token, even once its panel is hidden.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(replyEdit.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Called after a successful send so the next reply starts from a hidden panel, an empty box
     * and a closed keyboard.
     */
    public void hiddenSendLinearlayout() {
        replyRelativelayout.setVisibility(View.GONE);
        replyEdit.setText("");
        closeInputMethod();
    }
    /**
     * Read by the send button's listener to put the comment author's name in the reply hint.
     */
    public NewReplys getComment() {
        return comment;
    }

    public void setComment(NewReplys comment) {
        this.comment = comment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume here and MobclickAgent.onPause below bracket the time this screen
        // is in the foreground for Umeng analytics.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
