/*
 * Requests the device version with no arguments, so any params given to execute are ignored;
 * success forwards the response data to the result callback and failure forwards the error
 * message.
 */
package com.fentalix.ring.ui.task;

import android.content.Context;

import com.fentalix.ring.network.HttpResult;
import com.fentalix.ring.network.HttpService;

public class GetDeviceVersionTask extends HttpAsyncTask<String> {

	public GetDeviceVersionTask(Context context) {
		super(context);
	}

	@Override
	public HttpResult doWorkBackground(String... params) {
		return HttpService.getDeviceVersion();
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
