/*
 * A RelativeLayout that inflates container_load_status into itself and shows its progress bar and
 * message text only for the loading state; every other status leaves both hidden. setMsg changes
 * the text independently of the status. A registered OnLoadErrorListener is told through onError
 * when this view receives a click.
 */
package com.fentalix.ring.ui.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

/**
 * description：加载状态布局，如： 加载中 加载失败 内容为空 重试布局
 */
public class LoadStatusView extends RelativeLayout implements View.OnClickListener {
	
	
	public enum Status {
		STATUS_LOADING, STATUS_EMPTY, STATUS_NET_ERROR,STATUS_COMPLETION
	}

	private ProgressBar mLoadingBar;
	private TextView mTxtMsg;
	private OnLoadErrorListener mLoadErrorListener;
	
	
	public LoadStatusView(Context context) {
		super(context);
		init(context);
	}
	
	public LoadStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	
	/**
	 * Inflating with this as root attaches the layout as children, so the findViewById lookups
	 * must come after inflate or they find nothing.
	 */
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.container_load_status, this);
		mLoadingBar = (ProgressBar) findViewById(R.id.pb_loading);
		mTxtMsg = (TextView) findViewById(R.id.txt_load_message);
	}

	/**
	 * Both children are hidden first, so only STATUS_LOADING ends with anything visible;
	 * STATUS_EMPTY and STATUS_NET_ERROR fall to default and stay hidden.
	 */
	public void setStatus(Status status) {
	    loadCompletion();
		switch (status) {
		case STATUS_LOADING:
			mLoadingBar.setVisibility(View.VISIBLE);
			mTxtMsg.setVisibility(View.VISIBLE);
			break;
		case STATUS_COMPLETION:
		    loadCompletion();
		    break;
		default:
			break;
		}
	}
	
	public void setMsg(String msg){
		mTxtMsg.setText(msg);
	}

	public void loadCompletion() {
		mLoadingBar.setVisibility(View.GONE);
        mTxtMsg.setVisibility(View.GONE);
    }
	
    @Override
	public void onClick(View v) {
		// With no listener set, a click does nothing.
		if (mLoadErrorListener != null) {
			mLoadErrorListener.onError();
		}
	}
	
	public void setLoadErrorListener(OnLoadErrorListener listener){
		this.mLoadErrorListener = listener;
	}
	
	public interface OnLoadErrorListener {
		void onError();
	}
}
