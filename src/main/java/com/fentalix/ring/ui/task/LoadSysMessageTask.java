/*
 * Loads system messages for one long argument and passes the response data, or on failure the
 * error message, to the result callback.
 */
package com.fentalix.ring.ui.task;

import android.content.Context;

import com.fentalix.ring.network.HttpResult;
import com.fentalix.ring.network.HttpService;

public class LoadSysMessageTask extends HttpAsyncTask<Long> {

	public LoadSysMessageTask(Context context) {
		super(context);
	}

	@Override
	public HttpResult doWorkBackground(Long... params) {
		// With no argument the request gets 0; execute(5L) sends 5.
		return HttpService.getSysMessages(params == null || params.length == 0 ? 0
				: params[0]);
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
