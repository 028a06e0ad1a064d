/*
 * Sends GET, form POST, JSON POST and form PUT requests with Apache HttpClient and turns each JSON
 * reply into an HttpResult. Each public method builds a fresh client with 30-second timeouts,
 * attaches the stored session cookie, delegates to executeRequest and shuts the client down in
 * finally. executeRequest reads the body only on HTTP 200, copies its data, status_code and error
 * fields, and refreshes the shared static sessionId from any sessionid cookie, also saving it
 * through MySharePreferenceHelper. The public methods catch exceptions: rawGet then returns null,
 * while the others return an empty HttpResult.
 */
package com.fentalix.ring.network;

import android.util.Log;

import com.google.gson.Gson;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.utils.IOUtils;
import com.fentalix.ring.utils.LogFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;
import org.slf4j.Logger;

/**
 * HTTP数据访问类
 */
public class HttpConnection {

	private static final Logger LOG = LogFactory.getLogger("HttpConnection");
	public static final Gson GSON = new Gson();

	private static final String ENCODING = "utf-8";

	/**
	 * Both values are milliseconds: 30 * 1000 gives 30 seconds to connect and 30 seconds of
	 * waiting for socket data.
	 */
	private static final int CONN_TIMEOUT = 30 * 1000;
	private static final int SOCKET_TIMEOUT = 30 * 1000;
	public static final String SUCCESS = "success";
	public static final String TIMEOUT_MESSAGE = "Timeout_Message";
	public static final String FAIL_MESSAGE = "Internet Access Fail";
	/**
	 * Holds a complete Cookie header value of the form sessionid=<value>; and is shared by all
	 * requests in the process; it stays null until it is loaded from preferences or set by
	 * executeRequest.
	 */
	public static String sessionId = null;
	/**
	 * Subtracted from the local clock in setHeaders; while it is 0, click-time carries the raw
	 * local time.
	 */
	public static long serverTimeInterval = 0;

	/**
	 * Unlike post, postString and put, this returns null rather than an empty HttpResult when any
	 * exception occurs.
	 */
	public static HttpResult rawGet(String url) {

		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONN_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		DefaultHttpClient client = new DefaultHttpClient(params);
		HttpResult result = null;
		HttpGet get = new HttpGet(url);

		try {
			// The saved value is read from preferences only while sessionId is null; after that,
			// the in-memory value is reused without another lookup.
			if(sessionId != null){
				get.addHeader("Cookie",sessionId);
				Log.e("sessionId", ":set");
			}else{
				sessionId = MySharePreferenceHelper.getSessionId();
				get.addHeader("Cookie", sessionId);
				Log.e("sessionId", ":is  null   null ~~~~~~~~~~~~~~~~~~~~~~");
			}
			result = executeRequest(client, get);
			LOG.info("rawGet {} succeed in {} .\n\t {}", url, result.getData());
		} catch (Exception e) {
			LOG.error("rawGet failed : {} .", url, e);
		} finally {
			// Each call creates its own client, so shutting down its connection manager here
			// releases that call's connection.
			if (client != null)
				client.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Network and JSON errors propagate to the caller. A non-200 status yields an HttpResult with
	 * no fields set, and a 200 body that is not a JSON object throws from the JSONObject
	 * constructor.
	 */
	private static HttpResult executeRequest(DefaultHttpClient client,HttpUriRequest method) throws Exception{
		if (System.getProperty("http.proxyHost") != null) // DefaultHttpClient ignores the JVM's proxy properties
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(System.getProperty("http.proxyHost"), Integer.getInteger("http.proxyPort", 80)));
		HttpResponse response = client.execute(method);
		HttpResult result = null;

		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			IOUtils.copyAndCloseStream(response.getEntity().getContent(), os);
			String content = os.toString(ENCODING);
			LOG.info(" execute request result is {}", content);

			JSONObject jObject = new JSONObject(content);
			// Missing keys fall back to defaults: data and error become null and status_code
			// becomes -2. So -2 marks a reply without status_code, distinct from the -1 that the
			// post and put methods set on a connect timeout.
			String data = jObject.optString("data", null);
			int status_code = jObject.optInt("status_code", -2);
			String error_message = jObject.optString("error", null);
			result = new HttpResult();
			result.setData(data);

			result.setErrorMessage(error_message);
			result.setStatusCode(status_code);

			Log.e("getparams", client.getParams().toString()+"~~~");
			BasicHttpParams bh = (BasicHttpParams) client.getParams();
			Object o = bh.getParameter("Cookie");
			Log.e("getparams", String.valueOf(o)+"~~~");
			// The client is new, so its store holds only cookies received during this exchange.
			List<Cookie> cookie = client.getCookieStore().getCookies();
			for(int i=0;i<cookie.size();i++){
				// 只记录 cookie 名称，不记录其值
				Log.e("Cookie", cookie.get(i).getName()+"=***");
				// The name match is case-sensitive. A match overwrites sessionId and persists it;
				// for example, a cookie sessionid=abc becomes the header value sessionid=abc;.
				if(cookie.get(i).getName().equals("sessionid")){
					sessionId = "sessionid="+cookie.get(i).getValue()+";";
					MySharePreferenceHelper.setSessionId(sessionId);
				}
			}
			Log.e("Session Id is : ", "after execute::" + (sessionId != null ? "set" : "null"));
			Log.e("Session Id is : ", "after execute::" + data);
		} else
			result = new HttpResult();
		return result;
	}

