/*
 * Sends a modified UserInfo, taken as the first execute argument; both callbacks receive
 * result.getData(), so failure handlers get response data rather than the error message.
 */
package com.fentalix.ring.ui.task;

import android.content.Context;

import com.fentalix.ring.db.model.UserInfo;
import com.fentalix.ring.network.HttpResult;
import com.fentalix.ring.network.HttpService;

public class UpdateUserInfo extends HttpAsyncTask<UserInfo> {

	public UpdateUserInfo(Context context) {

		super(context);
	}

	@Override
	public HttpResult doWorkBackground(UserInfo... params) {
		UserInfo user = params[0];
		return HttpService.modifyUserInfo(user);
	}

	@Override
	public void onPostSuccessExecute(HttpResult result) {
		resultCallBack.onResult(true, result.getData());
	}

	@Override
	public void onPostFailExecute(HttpResult result) {
		resultCallBack.onResult(false, result.getData());
	}
}
