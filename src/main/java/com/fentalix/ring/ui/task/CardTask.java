/*
 * Uploads a card's details on the background thread and hands the outcome to the result callback:
 * the response data on success, the error message on failure.
 */
package com.fentalix.ring.ui.task;

import android.content.Context;

import com.fentalix.ring.network.HttpResult;
import com.fentalix.ring.network.HttpService;

public class CardTask extends HttpAsyncTask<String> {

	public CardTask(Context context) {
		super(context);
	}

	@Override
	public HttpResult doWorkBackground(String... params) {
		// Arguments are read by position as name, number and type, so at least three strings must
		// be passed to execute.
		String cardName = params[0];
		String cardNum = params[1];
		String type = params[2];
		return HttpService.uploadCardInfo(cardName, cardNum, type);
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
