/*
 * Holds the outcome of one server call: a status code, the raw data string and an error message,
 * filled in by request code such as HttpService.toUploadFile. Negative codes mark failures
 * detected on the device, 1 marks success and 403 a lost session. getErrorMessage maps the code to
 * text, and for 403 it also shows a toast, clears the saved session id and pops the activity stack
 * back to HomeActivityNew, so reading the message has side effects.
 */
package com.fentalix.ring.network;

import android.app.Activity;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.custom.MyApp;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.ui.activity.HomeActivityNew;
import com.fentalix.ring.utils.StringUtils;

public class HttpResult {

	/**请求超时*/
    public  final static int TIME_OUT = -1;
    /**网络异常*/
    public  final static int NETWORK_ERROR = -2;
    //当前网络不可用
    public  final static int NETWORK_UNAVAILABLE = -3;


    public final static int SESSION_LOSE  = 403;

    /**json数据中的返回错误信息*/
    public final static String JC_ERROR = "error";
    
    /**json数据中的返回数据*/
    public final static String JC_DATA = "data";

    /**json数据中的返回错误代码*/
    public final static String JC_STATUS_CODE = "status_code";
    
    /**成功处理时的代码*/
    public final static int IS_SUCCESS = 1;

    /**请求结果的状态代码*/
    private int statusCode = NETWORK_ERROR;
    
    /**从服务器返回的数据*/
    private String data;
   
    /**错误消息*/
    private String errorMessage;
    
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * 获得错误信息
     * @return
     */
    public String getErrorMessage() {

    	String message = null;
    	// Only the four codes below get fixed text; any other code, success included, returns the
    	// stored errorMessage, which may be null.
    	switch(this.statusCode){
    	case NETWORK_ERROR:
    		message = StringUtils.getString(R.string.network_error);
    		break;
    	case TIME_OUT:
    		message = StringUtils.getString(R.string.network_timeout);
    		break;
    	case NETWORK_UNAVAILABLE:// 当前网络不可用
    	    message = StringUtils.getString(R.string.current_network_unavailable);
    	    break;
    	case SESSION_LOSE: // SESSION 过期
    		// Runs on every call made while the code is 403, so each call shows the toast and logs
    		// out again.
    		Activity activity = MyApp.getInstance().activityManager.currentActivity();  
    		message = "账号已过期,请重新登陆!";
    		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();  
    		exitLogin(activity);
    		break;
    	default:
    		message = errorMessage;
    		break;
    	}
        return message;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
    
    
    //判断访问服是否成功
    public boolean isSuccess(){
        return this.statusCode == IS_SUCCESS;
    }
    
    /**退出登陆，跳转到主页面*/
	private void exitLogin(Activity activity) {
		MySharePreferenceHelper.setSessionId(null);  
        Activity currentActivity = MyApp.getInstance().getActivityManager().currentActivity();  
        // The cast needs the application object to be MyApp; any other Application type throws
        // ClassCastException here.
        MyApp myApplication = (MyApp)activity.getApplicationContext();  
        myApplication.getActivityManager().popAllActivityExceptOne(HomeActivityNew.class);  
        // After the stack is popped, the activity passed in is finished as well.
        activity.finish();// 退出登陆时将当前的activity也finish  
	}
    
}
