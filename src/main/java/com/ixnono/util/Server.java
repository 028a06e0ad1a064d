/*
 * Static helpers that connect the app to the health server over HTTP and to the Easemob chat
 * service. getData posts a form body to healthAPI plus a function name, with a token field first
 * and the caller's pairs after it. When the reply's stateCode is "error-032", httpLogin logs in
 * again with the stored account, saves the new token, and replays the same request once through
 * getData with auto-login off. hxLogin signs in to chat. On error -1005 it calls
 * falseLoginHuanXin, which fetches a fresh chat account through getData and calls hxLogin again,
 * and the static tag counter allows only one such retry. State is shared through the static
 * JSESSIONID, tag and HxCallback fields and the token kept in LoginInfo.
 */
package com.ixnono.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.MyApp;
import com.ixnono.entity.BaseJsonObject;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Server {

    /**
     * getData and httpLogin append function names such as "login.do" straight onto healthAPI, so
     * it must keep its trailing slash.
     */
    public static final String healthAPI   = "http://health.example/HealthServer/";
    public static final String HEALTH_WEB   = "http://health.example/HealthWeb/";
    public static final String imageurl    = "http://health.example/HealthServer";
	public static final String areaInfoFunc = "areainfo.do";
	public static int apptype = 2;
	public static int deviceType = 3;
	/**
	 * Set only by getImage, to the Set-Cookie value cut at the first ';', e.g. "JSESSIONID=abc;
	 * Path=/" becomes "JSESSIONID=abc".
	 */
	public static String JSESSIONID = null;
	public static final String Func_ReLoginHx ="shxinfo.do";
	public static final String Func_getDoctorList ="getAllDoctor.do";
	public static final String Func_askDoctor ="saveOrupdateQuestionsRecord.do";
	public static final String Func_getAllQuestions ="findAllQuestionsRecordByUid.do";
	public static final String Func_getMContacts="getMUserHxContacts.do";
	public static final String Func_Article_Push_img="userCircle_uploadImgAndArticle.do";
	public static final String Func_Article_Push="userCircle_noUploadImgAndArticle.do";
	public static int InterCirleP_requestCode = 1000;
	public static int InterCirle_ArticlePush = 10;
	
	
	
	static String resultText = new String();
	/**
	 * Shared parser used by both getData callbacks to read stateCode from replies.
	 */
	static Gson gson = new Gson();
	
	private PhrHttpRequestCallBack<String> Callback;
	
	/**
	 * Returns true only when a ConnectivityManager exists and its active network is in state
	 * CONNECTED; a missing manager, no active network or any other state gives false.
	 */
	public static boolean isConnecting(Context mContext) {  
		boolean result = true;  
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {   //ConnectivityManager
            // 获取当前活动的网络信息  
            NetworkInfo info = connectivity.getActiveNetworkInfo();  
            if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {  
                return result;  
            }  
        }  
        result = false;  
        return result;  
    }
	/**
	 * 请求获取图片
	 * @param htmlpath  图片地址
	 * @return
	 * @throws Exception   异常信息
	 */
	public static Bitmap getImage(String htmlpath) throws Exception { 
	   
		// Blocks the calling thread, so it must not run on the UI thread; URL and connect errors
		// propagate to the caller as exceptions.
		URL url = new URL(htmlpath); 
		Bitmap mBitmap;
	   HttpURLConnection conn = (HttpURLConnection) url.openConnection(); 
	   try {
	   // Five-second connect timeout; no read timeout is set here.
	   conn.setConnectTimeout(5 * 1000); 
	   conn.connect();
	   // Any status other than 200 returns null, and the cookie is then left unchanged.
	   if (conn.getResponseCode() ==200) { 
		   InputStream inputStream = conn.getInputStream(); 
		   try {
		   mBitmap= BitmapFactory.decodeStream(inputStream);
		   } finally {
			   inputStream.close();
		   }
		   // The header is read after the body stream is closed but before disconnect, while the
		   // connection's headers are still available.
		   String cookieval = conn.getHeaderField("set-cookie");
		   if(cookieval!=null){
				JSESSIONID = cookieval.indexOf(";") < 0 ? cookieval : cookieval.substring(0,
						cookieval.indexOf(";"));
				System.out.println(cookieval + "cookieval");
			}else{
				System.out.println("null");
			}
		} else {
			mBitmap = null;
			
		}
	   } finally {
		   // Runs in finally, so the connection is released even when decoding or reading the
		   // cookie throws.
		   conn.disconnect();
	   }
	   return mBitmap; 
	   }
	/**
	 * http请求登录
	 * @param phrHttpRequestCallBack
	 * @param func
	 * @param nvps
	 * @throws Exception
	 */
	public static void httpLogin(
			final PhrHttpRequestCallBack<String> phrHttpRequestCallBack, final String func,
			final List<NameValuePair> nvps)throws Exception {
		HttpUtils http = new HttpUtils();
		Log.e("PhrCallBack", "httpLogin");
		String userId =  UserUtils.getUserId(phrHttpRequestCallBack.getContext());
	    final String channelId = 	UserUtils.getChannelId(phrHttpRequestCallBack.getContext());
	    String account = LoginInfo.getACCOUNT(phrHttpRequestCallBack.getContext());
	    String passWord = LoginInfo.getPASSWORD(phrHttpRequestCallBack.getContext());
        // Empty or missing credentials make no request. Instead a reply with stateCode "error-032"
        // is built and handed to the caller's onSuccess, so the caller sees the same code the
        // server sends for an expired session.
        if ((account == null || passWord == null || account.equals("") || passWord.equals("")) && phrHttpRequestCallBack != null) { 
		    JSONObject jsonObject=new JSONObject();
		    jsonObject.put("stateCode","error-032");//账号或密码为空时返回 error-032
		    ResponseInfo<String> reSponseInfo= new ResponseInfo<String>(null, jsonObject.toString(), false);
		    
            phrHttpRequestCallBack.onSuccess(reSponseInfo);
		} else {
		
		Log.e("badiduIdServer", userId);
		Log.e("chanelIdServer", channelId);
		
		final List<NameValuePair> nvpss = new ArrayList<NameValuePair>();
		// Login sends an empty token, because no valid token exists yet.
		nvpss.add(new BasicNameValuePair("token", ""));
		nvpss.add(new BasicNameValuePair("user",
				account));
		// The password is sent only after passing through RSACoder.encryptByPublicKey.
		nvpss.add(new BasicNameValuePair("password", RSACoder
				.encryptByPublicKey(passWord)));
		nvpss.add(new BasicNameValuePair("baiduId", userId));
		nvpss.add(new BasicNameValuePair("channelId", channelId));
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				                try {
									// If the reply has no token or is not JSON, the old token
									// stays, but the original request is still replayed below.
									LoginInfo.setTOKEN(new JSONObject(responseInfo.result).getString("token"));
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
				         // The replay runs with isAutoLogin false, so a second "error-032" reaches
				         // the caller instead of starting another login, which would loop without
				         // end.
				         getData(phrHttpRequestCallBack, func, nvps,false);
				Log.e("PhrCallBack", "httpLoginSuccc");
			}
			
			@Override
			public void onFailure(HttpException exception, String message) {
				if(phrHttpRequestCallBack!=null)
				{
					// A failed login is reported as a failure of the original request.
					phrHttpRequestCallBack.onFailure(exception, message);
				}
				Log.e("PhrCallBack", "httpLoginFail");
			}
		};
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type",
				"application/x-www-form-urlencoded; charset=utf-8");
		params.addBodyParameter(nvpss);
		Log.e("str", healthAPI+"login.do");
		
		http.configTimeout(5000);
		http.send(HttpRequest.HttpMethod.POST, healthAPI+"login.do", params, callback);
	}
	
	}
	
	/**
	 * 向服务器发送请求，返回 error-032 时自动重新登录
	 * @param phrHttpRequestCallBack
	 * @param func
	 * @param nvps
	 */
	public static void getData(
			final PhrHttpRequestCallBack<String> phrHttpRequestCallBack, final String func,
			final List<NameValuePair> nvps) {
		
		
		
		// Retries through httpLogin on every "error-032" reply; the caller's onSuccess then fires
		// only after the replayed request.
		HttpUtils http = new HttpUtils();
		
		RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {
			@Override
			public void onStart() {

				if (phrHttpRequestCallBack != null) {

					phrHttpRequestCallBack.onStart();
				}
				Log.e("PhrCallBack", "onStrart");

				super.onStart();
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if(phrHttpRequestCallBack!=null)
				{
					phrHttpRequestCallBack.onLoading(total, current, isUploading);
				}
				Log.e("PhrCallBack", "onLoading");
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (phrHttpRequestCallBack != null) {

					phrHttpRequestCallBack.onFailure(error, msg);
				}
				Log.e("PhrCallBack", "onFailure");
			
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("PhrCallBack", "onSucccsdsc");
                try
                {
                	// A malformed body or a null stateCode throws here. The catch logs it and the
                	// raw reply still goes to the caller.
                	BaseJsonObject baseJsonObject =  (BaseJsonObject)gson.fromJson(
            				responseInfo.result,
            				new TypeToken< BaseJsonObject >() {
            				}.getType());
                	if(baseJsonObject.getStateCode().equals("error-032"))
                	{
                		// Hands the request to httpLogin, which re-sends it after login. The
                		// return keeps this stale reply away from the caller.
                		httpLogin(phrHttpRequestCallBack, func, nvps);
                		return;
                	}
                	
                }
                catch(Exception e)
                {
                	e.printStackTrace();
                }
				if (phrHttpRequestCallBack != null) {

					phrHttpRequestCallBack.onSuccess(responseInfo);
				}
			}
		};

		// The token is always the first body field, and a null token is sent as an empty string.
		// Caller pairs come after it, so a caller-supplied "token" would appear twice.
		List<NameValuePair> realNameValuePairs = new ArrayList<NameValuePair>();
		String tokenString = LoginInfo.getTOKEN();
		if(tokenString==null)
		{
			tokenString = "";
		}
		realNameValuePairs.add(new BasicNameValuePair("token", tokenString));
		if (nvps != null) {
			realNameValuePairs.addAll(nvps);
		}

		RequestParams params = new RequestParams();
		// Precondition: the callback must not be null here. When addOtherBodyParmeter returns
		// true, the callback has filled params itself, and neither the token nor nvps are added.
		if(!phrHttpRequestCallBack.addOtherBodyParmeter(params))
		{
			params.addHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			params.addBodyParameter(realNameValuePairs);
		}

		Log.e("str", healthAPI+func);
		http.configTimeout(5000);
		// Every request is a POST with a 5000 ms timeout; the callbacks run when the response
		// arrives.
		http.send(HttpRequest.HttpMethod.POST, healthAPI+func, params, requestCallBack);
	}
	
	/**
	 * 带允许自登陆的参数
	 * @param phrHttpRequestCallBack
	 * @param func
	 * @param nvps
	 * @param isAutoLogin
	 */
	public static void getData(
			final PhrHttpRequestCallBack<String> phrHttpRequestCallBack, final String func,
			final List<NameValuePair> nvps, final boolean isAutoLogin) {
		
		
		
		// Same as the three-argument getData, except a re-login on "error-032" happens only when
		// isAutoLogin is true; httpLogin calls this with false.
		HttpUtils http = new HttpUtils();
		
		RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {
			@Override
			public void onStart() {

				if (phrHttpRequestCallBack != null) {

					phrHttpRequestCallBack.onStart();
				}
				
				Log.e("PhrCallBack", "onStrart");

				super.onStart();
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if(phrHttpRequestCallBack!=null)
				{
					phrHttpRequestCallBack.onLoading(total, current, isUploading);
				}
				super.onLoading(total, current, isUploading);
				Log.e("PhrCallBack", "onLoading");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (phrHttpRequestCallBack != null) {

					phrHttpRequestCallBack.onFailure(error, msg);
				}
				
				Log.e("PhrCallBack", "onFailure");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				
				
                try
                {
                	BaseJsonObject baseJsonObject =  (BaseJsonObject)gson.fromJson(
            				responseInfo.result,
            				new TypeToken< BaseJsonObject >() {
            				}.getType());
                	// With isAutoLogin false, an "error-032" reply is passed to the caller like
                	// any other reply.
                	if(baseJsonObject.getStateCode().equals("error-032")&&isAutoLogin)
                	{
                		httpLogin(phrHttpRequestCallBack, func, nvps);
                		return;
                	}
                	
                }
                catch(Exception e)
                {
                	e.printStackTrace();
                }
				if (phrHttpRequestCallBack != null) {

					phrHttpRequestCallBack.onSuccess(responseInfo);
				}
				Log.e("PhrCallBack", "onSucccsdsc");
			}
		};

		List<NameValuePair> realNameValuePairs = new ArrayList<NameValuePair>();
		String tokenString = LoginInfo.getTOKEN();
		if(tokenString==null)
		{
			tokenString = "";
		}
		realNameValuePairs.add(new BasicNameValuePair("token", tokenString));
		if (nvps != null) {
			realNameValuePairs.addAll(nvps);
		}

		RequestParams params = new RequestParams();
		if(!phrHttpRequestCallBack.addOtherBodyParmeter(params))
		{
			params.addHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			params.addBodyParameter(realNameValuePairs);
		}

		Log.e("str", healthAPI+func);
		http.configTimeout(5000);
		http.send(HttpRequest.HttpMethod.POST, healthAPI+func, params, requestCallBack);
	}

	/**
	 * Counts how many times falseLoginHuanXin has fetched an account and called hxLogin. It is
	 * reset to 0 on chat login success, on errors other than -1005, on fetch failure and on a
	 * second attempt.
	 */
	private static int tag=0;
	/**
	 * 在线登录环信，出现 -1005 错误时重新获取环信账号并重新登录
	 * 
	 * @param userId
	 *            用户ID
	 * @param pwd
	 *            密码
	 * @param context
	 *            上下文
	 */
	public static void hxLogin(final String userId, final String pwd,
			final Context context) {
		// Login finishes asynchronously; results arrive only through the EMCallBack methods below.
		EMChatManager.getInstance().login(userId, pwd, new EMCallBack() {
			@Override
			public void onSuccess() {
				tag = 0;
				Log.e("HXlogin", "onSuccess");
				// The chat id and password are saved only after the service accepts them.
				LoginInfo.setHXID(userId, context);
				MyApp.getInstance().setUserName(userId);
				MyApp.getInstance().setPassword(pwd);
				// Failures while loading groups or conversations are only logged; the login still
				// counts as a success.
				try {

					// 加载当前登录用户的群聊
					EMGroupManager.getInstance().loadAllGroups();
					// 加载当前登录用户的聊天会话列表
					EMChatManager.getInstance().loadAllConversations();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onProgress(int i, String s) {
				Log.e("HXlogin", "onProgress-" + i);
			}

			@Override
			public void onError(int code, String s) {
				Log.e("HXlogin", "onError" + s);
				// -1005 triggers fetching a fresh chat account from the server instead of showing
				// an error.
				if (code == -1005) {
					falseLoginHuanXin(context.getApplicationContext());
				} else {
					tag = 0;
					Toast.makeText(context.getApplicationContext(),
							"网络异常，登录失败", 1000).show();
				}
			}
		});
	}
	/**
	 * Holds the callback of the most recent falseLoginHuanXin call; each call replaces it.
	 */
	static private PhrHttpRequestCallBack<String> HxCallback;
	
	public static void falseLoginHuanXin(final Context context) 
	{

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		// getData adds the current token in front of these two fields.
		nvps.add(new BasicNameValuePair("usertype", "user"));
		nvps.add(new BasicNameValuePair("flag", "get"));
		HxCallback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(HttpException error, String msg) {

				Log.e("falseLoginHuanXinonFailure", "falseLoginHuanXinonFailure");
				tag = 0;
			}

			@Override
			public Context getContext() {
				return context;
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					String resultText = responseInfo.result;
					Log.e("falseLoginHuanXin", resultText);
					// JSON is parsed only when AreaUtil.isRightData accepts the text; otherwise
					// nothing happens and tag is left unchanged.
					if (AreaUtil.isRightData(resultText)) {
						JSONObject object = new JSONObject(resultText);

						// The "data" field is read as a string and parsed again as its own JSON
						// object.
						String datajson = object.getString("data");
						JSONObject userjson = new JSONObject(datajson);
						String username = userjson.getString("username");
						String password = userjson.getString("password");
						// Trace: first -1005 error, tag goes 0 to 1 and hxLogin runs. If that
						// login fails with -1005 too, tag goes 1 to 2, no login is tried, and tag
						// resets to 0.
						tag = tag + 1;
						// 不允许对同一个环信账号登录超过1次
						if (tag == 1) {
							hxLogin(username, password, context);
						} else {
							tag = 0;
						}
					}
				} catch (JSONException e) {
					Log.e("falseLoginHuanXincatch", "falseLoginHuanXincatch");
				}
			}

		};
		// Uses the three-argument getData, so an expired session first triggers httpLogin and then
		// replays this fetch.
		getData(HxCallback, Func_ReLoginHx, nvps);
	}
	
	
}
