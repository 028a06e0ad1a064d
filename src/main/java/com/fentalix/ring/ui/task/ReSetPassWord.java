/*
 * Resets a password from a username, a code and the new password, and passes the response data or
 * the error message to the result callback.
 */
package com.fentalix.ring.ui.task;

import android.content.Context;

import com.fentalix.ring.network.HttpResult;
import com.fentalix.ring.network.HttpService;

public class ReSetPassWord extends HttpAsyncTask<String> {

	public ReSetPassWord(Context context) {
		super(context);
	}

	@Override
	public HttpResult doWorkBackground(String... params) {
		// Arguments arrive as username, code, password but go to reSetPassWord as username,
		// password, code, so callers must keep this input order.
		String username = params[0];
		String code = params[1];
		String passWpd1 = params[2];
		return HttpService.reSetPassWord(username, passWpd1, code);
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
