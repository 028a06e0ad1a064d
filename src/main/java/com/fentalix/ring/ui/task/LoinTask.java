/*
 * Performs the external login for one account string; success passes the response data to the
 * result callback and failure passes the error message.
 */
package com.fentalix.ring.ui.task;

import android.content.Context;

import com.fentalix.ring.network.HttpResult;
import com.fentalix.ring.network.HttpService;

public class LoinTask extends HttpAsyncTask<String> {

	

	public LoinTask(Context context) {
		super(context);
	}

	@Override
	public HttpResult doWorkBackground(String... params) {
		// Only params[0] is sent; any further strings are ignored.
		String account = params[0];

		return HttpService.Exter_login(account);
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
