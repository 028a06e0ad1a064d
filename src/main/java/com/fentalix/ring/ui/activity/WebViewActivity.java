/*
 * Shows a single web page inside the app, with a title bar and a back button. Callers start it
 * through invokeActivity, which packs the page address and title as the "url" and "title" extras.
 * bindUIViews reads the title into the title view. onCreate reads the address and loads it, so
 * mWebView must already be assigned at that point. registerUIAction does the following: turns off
 * the drawing and animation caches, picks a layer type and background by API level, keeps link
 * clicks inside the same WebView, and applies the settings from initializeSettings.
 */
package com.fentalix.ring.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

public class WebViewActivity extends BaseActivity {
	private WebView mWebView;
	private WebSettings mSettings;
	
	/**
	 * The platform API level is read once, when the class loads, and every version branch below
	 * uses it.
	 */
	private static int API = Build.VERSION.SDK_INT;
	
	TextView mTextViewTitle;
	ImageView mTextViewBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		String url = getIntent().getStringExtra("url");
		mWebView.loadUrl(url);

	}
	
	public static void invokeActivity(Context context,String url,String title){
		Intent it = new Intent(context,WebViewActivity.class);
		it.putExtra("url",url);
		it.putExtra("title", title);
		context.startActivity(it);
	}
	
	@Override
	void bindUIViews() {
		String title = getIntent().getStringExtra("title");
		mWebView = (WebView) findViewById(com.baidu.navisdk.R.string.nsdk_string_rg_nav_direction_north);
		mTextViewTitle = (TextView) findViewById(R.id.txt_sys_mes_title);
		mTextViewBack  = (ImageView) findViewById(R.id.txt_sys_message_back);
		mTextViewTitle.setText(title);
	}

	@SuppressWarnings("deprecation")
	@Override
	void registerUIAction() {
		mWebView.setFocusableInTouchMode(true);
		mWebView.setFocusable(true);

		mWebView.setAnimationCacheEnabled(false);
		mWebView.setDrawingCacheBackgroundColor(0);
		mWebView.setDrawingCacheEnabled(true);
		mWebView.setBackgroundColor(Color.WHITE);

		// On API 19 and 20 the WebView gets no extra layer. On every other level it is drawn in a
		// software layer.
		if( API >= Build.VERSION_CODES.KITKAT && API <= Build.VERSION_CODES.KITKAT_WATCH) {
			mWebView.setLayerType(View.LAYER_TYPE_NONE, new Paint());
		} else {
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, new Paint());
		}

		// From API 16 upward the newer setBackground is used. Older levels fall back to
		// setBackgroundDrawable, which is why the method suppresses deprecation warnings.
		if( API > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ) {
			mWebView.setBackground(null);
		} else {
			mWebView.setBackgroundDrawable(null);
		}

		mWebView.setWillNotCacheDrawing(false);
		mWebView.setAlwaysDrawnWithCacheEnabled(false);
		mWebView.setSaveEnabled(true);
		
		mWebView.setWebViewClient(new MyWebViewClient());

		mSettings = mWebView.getSettings();
		initializeSettings(mSettings);
		
		mTextViewBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			// The URL is loaded into the same view and false is returned, so link navigation stays
			// inside this WebView instead of going to another app.
			view.loadUrl(url);
			return false;
		}
	}
	
	private void initializeSettings(WebSettings settings) {
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);      
        settings.setDomStorageEnabled(true);
        
        settings.setAllowFileAccess( true );
        settings.setAllowContentAccess( true );
        // From API 17 upward, pages loaded from file URLs may not read other file URLs or content
        // from any other origin.
        if( API > Build.VERSION_CODES.JELLY_BEAN ) {
        	settings.setAllowFileAccessFromFileURLs( false );
            settings.setAllowUniversalAccessFromFileURLs( false );
        }

        settings.setSupportZoom( true );
        settings.setBuiltInZoomControls( true );
        settings.setDisplayZoomControls( false );
        settings.setUseWideViewPort( true );
        settings.setLoadWithOverviewMode( true );
        
        if( API < Build.VERSION_CODES.KITKAT ) {
        	settings.setPluginState( WebSettings.PluginState.OFF );
        }
        if (API < Build.VERSION_CODES.JELLY_BEAN_MR2) {
        	// Password and form-data saving are requested on mSettings, which is the same object
        	// as the settings argument because registerUIAction assigns mSettings just before this
        	// call.
        	mSettings.setSavePassword(true);
		}

        mSettings.setSaveFormData(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setJavaScriptEnabled(true);
        
	}
}
