/*
 * Fetches the card list for one user id and passes the response data, or on failure the error
 * message, to the result callback.
 */
package com.fentalix.ring.ui.task;

import android.content.Context;

import com.fentalix.ring.network.HttpResult;
import com.fentalix.ring.network.HttpService;

public class GetCardList extends HttpAsyncTask<Integer> {

	public GetCardList(Context context) {
		super(context);
	}

	@Override
	public HttpResult doWorkBackground(Integer... params) {
		// Only the first Integer is read, and it is unboxed to int here.
		int userId = params[0];
		return HttpService.getUserCardInfoById(userId);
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
