/*
 * Fetches sports info for the user id fixed at construction and a string given as the first
 * execute argument; the callback gets the response data or the error message.
 */
package com.fentalix.ring.ui.task;

import android.content.Context;

import com.fentalix.ring.network.HttpResult;
import com.fentalix.ring.network.HttpService;

public class UsedGetSportsInfo extends HttpAsyncTask<String> {
	int userId;

	public UsedGetSportsInfo(Context context,int userId) {
		super(context);
		this.userId = userId;
	}

	@Override
	public HttpResult doWorkBackground(String... params) {
		String sprot_get = params[0];
		// The string goes first and the user id second in this call.
		return HttpService.getUserSportsInfoByIdAndTime(sprot_get,userId);
	}

	@Override
	public void onPostSuccessExecute(HttpResult result) {
		String data = result.getData();
		resultCallBack.onResult(true, data);
	}

	@Override
	public void onPostFailExecute(HttpResult result) {
		resultCallBack.onResult(false, result.getErrorMessage());
	}

}
