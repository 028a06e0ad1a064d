/*
 * Sends new goal values for the user id fixed at construction and reports the response data or the
 * error message through the result callback.
 */
package com.fentalix.ring.ui.task;

import android.content.Context;

import com.fentalix.ring.network.HttpResult;
import com.fentalix.ring.network.HttpService;

public class ModifyDestinationTask extends HttpAsyncTask<String> {
	int thisUserId;
	public ModifyDestinationTask(Context context,int userId) {
		super(context);
		thisUserId = userId;
	}

	@Override
	public HttpResult doWorkBackground(String... params) {
		// Four strings are required, in the order step, calory, distance, sportMin; they are
		// passed on without conversion.
		String step = params[0];
		String calory = params[1];
		String distance = params[2];
		String sportMin = params[3];
		return HttpService.modifyDestin(thisUserId, step, calory, distance,
				sportMin);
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
