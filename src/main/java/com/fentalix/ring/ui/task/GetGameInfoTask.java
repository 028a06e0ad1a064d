/*
 * Fetches game messages in one argument-free request; the result callback gets the response data
 * on success or the error message on failure.
 */
package com.fentalix.ring.ui.task;

import android.content.Context;

import com.fentalix.ring.network.HttpResult;
import com.fentalix.ring.network.HttpService;

public class GetGameInfoTask extends HttpAsyncTask<String> {
	public GetGameInfoTask(Context context) {
		super(context);
	}

	@Override
	public HttpResult doWorkBackground(String... params) {
		return HttpService.getGameMessages();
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
