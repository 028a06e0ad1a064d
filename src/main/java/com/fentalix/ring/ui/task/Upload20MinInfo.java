/*
 * Uploads a batch of DataPer20Min records in one request; the list is the first execute argument
 * and any further lists are ignored.
 */
package com.fentalix.ring.ui.task;

import android.content.Context;

import com.fentalix.ring.db.model.DataPer20Min;
import com.fentalix.ring.network.HttpResult;
import com.fentalix.ring.network.HttpService;

import java.util.List;

public class Upload20MinInfo extends HttpAsyncTask<List<DataPer20Min>> {
	public Upload20MinInfo(Context context) {
		super(context);
	}

	@Override
	public HttpResult doWorkBackground(List<DataPer20Min>... params) {
		List<DataPer20Min> tempList = params[0];
		return HttpService.uploadMutiExerciseItems(tempList);
	}

	@Override
	public void onPostSuccessExecute(HttpResult result) {
		String data = result.getData();
		// Success forwards the response data, while failure below forwards the error message.
		resultCallBack.onResult(true, data);
	}

	@Override
	public void onPostFailExecute(HttpResult result) {
		resultCallBack.onResult(false, result.getErrorMessage());
	}

}
