/*
 * Password recovery screen: it fills in the device's own phone number, requests an SMS
 * verification code, then submits the account, the code and a new password. The phone number is
 * read from the SIM on a background thread and posted back to the UI through a Handler. A
 * successful code request stores the server's VertifyCode and starts a 60-second countdown that
 * locks the "get code" button. resetPsw validates every field, then sends the stored code with the
 * typed digits, the MD5 of the new password and the account to "forget.do". On success it
 * broadcasts the change and closes the screen.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.AccountPwdProgress;
import com.ixnono.custom.MyBroadcastSend;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.VertifyCode;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.RegisterUtil;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ForgetPwdActivity extends Activity {
    /**
     * These views are filled by ViewUtils.inject in onCreate and are null before that call.
     */
    @ViewInject(R.id.phone_number)
    EditText phonenEdit;

    @ViewInject(R.id.account_et)
    EditText accountEt;
    @ViewInject(R.id.new_code)
    EditText newCodeEt;
    @ViewInject(R.id.checking_new_code)
    EditText checkNewCodeEt;
    @ViewInject(R.id.modpwd)
    Button modPwdBtn;
    @ViewInject(R.id.getmsg)
    Button tv_getmss;
    @ViewInject(R.id.toasttv)
    TextView toastTv;
    @ViewInject(R.id.regist_usermsg)
    EditText edit_usermss;
    /**
     * Holds at most one progress dialog at a time; see showRequestDialog.
     */
    private ProgressDialog mDialog = null;
    /**
     * Holds the MD5 hash of the confirmed password at the moment it is submitted.
     */
    private String newCode = "";
    private String phoneNumber = "";
    private ProgressBar probar;
    /**
     * Counts completed countdowns; TimeCount.onFinish increments it.
     */
    private int count;
    private Handler handler = null;
    private TimeCount time;
    /**
     * Wi-Fi MAC address, cached through LoginInfo and sent with each code request.
     */
    private String macAdds = "";
    private String httpFunc = "forget.do";
    private PhrHttpRequestCallBack<String> callback;
    private PhrHttpRequestCallBack<String> codecallback;
    private PhrHttpRequestCallBack<String> recodecallback;
    /**
     * Set from a successful code response and null until then; resetPsw refuses to submit while it
     * is null.
     */
    private VertifyCode vertifyCode;

    /**
     * Dismisses any dialog already shown before creating a new one, so dialogs never stack. It is
     * non-cancelable so the user can't close it while the request runs; the argument becomes the
     * title and the message is fixed.
     */
    private void showRequestDialog(String string) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("请稍后....");
        mDialog.setTitle(string);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * The dialog is dismissed and cleared only when it is currently showing.
     */
    private void cancelRequestDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mod_account);
        ViewUtils.inject(this);
        // 60000 ms in total with a tick every 1000 ms; onTick shows the whole seconds left, so
        // 45500 ms remaining displays "45".
        time = new TimeCount(60000, 1000);
        setTitle("找回密码");
        // A MAC address already stored in LoginInfo is reused; otherwise it is read from sysfs
        // once and stored, so later launches skip the shell read.
        if (LoginInfo.getMacAdds(this)!=null&&!LoginInfo.getMacAdds(this).equals("")){
            macAdds=LoginInfo.getMacAdds(this);
            Log.e("MacAdds", getMac() + "");
        }else{
            macAdds=getMac();
            LoginInfo.setMacAdds(macAdds,this);
        }
        probar = (ProgressBar) findViewById(R.id.progbar);
        // Created on the main thread, so runnables posted to it run on the UI thread, where the
        // EditText must be updated.
        handler = new Handler();
        // 后台读取本机号码并填入输入框
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Each getPhoneNumber call queries TelephonyManager again. A number longer
                    // than 11 characters loses its first three, so "+8613812345678" (14
                    // characters) becomes "13812345678". A result that then fails isPhoneLength is
                    // discarded.
                    if (getPhoneNumber() == null || getPhoneNumber().equals("")) {
                        phoneNumber = "";
                    } else {
                        if (getPhoneNumber().length() > 11) {
                            phoneNumber = getPhoneNumber().substring(3);
                        } else {
                            phoneNumber = getPhoneNumber();
                        }
                        if (!RegisterUtil.isPhoneLength(phoneNumber)) {
                            phoneNumber = "";
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        phonenEdit.setText(phoneNumber);
                    }
                });

            }
        });
        thread.start();
        modPwdBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetPsw();
            }
        });

        tv_getmss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // An empty or malformed number shows its message both as a toast and in toastTv;
                // only a valid number requests a code.
                if (phonenEdit.getText().toString().equals("")) {
                    Toast.makeText(ForgetPwdActivity.this, "电话号码不能为空", 1000).show();
                    toastTv.setText("电话号码不能为空");
                } else {
                    if (!RegisterUtil.isPhoneLength(phonenEdit.getText().toString())) {
                        Toast.makeText(ForgetPwdActivity.this, "请输入正确的手机号码", 1000).show();
                        toastTv.setText("请输入正确的手机号码");
                    } else {
                        if (count >= 1) {
                            getVerCode();

                        } else {
                            getVerCode();
                        }
                    }
                }
            }
        });
    }

    private String getPhoneNumber() {
        TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return mTelephonyMgr.getLine1Number();
    }

    /**
     * Nothing is sent unless ilegalData returns true and a code was obtained first.
     */
    private void resetPsw() {
        if (ilegalData()) {

            if (vertifyCode == null) {
                Toast.makeText(ForgetPwdActivity.this, "请获取验证码并填写", 1000).show();

            } else {
                // The typed code is written into the server-issued object, so the server gets back
                // its own fields plus the user's entry as "jsonver".
                vertifyCode.setCode(edit_usermss.getText().toString());
                Gson gson = new Gson();
                String json = gson.toJson(vertifyCode);
                // Hashes the confirmation field, which ilegalData has already checked to be equal
                // to newCodeEt.
                newCode = AccountPwdProgress.md5(checkNewCodeEt.getText().toString());
                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                nvps.add(new BasicNameValuePair("jsonver", json));
                nvps.add(new BasicNameValuePair("password", newCode));
                nvps.add(new BasicNameValuePair("account", accountEt.getText().toString()));
                callback = new PhrHttpRequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        showRequestDialog("正在修改密码");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        cancelRequestDialog();
                        if (AreaUtil.isRightData(result.result)) {
                            Toast.makeText(ForgetPwdActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                            Log.e("ModPswSuccess", result.result + "");
                            // 密码修改成功发送广播
                            MyBroadcastSend.regetPwdSuccess(ForgetPwdActivity.this,
                                    accountEt.getText().toString(), checkNewCodeEt.getText().toString());
                            ForgetPwdActivity.this.onBackPressed();
                        } else {
                            Toast.makeText(ForgetPwdActivity.this, AreaUtil.getErrorMsg(result.result), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public Context getContext() {
                        return ForgetPwdActivity.this;
                    }

                    // The dialog is dismissed on failure as well, otherwise it would stay on
                    // screen because it can't be cancelled.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        cancelRequestDialog();
                        Toast.makeText(ForgetPwdActivity.this, "网络连接超时,请重新尝试", Toast.LENGTH_SHORT).show();
                    }
                };
                Server.getData(callback, httpFunc, nvps);
            }


        }
    }

    /**
     * Returns true only when every check passes. Checks run in order and stop at the first
     * failure, whose message goes to both a toast and toastTv. The order is: account non-empty,
     * account format, password non-empty, length of at least 6, confirmation non-empty,
     * confirmation matches, both pass pwdCheck, verification code non-empty.
     */
    public boolean ilegalData() {
        boolean b = false;
        if (accountEt.getText().toString().equals("")) {
            Toast.makeText(ForgetPwdActivity.this, "账号不能为空", Toast.LENGTH_SHORT).show();
            toastTv.setText("账号不能为空");
        } else if (!AccountPwdProgress.accountCheck(accountEt.getText().toString())) {
            Toast.makeText(ForgetPwdActivity.this, "账号由3-18位字母或数字组成", Toast.LENGTH_SHORT).show();
            toastTv.setText("账号由3-18位字母或数字组成");
        } else if (newCodeEt.getText().toString().equals("")) {
            Toast.makeText(ForgetPwdActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
            toastTv.setText("密码不能为空");
        } else if (newCodeEt.getText().toString().length() < 6) {
            Toast.makeText(ForgetPwdActivity.this, "密码最短为6位", Toast.LENGTH_SHORT).show();
            toastTv.setText("密码最短为6位");
        } else if (checkNewCodeEt.getText().toString().equals("")) {
            Toast.makeText(ForgetPwdActivity.this, "请确认密码", Toast.LENGTH_SHORT).show();
            toastTv.setText("请确认密码");
        } else if (!checkNewCodeEt.getText().toString().equals(newCodeEt.getText().toString())) {
            Toast.makeText(ForgetPwdActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            toastTv.setText("两次输入密码不一致");
        } else if (!AccountPwdProgress.pwdCheck(newCodeEt.getText().toString())
                || !AccountPwdProgress.pwdCheck(checkNewCodeEt.getText().toString())) {
            Toast.makeText(ForgetPwdActivity.this, "密码由6-18位字母或数字组成", Toast.LENGTH_SHORT).show();
            toastTv.setText("密码由6-18位字母或数字组成");
        } else {
                if (edit_usermss.getText().toString().equals("")) {
                Toast.makeText(ForgetPwdActivity.this, "验证码不能为空", 1000).show();
                toastTv.setText("验证码不能为空");
            } else {
                b = true;
            }
        }
        return b;
    }

    /**
     * Looks up views in the layout, so it must run after setContentView, as onCreate does. The
     * back button finishes the activity with the slide animation.
     */
    public void setTitle(String title) {
        TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
        topTitle.setText(title);
        ImageButton imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
        imageBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ForgetPwdActivity.this.finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }

    /**
     * Locks the get-code button for the countdown and re-enables it at the end with the label "重试"
     * (retry).
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tv_getmss.setText("重试");
            tv_getmss.setClickable(true);
            count++;
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Made unclickable on every tick so the button stays locked for the whole countdown.
            tv_getmss.setClickable(false);
            tv_getmss.setText(millisUntilFinished / 1000 + "");
        }
    }

    /**
     * Sends the number, type "2" and the MAC address to "vercode.do". The progress bar takes the
     * button's place while the request runs, and the button comes back on both success and
     * failure.
     */
    public void getVerCode() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("number", phonenEdit.getText().toString()));
        nvps.add(new BasicNameValuePair("type", "2"));
        nvps.add(new BasicNameValuePair("mac", macAdds));
        codecallback = new PhrHttpRequestCallBack<String>() {

            @Override
            public void onStart() {
                probar.setVisibility(View.VISIBLE);
                tv_getmss.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.e("getVerCode-result", result.result);
                probar.setVisibility(View.GONE);
                tv_getmss.setVisibility(View.VISIBLE);
                if (AreaUtil.isRightData(result.result)) {
                    // The countdown starts only after the server accepts the request, so a
                    // rejected request leaves the button usable at once.
                    time.start();
                    // getCode parses the response again on each call; if parsing throws, it yields
                    // a fresh empty VertifyCode.
                    if (getCode(result.result)!=null){
                        vertifyCode=getCode(result.result);
                    }
                } else {
                    toastTv.setText(AreaUtil.getErrorMsg(result.result) + "");
                    Toast.makeText(ForgetPwdActivity.this, AreaUtil.getErrorMsg(result.result) + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public Context getContext() {
                return ForgetPwdActivity.this;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(ForgetPwdActivity.this, "网络连接失败", 2000).show();
                probar.setVisibility(View.GONE);
                tv_getmss.setVisibility(View.VISIBLE);
            }
        };
        Server.getData(codecallback, "vercode.do", nvps);
    }

    /**
     * Sends the stored VertifyCode as JSON to "veragin.do" and handles the reply the same way
     * getVerCode does, restarting the countdown and replacing vertifyCode on success.
     */
    public void regetVerCode() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        Gson gson = new Gson();
        String json = gson.toJson(vertifyCode);
        nvps.add(new BasicNameValuePair("json", json));
        recodecallback = new PhrHttpRequestCallBack<String>() {

            @Override
            public void onStart() {
                probar.setVisibility(View.VISIBLE);
                tv_getmss.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.e("regetVerCode-result", result.result);
                probar.setVisibility(View.GONE);
                tv_getmss.setVisibility(View.VISIBLE);
                if (AreaUtil.isRightData(result.result)) {
                    time.start();
                    if (getCode(result.result)!=null){
                        vertifyCode=getCode(result.result);
                    }
                } else {
                    toastTv.setText(AreaUtil.getErrorMsg(result.result) + "");
                    Toast.makeText(ForgetPwdActivity.this, AreaUtil.getErrorMsg(result.result) + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public Context getContext() {
                return ForgetPwdActivity.this;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(ForgetPwdActivity.this, "网络连接失败", 2000).show();
                probar.setVisibility(View.GONE);
                tv_getmss.setVisibility(View.VISIBLE);
            }
        };
        Server.getData(recodecallback, "veragin.do", nvps);
    }

    /**
     * 从返回结果的data字段解析验证码信息
     */
    private VertifyCode getCode(String result) {
        // This default object is returned when the JSON or Gson parsing throws.
        VertifyCode info = new VertifyCode();
        Gson gson;
        try {
            JSONObject obj = new JSONObject(result);
            String Msg = obj.getString("data");
            gson = new Gson();
            info = gson.fromJson(Msg, new TypeToken<VertifyCode>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Runs a shell cat on the wlan0 address file in sysfs and returns its first line trimmed. It
     * returns null when there is no output or an IOException occurs; the finally block always
     * closes the reader and destroys the process.
     */
    String getMac() {
        String macSerial = null;
        String str = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            // Stops after the first non-null line, or at end of stream when readLine returns null.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }
        return macSerial;
    }
    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session; it is paired with the onPause call so each visible period
        // is timed.
        MobclickAgent.onResume(this);
    }

    /**
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics session started in onResume.
        MobclickAgent.onPause(this);
    }
}
