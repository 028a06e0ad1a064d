/*
 * Base class for HTTP request callbacks: every lifecycle hook does nothing by default, so
 * subclasses override only the ones they need, and each subclass must supply a Context. The
 * userTag string is stored only for the caller's own use.
 */
package com.ixnono.util;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class PhrHttpRequestCallBack<T> {
	
	/**
     * 用户自定义的tag
     */
    private String userTag;
	
	public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public void onSuccess(ResponseInfo<T> responseInfo) {
    }

    public void onFailure(HttpException error, String msg) {
    }
    
    public abstract Context getContext();
    
    /**
     * 默认不添加额外的body参数，返回false
     */
    public boolean addOtherBodyParmeter(RequestParams requestParams){
    	return false;
    }

	public String getUserTag() {
		return userTag;
	}

	public void setUserTag(String userTag) {
		this.userTag = userTag;
	}
    
}
