/*
 * Sends a new nickname for the user id given to the constructor; the nickname is the first execute
 * argument, and the callback gets the response data or the error message.
 */
package com.fentalix.ring.ui.task;

import android.content.Context;

import com.fentalix.ring.network.HttpResult;
import com.fentalix.ring.network.HttpService;

public class ModifyUsersNickNameTask extends HttpAsyncTask<String>{

	int thisUserId;
	public ModifyUsersNickNameTask(Context context,int userId) {
		super(context);
		thisUserId = userId;
	}

	@Override
	public HttpResult doWorkBackground(String... params) {
		String nickName = params[0];
		return HttpService.modifyUserNickName(thisUserId, nickName);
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
