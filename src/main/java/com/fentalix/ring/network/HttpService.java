/*
 * Wraps each server API call in a static method that builds its URL and request body. Most methods
 * pack their arguments into form name-value pairs or a Gson/JSON string and hand them to
 * HttpConnection's post, put, postString or rawGet, returning its HttpResult unchanged. URL
 * constants holding %d or %s are templates that String.format fills before the call. toUploadFile
 * does not use HttpConnection: it writes a multipart request over HttpURLConnection and maps the
 * JSON reply onto an HttpResult. The two login methods reset the static HttpConnection.sessionId
 * before posting.
 */
package com.fentalix.ring.network;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fentalix.ring.db.model.DataPer20Min;
import com.fentalix.ring.db.model.RunLocation;
import com.fentalix.ring.db.model.UserInfo;
import com.fentalix.ring.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与服务器通信
 */
public class HttpService {

    /**
     * Every endpoint constant below is this root plus a relative path, so changing the root moves
     * all of them.
     */
    public final static String ROOT_API = "http://203.0.113.10:8000/api/";

    /**登陆*/
	public final static String URL_LOGIN = ROOT_API + "auth/login";
	
	/**退出登陆*/
	public final static String URL_LOGOUT = ROOT_API + "auth/logout";
	
	/**注册*/
	public final static String URL_REGISTER = ROOT_API + "auth/registration";
	
	/**修改密码*/
	public final static String URL_RESET_PASSWORD = ROOT_API + "auth/reset_password";
	
    /**请求验证码*/
	public final static String URL_REQUEST_SMS_CODE = ROOT_API + "auth/request_sms_code/";
	
	/**上传运动数据*/
	public final static String URL_EXERCISE = ROOT_API + "sports/";

	/**上传多条运动信息*/
	public final static String URL_MUTI_EXERCISE = ROOT_API + "batchsports/";

	/**上传坐标*/
	public final static String URL_LOCATIONS = ROOT_API + "locations/";

	/**上传多条坐标*/
	public final static String URL_MUTI_LOCATIONS = ROOT_API + "batchlocations/";
	
	/**上传设备信息*/
	public final static String URL_UPLOAD_DEVICE_INFO = ROOT_API + "devices/";
	
	/**上传银行卡信息*/
	public final static String URL_POST_CARDS = ROOT_API + "cards/";
	
	
	/**外部链接登陆*/
	public final static String URL_Exter_LOGIN = ROOT_API + "auth/extern_login/";
	
	/**获取系统公告*/
	public final static String URL_GET_SYSTEM_MESSAGE = ROOT_API + "messages/";

	/**修改用户昵称*/
	public final static String URL_MODIFY_USER_NICK_NAME = ROOT_API + "users/%d/change_nickname/";
	
	/**修改用户信息*/
	public final static String URL_MODIFY_USER_INFO = ROOT_API + "users/%d/";
	
	/**修改用户运动目标*/
	public final static String URL_MODIFY_USER_DESTINATION = ROOT_API + "users/%d/";
	
	/**获取游戏信息*/
	public final static String URL_GET_GAMES_MESSAGE = ROOT_API + "games/";
	
	/**绑定Moci手表*/
	public final static String URL_BIND_DEVICE = ROOT_API + "devices/%d/bind/"; 
	
	/**解绑Moci手表*/
	public final static String URL_UNBIND_DEVICE = ROOT_API + "devices/%d/unbind/"; 	
	
	/**获取版本最新信息*/
	public final static String URL_GET_SYS_VERSION = ROOT_API + "appversions/get_latest_version?os=0" ;

	/**获取手表固件的最新版本信息*/
	public final static String URL_GET_SERVICE_DEVICE_VERSION = ROOT_API + "deviceverisons/get_latest_version/";

	/**获取用户的信息*/
	public final static String URL_GET_USER_INFO = ROOT_API + "users/%d/";

	/**获取用户的银行卡信息*/
	public final static String URL_GET_USER_CARD_INFO = ROOT_API + "cards/?user_id=%d";

	/**通过时间获取用户的运动信息*/
	public final static String URL_GET_USER_SPORTS_INFO = ROOT_API + "sports/?start_time__gte=%s&user_id=%d";

	/***上传头像*/
    public final static String URL_UPLOAD_USER_ICON = ROOT_API + "avatars/upload_avatar/";

