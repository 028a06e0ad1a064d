/*
 * Registers the UserInfo passed to execute, using the password and auth code held since
 * construction; only the first UserInfo is sent.
 */
package com.fentalix.ring.ui.task;

import android.content.Context;

import com.fentalix.ring.db.model.UserInfo;
import com.fentalix.ring.network.HttpResult;
import com.fentalix.ring.network.HttpService;

public class RegisterTask extends HttpAsyncTask<UserInfo> {

	private String password, authCode;

	public RegisterTask(Context context, String password, String authCode) {
		super(context);
		this.password = password;
		this.authCode = authCode;
	}

	@Override
	public HttpResult doWorkBackground(UserInfo... params) {
		UserInfo info = params[0];
		return HttpService.register(info, password, authCode);
	}

	@Override
	public void onPostSuccessExecute(HttpResult result) {
		resultCallBack.onResult(true, result.getData());

	}

	@Override
	public void onPostFailExecute(HttpResult result) {
		// Unlike most tasks here, failure hands back result.getData() rather than the error
		// message, which the base class has already shown as a toast.
		resultCallBack.onResult(false, result.getData());

	}

}
