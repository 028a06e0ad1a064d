/*
 * Screen with a WebView that starts loading a fixed shop page as soon as the views are bound. It
 * also has two TextViews, and clicking the one found by the first looked-up id closes the screen.
 */
package com.fentalix.ring.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

/**
 * 加载商城网页的界面
 */
public class NoMobiShouHuanActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTxtGoBack;
    private TextView mTxtSave;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_mobi_shouhuan);
    }

    @Override
    void bindUIViews() {

        mTxtGoBack = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_suspending_all_alert);
        mTxtSave = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_download_all_complete_alert);
        webView = (WebView) findViewById(R.id.webView);
        // The page starts loading here in bindUIViews, before any listener is registered.
        webView.loadUrl("http://kdt.im/oOB4fDD4G");

    }

    @Override
    void registerUIAction() {
        mTxtGoBack.setOnClickListener(this);
        mTxtSave.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only this id finishes the activity; clicks on the other registered view reach
            // default and do nothing.
            case com.baidu.navisdk.R.string.nsdk_string_od_suspending_all_alert:
                finish();
                break;
            default:
                break;
        }
    }
}
