/*
 * Base class for the app's network tasks: a caller configures the optional progress dialog and the
 * result callback, then executes the task. onPreExecute shows the dialog on the UI thread, and
 * doInBackground checks connectivity before handing off to the subclass's doWorkBackground.
 * onPostExecute closes the dialog and routes the HttpResult to onPostSuccessExecute or, after a
 * toast of its error message, to onPostFailExecute. Subclasses call resultCallBack directly, so it
 * must be added before execute.
 */
package com.fentalix.ring.ui.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixnono.custom.MyApp;
import com.fentalix.ring.db.model.UserInfo;
import com.fentalix.ring.network.HttpResult;
import com.fentalix.ring.ui.view.dialog.CustomProgressDialog;
import com.fentalix.ring.utils.HttpUtils;
import com.fentalix.ring.utils.StringUtils;

public abstract class HttpAsyncTask<T> extends AsyncTask<T, Void, HttpResult> {
	private boolean mIsShowProgressDialog = false;
	private String mMessage;
	protected Context mContext;
	/**
	 * Set by addHttpAsyncTaskResultCallBack; each subclass here reads it without a null check.
	 */
	protected HttpAsyncTaskResultCallBack resultCallBack = null;
	private CustomProgressDialog mDialog = null;

	public interface HttpAsyncTaskResultCallBack {
		public void onResult(boolean isSuccess, String resultStr);
	}

	public HttpAsyncTask(Context context) {
		this.mContext = context;
	}

	/**
	 * 设置是否需要显示请求网路进度，默认为false（不显示进度）
	 * 
	 * @param showProgressDialog
	 */
	public void setShowProgressDialog(boolean showProgressDialog) {
		this.mIsShowProgressDialog = showProgressDialog;
	}

	/**
	 * 设置进度对话框的内容设置
	 * 
	 * @param message
	 */
	public void setDialogMessage(String message) {
		this.mMessage = message;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// 判断是否需要显示进度
		if (mIsShowProgressDialog) {
			// Created once and kept, so the message update below applies to that same dialog.
			if (mDialog == null) {
				mDialog = new CustomProgressDialog(mContext);
				mDialog.setCanceledOnTouchOutside(false);
			}
			// A blank message leaves the dialog's own text in place.
			if (!StringUtils.isBlank(mMessage)) {
				mDialog.setMessage(mMessage);
			}

			mDialog.show();
		}
	}

	@Override
	protected final HttpResult doInBackground(T... params) {
		HttpResult result;

		// Offline, doWorkBackground is skipped and a new result carrying only status code -3 is
		// returned.
		if (HttpUtils.isConnect()) {
			result = doWorkBackground(params);
		} else {
			// no network connection
			result = new HttpResult();
			result.setStatusCode(-3);

		}

		return result;
	}

	public abstract HttpResult doWorkBackground(T... params);

	@Override
	protected final void onPostExecute(HttpResult result) {
		super.onPostExecute(result);

		// 当显示了进度对话框时，关闭进度对话框
		if (mIsShowProgressDialog && mDialog != null) {
			mDialog.dismiss();
		}

		if (result != null) {
			if (result.isSuccess()) {
				onPostSuccessExecute(result);
			} else {
				// The toast comes before onPostFailExecute, so a failed task shows its error even
				// if the subclass ignores it.
				showToast(result.getErrorMessage());
				onPostFailExecute(result);
			}
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// 当显示了进度对话框时，关闭进度对话框
		if (mIsShowProgressDialog && mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public abstract void onPostSuccessExecute(HttpResult result);

	public abstract void onPostFailExecute(HttpResult result);

	/**
	 * 弹打 Toast提示段
	 * 
	 * @param content
	 */
	protected void showToast(String content) {
		// Uses the application instance from MyApp rather than mContext.
		Toast.makeText(MyApp.getInstance(), content, Toast.LENGTH_SHORT).show();
	}

	public void addHttpAsyncTaskResultCallBack(HttpAsyncTaskResultCallBack callBack) {
		this.resultCallBack = callBack;
	}

	public static void modifyUserInfo(UserInfo user) {

	}
	
	/**
	 * Gson maps jsonData onto class c, and the result has the task's parameter type T.
	 */
	public T parseData(String jsonData,Class<T> c)
	{
		Gson gson = new Gson();
		return gson.fromJson(jsonData, c);
	}
}
