/*
 * Requests the system version, ignoring any execute arguments, and reports the response data or
 * the error message through the result callback.
 */
package com.fentalix.ring.ui.task;

import android.content.Context;

import com.fentalix.ring.network.HttpResult;
import com.fentalix.ring.network.HttpService;

public class GetSysVersionTask extends HttpAsyncTask<String> {

	public GetSysVersionTask(Context context) {
		super(context);
	}

	@Override
	public HttpResult doWorkBackground(String... params) {
		return HttpService.getSysVersion();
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
