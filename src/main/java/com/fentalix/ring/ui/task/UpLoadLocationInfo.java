/*
 * Uploads the first RunLocation given to execute and reports the response data, or the error
 * message on failure, to the result callback.
 */
package com.fentalix.ring.ui.task;

import android.content.Context;

import com.fentalix.ring.db.model.RunLocation;
import com.fentalix.ring.network.HttpResult;
import com.fentalix.ring.network.HttpService;

public class UpLoadLocationInfo extends HttpAsyncTask<RunLocation> {
	public UpLoadLocationInfo(Context context) {
		super(context);
	}

	@Override
	public HttpResult doWorkBackground(RunLocation... params) {
		RunLocation runItem = params[0];
		return HttpService.uploadLocationItem(runItem);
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
