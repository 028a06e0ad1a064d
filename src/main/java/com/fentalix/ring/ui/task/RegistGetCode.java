/*
 * Requests an SMS code: execute takes the phone number then a type string, both read by position,
 * and the callback gets the response data or the error message.
 */
package com.fentalix.ring.ui.task;

import android.content.Context;

import com.fentalix.ring.network.HttpResult;
import com.fentalix.ring.network.HttpService;

public class RegistGetCode extends HttpAsyncTask<String> {

	public RegistGetCode(Context context) {
		super(context);
	}

	@Override
	public HttpResult doWorkBackground(String... params) {
		String tel = params[0];
		String type = params[1];
		return HttpService.request_sms_code(tel, type);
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
