/*
 * Login screen that logs in with the phone number passed in the "phoneN" intent extra, and starts
 * doing so by itself once its views are set up. login() runs LoinTask with that number. On success
 * its callback turns the JSON reply into a UserInfo and stores it in UserInfoDao and
 * MySharePreferenceHelper (account, password, user id, height, goal values). It then opens
 * SearchDeviceActivity when no device address is stored, or HomeActivityNew otherwise, and
 * finishes this screen in both cases. The phoneNumber field and the shared preferences are the
 * state the methods share.
 */
package com.fentalix.ring.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.fentalix.ring.db.dao.UserInfoDao;
import com.fentalix.ring.db.model.DestinData;
import com.fentalix.ring.db.model.UserInfo;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.ui.task.HttpAsyncTask;
import com.fentalix.ring.ui.task.LoinTask;
import com.fentalix.ring.ui.view.ToastUtils;
import com.fentalix.ring.utils.StringUtils;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private Button mBtnLogin;
    private EditText mEdtPhone;
    private EditText mEdtPassword;
    private TextView mTxtForgetPassword;
    private TextView mTxtRegister;
    //没有魔比的用户
    ImageView mImgNoMobi;

    String sName = "sName";
    String sPwd = "sPwd";
    /**
     * Phone number from the "phoneN" extra; it stays null when the extra is missing, and then the
     * field is left empty and login never runs.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_mobi_login);
        Log.e(LoginActivity.class.getSimpleName() + MySharePreferenceHelper.isHasLogined(), "sessionid" + MySharePreferenceHelper.getSessionId());
    }

    @Override
    void bindUIViews() {
        phoneNumber = getIntent().getStringExtra("phoneN");
        Log.e("phone", String.valueOf(phoneNumber));
        mEdtPhone = (EditText) findViewById(R.id.edt_phone);
        mEdtPassword = (EditText) findViewById(R.id.edt_password);
        if (phoneNumber != null) {
            mEdtPhone.setText(phoneNumber);

        }
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mTxtForgetPassword = (TextView) findViewById(R.id.txt_forget_password);
        mTxtRegister = (TextView) findViewById(R.id.txt_register);
        mImgNoMobi = (ImageView) findViewById(R.id.no_mobi_shouhuan);
    }

    /**
     * Needs the views found in bindUIViews, so it must run after it; it ends by clicking the login
     * button itself, so login starts as soon as the screen is set up.
     */
    @Override
    void registerUIAction() {
        mBtnLogin.setOnClickListener(this);
        mImgNoMobi.setOnClickListener(this);
        mTxtForgetPassword.setOnClickListener(this);
        mTxtRegister.setOnClickListener(this);
        // mTxtForgetPassword设置下划线
        mTxtForgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // mTxtRegister设置下划线
        mTxtRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 登录
        mBtnLogin.performClick();
    }

    /**
     * The login button acts only when a number came in the intent, and what the user types in the
     * phone field is not what gets sent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // 登录
                if (null != phoneNumber) {
                    login();
                }
                break;
            case R.id.no_mobi_shouhuan:
                // Opens the shop page in WebViewActivity, with the title shown in the call.
                WebViewActivity.invokeActivity(LoginActivity.this, "http://kdt.im/oOB4fDD4G", "莫比商城");
                break;
            default:
                break;
        }
    }

    /**
     * The request carries phoneNumber as its only parameter; the password field is not sent.
     */
    private void login() {
        LoinTask task = new LoinTask(this);
        String[] params = {phoneNumber};
        task.setShowProgressDialog(true);
        task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
            @Override
            public void onResult(boolean isSuccess, String data) {
                // A failed result does nothing here, so the user stays on this screen.
                if (isSuccess) {
                    UserInfo info = parseData(data, UserInfo.class);
                    // The account is taken from the passed number, not from the reply.
                    info.setAccount(phoneNumber);
                    //存储登录后的用户信息
                    UserInfoDao dao = UserInfoDao.getInstance();
                    dao.saveOrUpdate(info);
                    // This must run before the device address is read below, because signing in
                    // with a different account clears the stored address and so sends the user to
                    // the scan screen.
                    saveUserAndPass(info);
                    MySharePreferenceHelper.setUserHeight(info.getHeight());
                    getDestination(info);
                    // 获取手环的mac地址，根据地址判断是否绑定过手环
                    String deviceAddress = MySharePreferenceHelper.getDeviceAddress();
                    // 如果从来没有绑定过手环
                    if (StringUtils.isBlank(deviceAddress)) {
                        // 如果没有绑定，先跳转到扫描界面
                        Intent bindDeviceIt = new Intent(LoginActivity.this, SearchDeviceActivity.class);
                        // Finishing removes the login screen from the back stack, so Back does not
                        // return to it.
                        startActivity(bindDeviceIt);
                        LoginActivity.this.finish();
                    } else {
                        // 如果 绑定过，跳转到HomeActivityNew 界面
                        MySharePreferenceHelper.setHasLogined(true);
                        Intent it = new Intent(LoginActivity.this, HomeActivityNew.class);
                        startActivity(it);
                        LoginActivity.this.finish();
                    }

                }
            }
        });
        task.execute(params);
    }

    /**
     * 把用户信息中的目标值数据存入手机
     */
    private void getDestination(UserInfo info) {
        Gson mGson = new Gson();
        DestinData data = new DestinData();
        // Blank goal strings become 1000; for example calorie "" and steps "8000" give
        // destinCalory 1000 and destinStep 8000, and the four values are then saved as one JSON
        // string.
        data.destinCalory = stringCoverInt(info.getCalorie());
        data.destinDistance = stringCoverInt(info.getDistance());
        data.destinRunTime = stringCoverInt(info.getTime());
        data.destinStep = stringCoverInt(info.getSteps());
        String jsonData = mGson.toJson(data);
        MySharePreferenceHelper.setDestinData(jsonData);
    }

    /**
     * Returns 1000 for null or ""; any other text goes to Integer.parseInt, which throws
     * NumberFormatException for text such as "12.5" or " 50".
     */
    private int stringCoverInt(String tempStr) {
        return (tempStr == null || tempStr.equals("")) ? 1000 : Integer.parseInt(tempStr);
    }

    /**
     * An empty phone field shows a toast and returns false.
     */
    private boolean checkInput() {
        boolean result = true;
        if (mEdtPhone.length() == 0) {
            result = false;
            ToastUtils.showBottomToastAtShortTime(R.string.phone_cannot_null);
        }
        return result;
    }

    /**
     * Reads account and password from the fields only when the phone field is not empty, otherwise
     * both stay "". If the stored account differs from that value (for example stored "A", typed
     * "B", or an empty field), the device address is cleared. The account is saved only when it is
     * not empty, the password only when both are not empty, and the user id whenever user is not
     * null.
     */
    private void saveUserAndPass(UserInfo user) {
        String account = "";
        String password = "";
        if (checkInput()) {
            account = mEdtPhone.getText().toString();
            password = mEdtPassword.getText().toString();
        }
        if (!MySharePreferenceHelper.getAccount().equals(account)) {
            MySharePreferenceHelper.setDeviceAddress("");
        }
        if (account != null && account.equals("") == false) {
            MySharePreferenceHelper.setAccount(account);// 保存account账户，
        }
        if (account != null && account.equals("") == false && password != null && password.equals("") == false) {
            MySharePreferenceHelper.setPwd(password);// 保存账户对应的password，一个账户对应一个password

        }
        if (user != null) {
            MySharePreferenceHelper.setUserId(user.getUserId());
        }
    }

    /**
     * Returns the stored account and password as a two-element array, or null when either one is
     * null or empty.
     */
    private String[] getUserInfo() {
        String name = "";
        String habit = "";
        if (MySharePreferenceHelper.getAccount() != null) {
            name = MySharePreferenceHelper.getAccount();
            habit = MySharePreferenceHelper.getPwd();
        }
        if (name == null || name.equals("") || habit == null || habit.equals("")) {
            return null;
        }
        return new String[]{name, habit};
    }

    /**
     * Fills the phone field the same way bindUIViews does, and only when a number was passed in.
     */
    private void writeInfo() {
        if (phoneNumber != null) {
            mEdtPhone.setText(phoneNumber);

        }
    }

    /**
     * Logs the raw reply, then lets Gson map the JSON fields onto class c.
     */
    public static UserInfo parseData(String jsonData, Class<UserInfo> c) {
        Log.e("jsonData", jsonData);

        Gson gson = new Gson();
        return gson.fromJson(jsonData, c);
    }


}
