package com.easemob.chatuidemo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.db.QuestionDao;
import com.easemob.chatuidemo.domain.User;
import com.ixnono.entity.QuestionsRecordEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Holds the chat session of the app: the chat account (kept in the preferences so it outlives the
 * process), the contacts and the question records of the chat groups (cached in QuestionDao).
 */
public class DemoHXSDKHelper {
	private static final String PREF_USERNAME = "username";
	private static final String PREF_PWD = "pwd";
	private static DemoHXSDKHelper instance;

	private Context appContext;
	private String hxId;
	private String password;
	private Map<String, User> contactList;
	private Map<String, QuestionsRecordEntity> quesList;

	public DemoHXSDKHelper() {
		instance = this;
	}

	public static DemoHXSDKHelper getInstance() {
		return instance;
	}

	public void onInit(Context context) {
		appContext = context.getApplicationContext();
	}

	/** A chat account and its password are known, i.e. the chat login has succeeded. */
	public boolean isLogined() {
		return getHXId() != null && getPassword() != null;
	}

	public Map<String, User> getContactList() {
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public Map<String, QuestionsRecordEntity> getQuesList() {
		if (quesList == null && appContext != null) {
			quesList = new QuestionDao(appContext).getQuesList();
		}
		return quesList;
	}

	public void setQuesList(Map<String, QuestionsRecordEntity> quesList) {
		this.quesList = quesList;
		if (quesList != null && appContext != null) {
			new QuestionDao(appContext).saveQueslist(new ArrayList<QuestionsRecordEntity>(quesList.values()));
		}
	}

	public String getHXId() {
		if (hxId == null && appContext != null) {
			hxId = prefs().getString(PREF_USERNAME, null);
		}
		return hxId;
	}

	public void setHXId(String hxId) {
		this.hxId = hxId;
		prefs().edit().putString(PREF_USERNAME, hxId).commit();
	}

	public String getPassword() {
		if (password == null && appContext != null) {
			password = prefs().getString(PREF_PWD, null);
		}
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
		prefs().edit().putString(PREF_PWD, password).commit();
	}

	/** Logs out of the chat service and forgets the password, the contacts and the questions. */
	public void logout(final EMCallBack callback) {
		EMChatManager.getInstance().logout(new EMCallBack() {
			@Override
			public void onSuccess() {
				setPassword(null);
				contactList = null;
				quesList = null;
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onError(int code, String message) {
				if (callback != null) {
					callback.onError(code, message);
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}
		});
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(appContext);
	}
}