	/**
	 * Form-encodes params as UTF-8, and a null list sends no body. On any caught exception it
	 * returns the initial empty HttpResult, whose status code is -1 only after a connect timeout.
	 */
	public static HttpResult post(String url, List<NameValuePair> params) {
		HttpParams httpParamss = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParamss, CONN_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParamss, SOCKET_TIMEOUT);

		DefaultHttpClient client = new DefaultHttpClient(httpParamss);
		HttpResult result = new HttpResult();

		HttpPost post = new HttpPost(url);
		if(sessionId != null){
			post.addHeader("Cookie",sessionId);
			Log.e("sessionId", ":set");
		}else{
			sessionId = MySharePreferenceHelper.getSessionId();
			post.addHeader("Cookie", sessionId);
		}
		setHeaders(post);
		try {

			if (params != null) {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
						ENCODING);
				post.setEntity(entity);
			}

			result = executeRequest(client, post);
			LOG.info("post {} succeed .\n\t {}", url, result.getData());
		} catch (ClientProtocolException e) {
			LOG.warn("post {} failed . {}", url, e.getMessage());
		} catch (ConnectTimeoutException e) {
			LOG.warn("post {} failed . {}", url, e.getMessage());
			result.setStatusCode(-1);
		} catch (IOException e) {
			LOG.warn("post {} failed . {}", url, e.getMessage());
		} catch (Exception e) {
			LOG.error("post {} failed .", url, e);
		} finally {
			if (client != null)
				client.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Sends params as a raw UTF-8 body with Content-Type application/json; when params is null,
	 * there is neither a body nor that header.
	 */
	public static HttpResult postString(String url, String params) {
		HttpParams httpParamss = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParamss, CONN_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParamss, SOCKET_TIMEOUT);

		DefaultHttpClient client = new DefaultHttpClient(httpParamss);
		HttpResult result = new HttpResult();

		HttpPost post = new HttpPost(url);
		setHeaders(post);
		try {
			if(sessionId != null){
				post.addHeader("Cookie",sessionId);
				Log.e("sessionId", ":set");
			}else{
				Log.e("sessionId", ":is  null   null ~~~~~~~~~~~~~~~~~~~~~~");
				sessionId = MySharePreferenceHelper.getSessionId();
				post.addHeader("Cookie", sessionId);
			}

			if (params != null) {
				StringEntity entity = new StringEntity(params,
						ENCODING);
				post.addHeader("Content-Type", "application/json");
				post.setEntity(entity);
			}

			result = executeRequest(client, post);
			LOG.info("post {} succeed .\n\t {}", url, result.getData());
		} catch (ClientProtocolException e) {
			LOG.warn("post {} failed . {}", url, e.getMessage());
		} catch (ConnectTimeoutException e) {
			LOG.warn("post {} failed . {}", url, e.getMessage());
			result.setStatusCode(-1);
		} catch (IOException e) {
			LOG.warn("post {} failed . {}", url, e.getMessage());
		} catch (Exception e) {
			LOG.error("post {} failed .", url, e);
		} finally {
			if (client != null)
				client.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Same flow as post but with the PUT method; its log lines say post, so PUT failures appear
	 * under that word.
	 */
	public static HttpResult put(String url, List<NameValuePair> params) {
		HttpParams httpParamss = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParamss, CONN_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParamss, SOCKET_TIMEOUT);

		DefaultHttpClient client = new DefaultHttpClient(httpParamss);
		HttpResult result = new HttpResult();

		HttpPut put = new HttpPut(url);
		setHeaders(put);
		try {
			if(sessionId != null){
				put.addHeader("Cookie",sessionId);
				Log.e("sessionId", ":set");
			}else{
				sessionId = MySharePreferenceHelper.getSessionId();
				put.addHeader("Cookie", sessionId);
				Log.e("sessionId", ":is  null   null ~~~~~~~~~~~~~~~~~~~~~~");
			}
			if (params != null) {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
						ENCODING);
				put.setEntity(entity);
			}

			result = executeRequest(client, put);
			LOG.info("post {} succeed .\n\t {}", url, result.getData());
		} catch (ClientProtocolException e) {
			LOG.warn("post {} failed . {}", url, e.getMessage());
		} catch (ConnectTimeoutException e) {
			LOG.warn("post {} failed . {}", url, e.getMessage());
			result.setStatusCode(-1);
		} catch (IOException e) {
			LOG.warn("post {} failed . {}", url, e.getMessage());
		} catch (Exception e) {
			LOG.error("post {} failed .", url, e);
		} finally {
			if (client != null)
				client.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * setHeader replaces any earlier header of the same name, so it leaves the Cookie header
	 * alone. For example, a local time of 1000500 ms with serverTimeInterval 500 sends click-time
	 * 1000000.
	 */
	private static void setHeaders(HttpRequestBase request) {
		request.setHeader("click-time",
				String.valueOf(System.currentTimeMillis() - serverTimeInterval));

		// Asks the server to close the connection after the reply, matching the one-use client
		// each method creates.
		request.setHeader("Connection", "close");
	}
}