    /**
     * 修改用户昵称
     * @param userID
     * @param nickName
     * @return
     */
	public static HttpResult modifyUserNickName(int userID, String nickName){
		// Example: userID 12 gives users/12/change_nickname/, and the nickname travels as a form
		// field, not in the path.
		String urlAPI = String.format(URL_MODIFY_USER_NICK_NAME, userID);
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("nickname", nickName));
		return HttpConnection.post(urlAPI, data);
	}

	/**
	 * 登录
	 * @param account
	 * @param pw
	 * @return
	 */
	public static HttpResult login(String account, String pw){
		// Clears the static session id shared through HttpConnection before posting, so no id from
		// an earlier account is still set when the new login is requested.
		HttpConnection.sessionId = null;
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("username",  account));
		data.add(new BasicNameValuePair("password", pw));
		return HttpConnection.post(URL_LOGIN, data);
	}

    /**
     * 外部登陆
     * @param phoneNum
     * @return
     */
	public static HttpResult Exter_login( String phoneNum){
		// Same session reset as login; only the phone number is sent, under username, with no
		// password field.
		HttpConnection.sessionId = null;
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("username",  phoneNum));
		Log.e("http_phone", phoneNum);
		return HttpConnection.post(URL_Exter_LOGIN, data);
	}

	/**
	 * 修改用户的运动目标
	 * @param userId
	 * @param step
	 * @param calory
	 * @param distance
	 * @param sportMin
	 * @return
	 */
	public static HttpResult modifyDestin(int userId, String step, String calory, String distance, String sportMin){
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("steps", step));
		data.add(new BasicNameValuePair("calorie", calory));
		data.add(new BasicNameValuePair("distance", distance));
		data.add(new BasicNameValuePair("time", sportMin));
		// This template is the same users/%d/ path as the user-info endpoints; here it is sent as
		// a PUT carrying only the four goal fields.
		String urlAPI = String.format(URL_MODIFY_USER_DESTINATION, userId);
		return HttpConnection.put(urlAPI, data);
	}
	
	/**
	 * 退出登陆
	 * @return
	 */
	public static HttpResult logout(){
		// Passes null in place of a form list; no value from the caller goes into the request.
		return HttpConnection.post(URL_LOGOUT, null);
	}

	/**
	 * 请求短信验证码
	 * @param tel
	 * @param type
	 * @return
	 */
	public static HttpResult request_sms_code(String tel, String type){
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("tel", tel));
		// Both values are forwarded unchanged; nothing here checks the phone number or the type.
		data.add(new BasicNameValuePair("type", type));
		return HttpConnection.post(URL_REQUEST_SMS_CODE, data);
	}
	
	/**
	 * 注册
	 * @param user
	 * @param password
	 * @param authCode
	 * @return
	 */
	public static HttpResult register(UserInfo user, String password, String authCode){
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("username",  user.getAccount()));
		data.add(new BasicNameValuePair("password", password));
		data.add(new BasicNameValuePair("nickname",  user.getNickName()));
		// Numeric fields are sent as their String.valueOf text; for an int, a height of 170
		// becomes "170".
		data.add(new BasicNameValuePair("height", String.valueOf(user.getHeight())));
		data.add(new BasicNameValuePair("weight", String.valueOf(user.getWeight())));
		data.add(new BasicNameValuePair("birthday", String.valueOf(user.getBirthDate())));
		data.add(new BasicNameValuePair("gender", String.valueOf(user.getSex())));
		data.add(new BasicNameValuePair("email",  user.getEmail()));
		data.add(new BasicNameValuePair("province", user.getProvince()));
		data.add(new BasicNameValuePair("city", user.getCity()));
		data.add(new BasicNameValuePair("detail_address",  user.getDetailAddress()));
		data.add(new BasicNameValuePair("code", authCode));

		return HttpConnection.post(URL_REGISTER, data);
	}
    
	 /**
     * 修改密码
     *
     * @param account
     * @param password
     * @param authCode
     * @return
     */
    public static HttpResult reSetPassWord(String account, String password, String authCode) {
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("username", account));
        data.add(new BasicNameValuePair("code", authCode));
        // The new password goes under passwd1, next to the account and the SMS code.
        data.add(new BasicNameValuePair("passwd1", password));
        return HttpConnection.post(URL_RESET_PASSWORD, data);
    }
	
	/**
	 * 上传多条运动信息
	 * @return
	 */
	public static HttpResult uploadMutiExerciseItems(List<DataPer20Min> items){
		Gson gson = new Gson();
		// Gson writes the whole list as one JSON array, and postString sends that text as the body
		// of a single request to the batch endpoint.
		String sportName = gson.toJson(items);
		String urlAPI = URL_MUTI_EXERCISE;
		
		return HttpConnection.postString(urlAPI, sportName);
	}
	
	/**
	 * 上传单条运动信息
	 * @return
	 */
	public static HttpResult uploadExerciseItem(DataPer20Min items){
		Gson gson = new Gson();
		// One object, not an array, sent to the single-item endpoint.
		String sportName = gson.toJson(items);
		String urlAPI = URL_EXERCISE;
		
		return HttpConnection.postString(urlAPI, sportName);
	}

	/**
	 * 上传多条坐标
	 * @return
	 */
	public static HttpResult uploadMutiLocationItems(List<RunLocation> items){
		Gson gson = new Gson();
		// Same batching as uploadMutiExerciseItems: one JSON array of locations in one request.
		String sportName = gson.toJson(items);
		String urlAPI = URL_MUTI_LOCATIONS;
		
		return HttpConnection.postString(urlAPI, sportName);
	}
	
	/**
	 * 上传单条坐标
	 * @return
	 */
	public static HttpResult uploadLocationItem(RunLocation items){
		Gson gson = new Gson();
		String sportName = gson.toJson(items);
		String urlAPI = URL_LOCATIONS;
		
		// A single location as a JSON object, sent to the non-batch endpoint.
		return HttpConnection.postString(urlAPI, sportName);
	}
	
	/**
	 * 上传设备信息
	 * @param deviceKey 设备的IMIE
	 * @param id 用户编号
	 * @return
	 */
	public static HttpResult uploadDeviceInfo(String deviceKey, int id){
    	List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("device_key", deviceKey));
		// The version field is always the fixed text 1.0.0, whatever device is registered.
		data.add(new BasicNameValuePair("version", "1.0.0"));
		// The user id is sent as its decimal text.
		data.add(new BasicNameValuePair("user_id",  String.valueOf(id)));
	
		return HttpConnection.post(URL_UPLOAD_DEVICE_INFO, data);
	}
	
	/**
	 * 上传银行卡信息
	 * @param cardName
	 * @param num
	 * @param type
	 * @return
	 */
	public static HttpResult uploadCardInfo(String cardName, String num, String type){
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("name", cardName));
		data.add(new BasicNameValuePair("num", num));
		data.add(new BasicNameValuePair("type", type));
		
		return HttpConnection.post(URL_POST_CARDS, data);
	}
	
	/**
	 * 绑定手表
	 * @param userId
	 */
	public static HttpResult bindDevice(int userId) {  
		// userId fills the devices/%d slot and also goes in the JSON body; for example 7 gives
		// devices/7/bind/ with body {"user_id":7}.
		String urlAPI = String.format(URL_BIND_DEVICE, userId);  
        JsonObject jsonObject = new JsonObject();  
        jsonObject.addProperty("user_id", userId);  
		
		// Sent through postString, so the body is raw JSON text, not form fields.
		return HttpConnection.postString(urlAPI, jsonObject.toString());
	}
	
	/**
	 * 解除绑定
	 * @param userId
	 */
	public static HttpResult unbindDevice(int userId) {  
		String urlAPI = String.format(URL_UNBIND_DEVICE, userId);  
        
		// Unlike bindDevice, no body is built; null is passed in place of form data.
		return HttpConnection.post(urlAPI, null);
	}

	/**
	 * 修改用户的信息
	 * @param user
	 * @return
	 */
	public static HttpResult modifyUserInfo(UserInfo user){
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("username",  user.getAccount()));
		data.add(new BasicNameValuePair("nickname",  user.getNickName()));
		data.add(new BasicNameValuePair("height", String.valueOf(user.getHeight())));
		data.add(new BasicNameValuePair("weight", String.valueOf(user.getWeight())));
		data.add(new BasicNameValuePair("birthday", String.valueOf(user.getBirthDate())));
		data.add(new BasicNameValuePair("gender", String.valueOf(user.getSex())));
		data.add(new BasicNameValuePair("email", user.getEmail()));
		data.add(new BasicNameValuePair("province",  user.getProvince()));
		data.add(new BasicNameValuePair("city", user.getCity()));
		data.add(new BasicNameValuePair("detail_address",  user.getDetailAddress()));
		
		// The id comes from the UserInfo itself, so it must be set before the call;
		// String.format's %d throws IllegalFormatConversionException if getUserId is not an
		// integer type.
		String urlAPI = String.format(URL_MODIFY_USER_INFO, user.getUserId());  

		return HttpConnection.put(urlAPI, data);
	}

	/**
	 * 修改用户的目标数据
	 * @param user
	 * @return
	 */
	public static HttpResult modifyUserDestData(UserInfo user){
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		// These getters go straight into BasicNameValuePair with no String.valueOf, so their
		// String values are sent as stored.
		data.add(new BasicNameValuePair("steps",  user.getSteps()));
		data.add(new BasicNameValuePair("calorie",  user.getCalorie()));
		data.add(new BasicNameValuePair("distance", user.getDistance()));
		data.add(new BasicNameValuePair("time", user.getTime()));
		
		// Same users/%d/ path and PUT as modifyUserInfo, but with only the goal fields, so the
		// other profile fields are not sent.
		String urlAPI = String.format(URL_MODIFY_USER_INFO, user.getUserId());  

		return HttpConnection.put(urlAPI, data);
	}
	/**
	 * 上传用户头像
	 * @param bt
	 * @return
	 */
	public static HttpResult uploadUserIcon(Bitmap bt){
		return null;
	}
	
	/**
	 * 通过ID获取用户的基本信息
	 * @param userId
	 * @return
	 */
	public static HttpResult getUserInfoById(int userId){
		
		// A GET on the same users/%d/ path that the modify methods PUT to.
		String urlAPI = String.format(URL_GET_USER_INFO, userId);  
		
		return HttpConnection.rawGet(urlAPI);
	}
	
	/**
	 * 获取系统版本最新信息
	 * @return
	 */
	public static HttpResult getSysVersion(){
		
		// The query string is part of the constant, so every call sends the same fixed query.
		String urlAPI = URL_GET_SYS_VERSION;  
		
		return HttpConnection.rawGet(urlAPI);
	}
	
	/**
	 * 获取固件的最新版本信息
	 * @return
	 */
	public static HttpResult getDeviceVersion(){
		
		String urlAPI = URL_GET_SERVICE_DEVICE_VERSION;  
		
		return HttpConnection.rawGet(urlAPI);
	}
	
	
	/**
	 * 获取用户的银行卡信息
	 * @param userId
	 * @return
	 */
	public static HttpResult getUserCardInfoById(int userId){
		
		// userId goes into the query string; for example 5 gives cards/?user_id=5.
		String urlAPI = String.format(URL_GET_USER_CARD_INFO, userId); 
		
		return HttpConnection.rawGet(urlAPI);
	}
	
	/**
	 * 获取用户的运动信息
	 * @param time
	 * @param userId
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static HttpResult getUserSportsInfoByIdAndTime(String time, int userId){

		// time fills %s and userId %d, in that order; time is inserted as given with no URL
		// encoding, so ("1500", 3) gives sports/?start_time__gte=1500&user_id=3.
		String urlAPI = String.format(URL_GET_USER_SPORTS_INFO, time, userId); 

		return HttpConnection.rawGet(urlAPI);
	}
	
	/**
	 * 上传用户的头像
	 * @param file
	 * @param fileName 表单中文件字段的名称
	 * @param params
	 * @return
	 * @throws JSONException 
	 */
	public static HttpResult toUploadFile(File file, String fileName, Map<String, String> params) throws JSONException{   
		
		// Layout written below: one part per params entry, then the file part, each starting with
		// --BOUNDARY and CRLF, and the body ending with --BOUNDARY--.
		String PREFIX = "--";
		String LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data";  
		// A random UUID as boundary makes a clash with the file's bytes unlikely; the same value
		// must appear in the Content-Type header and in every separator line.
		String BOUNDARY = UUID.randomUUID().toString();   
		long requestTime = System.currentTimeMillis();   
        int responseCode = 0;
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		InputStream is = null;
		InputStream input = null;
		try {
			 URL url = new URL(URL_UPLOAD_USER_ICON);  
			 conn = (HttpURLConnection) url.openConnection();  
			 // Connect and read timeouts are 10 seconds each; hitting either raises an
			 // IOException, caught below, so the method returns a default result.
			 conn.setReadTimeout(10 * 1000); 
			 conn.setConnectTimeout(10 * 1000);
			 conn.setDoInput(true);
			 // Output must be enabled before getOutputStream, which opens the connection; headers
			 // must also be set before that point, or HttpURLConnection throws
			 // IllegalStateException.
			 conn.setDoOutput(true);
			 conn.setUseCaches(false);  
			 conn.setRequestMethod("POST");  
			 conn.setRequestProperty("Charset", "utf-8");  
			 conn.setRequestProperty("connection", "keep-alive");   
			 conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");  
			 conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);  
			 
			 dos = new DataOutputStream(conn.getOutputStream());  
			 // Null or empty params skip straight to the file part.
			 if(params != null && params.size() > 0){
				 Iterator<String> it = params.keySet().iterator(); 
				 while(it.hasNext()){
					StringBuffer sb = new StringBuffer();
					String key = it.next();
					String value = params.get(key);
					// Each text part is a separator line, a Content-Disposition line naming the
					// key, a blank line, then the value and CRLF; getBytes uses the platform
					// default charset.
					sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"")
						.append(LINE_END).append(LINE_END);
					sb.append(value).append(LINE_END);
					dos.write(sb.toString().getBytes());
				 }
			 }
			 
			  StringBuffer sb = new StringBuffer();  
	          sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
	          // fileName is the form field name; file.getName() is the filename the server
	          // receives.
	          sb.append("Content-Disposition:form-data; name=\"" + fileName + "\"; filename=\"" + file.getName() + "\"" + LINE_END); 
	          // The part type is always image/pjpeg, whatever the file holds.
	          sb.append("Content-Type:image/pjpeg" + LINE_END);  
	          sb.append(LINE_END);
	          String params_ = sb.toString();
	          Log.i("uploadFile", file.getName()+"="+params_+"##");  
	          dos.write(params_.getBytes());   
	          is = new FileInputStream(file);  
	          byte[] bytes = new byte[1024];   
              int len = 0;   
              int curLen = 0;   
              // Streams the file in 1 KB chunks into the request body, so the file is never held
              // whole in memory.
              while ((len = is.read(bytes)) != -1) {   
                  curLen += len;   
                  dos.write(bytes, 0, len);
              }   
              is.close();     
              // CRLF ends the file data; the closing boundary with its trailing -- marks the last
              // part.
              dos.write(LINE_END.getBytes());
              byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();  
              dos.write(end_data);
              dos.flush();   
              // Waits for the status line; only 200 is parsed, and any other code falls through to
              // the default result.
              responseCode = conn.getResponseCode();   
              long requestTime_ = (int) ((System.currentTimeMillis() - requestTime) / 1000);   
              if(responseCode == 200){
            	  Log.e("upload file", "request success");   
                  input =  conn.getInputStream();   
                  ByteArrayOutputStream sb1 = new ByteArrayOutputStream();
                  byte[] buf = new byte[1024];
                  int ss ;   
                  // Collects the whole reply before decoding it as UTF-8, so no multi-byte
                  // character is split across buffers.
                  while((ss = input.read(buf)) != -1){   
                      sb1.write(buf, 0, ss);
                  }   
                  String result = sb1.toString("UTF-8");
                  // A reply that is not a JSON object throws JSONException, which is not caught
                  // here; it leaves the method after the finally block runs.
                  JSONObject jsonObject = new JSONObject(result);
                  String data = jsonObject.optString(HttpResult.JC_DATA, null);
				  // A missing status_code becomes NETWORK_ERROR, so the result is not treated as
				  // success; a missing data or error field becomes null.
				  int statusCode = jsonObject.optInt(HttpResult.JC_STATUS_CODE, HttpResult.NETWORK_ERROR);
				  String error = jsonObject.optString(HttpResult.JC_ERROR, null);
				  HttpResult httpResult = new HttpResult();
				  httpResult.setData(data);
				  httpResult.setErrorMessage(error);
				  httpResult.setStatusCode(statusCode);
				  // Returning here still runs the finally block, which closes the streams and
				  // disconnects.
				  return httpResult;
              }
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closes whichever streams were opened and then drops the connection, on success
				// and failure alike.
				IOUtils.close(input, is, dos);
				if(conn != null){
					conn.disconnect();
				}
			}
		// Reached on a non-200 status or a caught exception; a new HttpResult carries
		// NETWORK_ERROR, so isSuccess is false.
		return new HttpResult();
	}

	/**
	 * 获取系统的推送消息
	 * @return
	 */
	public static HttpResult getSysMessages(long begin_seconds){
		
		String urlAPI = URL_GET_SYSTEM_MESSAGE;  
		
		// Zero or negative means no filter: 1000 gives messages/?start_time=1000, while 0 gives
		// plain messages/.
		if(begin_seconds > 0){
			urlAPI += "?start_time=" + begin_seconds;
		}
		
		return HttpConnection.rawGet(urlAPI);
	}

	/**
	 * 获取游戏信息
	 * @return
	 */
	public static HttpResult getGameMessages(){
		
		String urlAPI = URL_GET_GAMES_MESSAGE;  
		
		// A plain GET with no parameters.
		return HttpConnection.rawGet(urlAPI);
	}
	
}
