package com.fentalix.ring.utils;

import android.util.Log;

import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.network.HttpResult;
import com.fentalix.ring.network.HttpService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads an image to the ring server (multipart field "image", with the user id and the image
 * type) and gives back the server's reply as JSON, {"status_code":1,"data":{"image":url}}, or
 * null when the upload failed. Blocks until the server answers.
 */
public class UpLoadUtil {

	private static final String TAG = "UpLoadUtil";

	public static String uploadFile(File file, int type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(MySharePreferenceHelper.getUserId()));
		params.put("type", String.valueOf(type));
		try {
			HttpResult result = HttpService.toUploadFile(file, "image", params);
			if (result.isSuccess() && result.getData() != null) {
				JSONObject reply = new JSONObject();
				reply.put(HttpResult.JC_STATUS_CODE, result.getStatusCode());
				reply.put(HttpResult.JC_DATA, new JSONObject(result.getData()));
				return reply.toString();
			}
			Log.w(TAG, "upload failed: " + result.getStatusCode() + " " + result.getErrorMessage());
		} catch (JSONException e) {
			Log.w(TAG, "upload failed", e);
		}
		return null;
	}
}
