/*
 * Keeps one object both in memory and in the default SharedPreferences, stored as Base64 text of
 * its Java-serialized bytes under a caller-chosen key. setLocalObject writes both copies;
 * getLocalObject returns the memory copy when there is one and only otherwise reads and
 * deserializes the stored text. The memory copy belongs to the ShareSave instance, so sharing one
 * instance is what lets a later read skip the preferences.
 */
package com.ixnono.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ShareSave<T> {
	/**
	 * Once set it is never cleared, and it does not depend on the key, so one instance reused with
	 * two keys returns the first object for both.
	 */
	private T tObject;

	/**
	 * 获取本地保存的对象，已缓存时直接返回缓存
	 * @param c
	 * @param key
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public T getLocalObject(Context c, String key) throws Exception {
		if (tObject != null)
			return tObject;
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(c);
		ByteArrayInputStream insp = new ByteArrayInputStream(Base64.decode(
				sharedPreferences.getString(key, ""), Base64.DEFAULT));
		ObjectInputStream oip = new ObjectInputStream(insp);
		// The cast is unchecked: a stored object of another type fails only where the caller uses
		// the result.
		tObject = (T) oip.readObject();
		return tObject;
	}

	/**
	 * 保存对象到本地
	 * @param c
	 * @param t
	 * @param key
	 */
	public void setLocalObject(Context c, T t, String key) throws Exception {
		// Assigned before the null check, so a null Context updates memory only and nothing is
		// persisted.
		tObject = t;
		if (c != null) {
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(c);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					byteArrayOutputStream);
			objectOutputStream.writeObject(t);
			String productBase64 = new String(Base64.encodeToString(
					byteArrayOutputStream.toByteArray(), Base64.DEFAULT));//将序列化后的对象转为Base64字符串
			// commit writes synchronously and blocks the calling thread until the preferences are
			// saved.
			sharedPreferences.edit().putString(key, productBase64).commit();
			byteArrayOutputStream.close();
			objectOutputStream.close();
		}
	}
}
