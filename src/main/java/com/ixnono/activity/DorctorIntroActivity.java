/*
 * Shows one doctor's profile and lets the user book an appointment with that doctor. onCreate
 * reads the launching intent. With "doctorIdByDoctor" it loads the profile and the doctor's
 * schedule list. With "doctorIdByTime" it loads the profile and shows one schedule entry passed in
 * the intent. Both the list rows and the booking button open a confirmation dialog whose positive
 * button calls preRegistration. That method posts the booking and opens TongZhiDanActivity when
 * the server accepts it. Every request goes through Server.getData, and its reply is checked with
 * AreaUtil.isRightData before Gson parses it. doctorId, areaId and paibanInfo are shared state
 * that these paths read.
 */
package com.ixnono.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.DorctorPaiBanAdapter;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.custom.MyApp;
import com.ixnono.custom.MyListView;
import com.ixnono.custom.preregistrationDialog;
import com.ixnono.entity.DoctorInfo;
import com.ixnono.entity.DoctorPaibanInfo;
import com.ixnono.entity.DoctorRequest;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Each request callback runs back on this activity: it uses the activity as its Context and
 * updates its views and fields directly.
 */
public class DorctorIntroActivity extends Activity{

    /**
     * Not injected; onCreate looks it up by id right after injection.
     */
    ImageView doctorheadImg;
    @ViewInject(R.id.yuyuebtn)
    Button yuyueBtn;
    @ViewInject(R.id.doctornametv)
    TextView doctorNameTv;
    @ViewInject(R.id.depnametv)
    TextView depNameTv;
    @ViewInject(R.id.jobtitletv)
    TextView jobTitleTv;
    @ViewInject(R.id.doctorintrshowtv)
    TextView doctorintrshowTv;
    @ViewInject(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate)
    TextView myRefresh;
    @ViewInject(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest1_deviate)
    ProgressBar myProgress;
    ImageLoader imageLoader;
    /**
     * Set from the intent extra and replaced by initByTimePaiBanInfo in the by-time path. The
     * schedule, booking, refresh and evaluation actions all send whatever value it holds at that
     * moment.
     */
    private String doctorId;
    private String doctorName;
    private String ddepName;
    private String jobTitle;
    private String doctorDesc;
    private String doctorImg;
    @ViewInject(R.id.paibanliebiao)
    LinearLayout paibanliebiaoLayout;
    @ViewInject(R.id.bydoctorll)
    FrameLayout bydoctorlayout;
    @ViewInject (R.id.bytimell)
    LinearLayout bytimelayout;
    /**
     * Assigned in onCreate only after getDoctorPaibanInfo has already been called, so the show
     * helpers that touch it must not run before that assignment.
     */
    private MyListView mListView;


    private ImageButton imageBtn;
    /**
     * Holds the confirmation dialog that is currently open, so the button listeners created with
     * it can dismiss it.
     */
    private Dialog noticeDialog;
    private DorctorPaiBanAdapter prerigesterAdapter;
    /**
     * Only the by-time path sets it, from the "panbanInfo" extra. The booking button and the
     * success handler of preRegistration read it.
     */
    private DoctorPaibanInfo paibanInfo;
    /**
     * Each request method builds a new callback and stores it here before calling Server.getData,
     * so the field refers to the most recent request's callback.
     */
    private PhrHttpRequestCallBack<String> callback;
    private UserInfo userInfo;
    @ViewInject(R.id.checkevall)
    LinearLayout checkEvall;

    @ViewInject(R.id.bytimedate)
    TextView byTimeDateTv;
    @ViewInject(R.id.bytimereno)
    TextView byTimeNoTv;
    @ViewInject(R.id.bytimeprice)
    TextView byTimePriceTv;
    @ViewInject(R.id.bytimerescnt)
    TextView byTimeResCntTv;
    @ViewInject(R.id.doctorscroll)
    ScrollView doctorScroll;
    /**
     * Holds at most one progress dialog, created by showRequestDialog and cleared by
     * cancelRequestDialog.
     */
    private ProgressDialog mDialog = null;


    private DoctorInfo doctorInfo;
    /**
     * Starts empty and is replaced only when a schedule response parses to a non-empty list. Row
     * clicks index into it by position, so it must stay in step with the data handed to the
     * adapter.
     */
    private List<DoctorPaibanInfo> PaibanInfos = new ArrayList<DoctorPaibanInfo>();
    /**
     * Must be initialised in onCreate before showDoctorDetail calls displayImage on it.
     */
    private ImageLoaderTool imageLoaderTool = new ImageLoaderTool();


    /**
     * Each of these three helpers leaves exactly one of the schedule list, the spinner and the
     * refresh text visible.
     */
    private void showProgress() {
        mListView.setVisibility(View.GONE);
        myProgress.setVisibility(View.VISIBLE);
        myRefresh.setVisibility(View.GONE);
    }

    private void showRefresh() {
        mListView.setVisibility(View.GONE);
        myProgress.setVisibility(View.GONE);
        myRefresh.setVisibility(View.VISIBLE);
    }

    private void showListView() {
        mListView.setVisibility(View.VISIBLE);
        myProgress.setVisibility(View.GONE);
        myRefresh.setVisibility(View.GONE);
    }

    /**
     * Any earlier dialog is dismissed first, so only one is on screen. It cannot be cancelled, so
     * it stays up until a callback calls cancelRequestDialog.
     */
    private void showRequestDialog(String string){
        if(mDialog!=null){
            mDialog.dismiss();
            mDialog=null;
        }
        mDialog=new ProgressDialog(this);
        mDialog.setMessage("请稍后....");
        mDialog.setTitle(string);
        mDialog.setCancelable(false);
        mDialog.show();

    }

    /**
     * The reference is cleared only when the dialog is still showing. A dialog already dismissed
     * elsewhere keeps its reference until the next showRequestDialog replaces it.
     */
    private void cancelRequestDialog(){
        if(mDialog !=null&&mDialog.isShowing()){
            mDialog.dismiss();
            mDialog=null;
        }
    }


    /**
     * These fields hold the last tapped row's values, because the dialog's positive listener runs
     * later and books from them. Empty values become "- -", and that placeholder is what
     * preRegistration then receives.
     */
    private String Yuyuedate = null;
    private String YuyueDepName = "";
    private String YuyueDoctor = "";
    private String YuyuerNo = null;
    private String hbTime;
    /**
     * Defaults to "1" unless the intent supplies "areaId". It is sent with every request and
     * parsed as an integer after a successful booking.
     */
    private String areaId = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctorintor);
        // Must follow setContentView so the annotated ids can be found in the inflated layout.
        ViewUtils.inject(this);
        // The String argument picks this class's own setTitle overload, which fills the top bar
        // and wires its back button rather than setting the window title.
        setTitle("医生介绍");
        doctorheadImg=(ImageView) findViewById (R.id.doctorheadimgiv);
        if (getIntent().getStringExtra("areaId") != null) {
            areaId = getIntent().getStringExtra("areaId");
            Log.e("DorctorIntroActivity-areaId", "areaId" + areaId);
        }
        // Built fresh on each click from paibanInfo, which in this activity is set only from the
        // intent in the by-time path.
        yuyueBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                preregistrationDialog.Builder builder = new preregistrationDialog.Builder(DorctorIntroActivity.this);
                builder.setTitle("确认预约");
                builder.setDepName(paibanInfo.getDeptName());
                builder.setDoctorName(paibanInfo.getDoctor());
                builder.setDate(paibanInfo.getDate());
                builder.setPositiveButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                noticeDialog.dismiss();
                                // Books the intent's schedule entry: its date, register number and
                                // HB time.
                                preRegistration(paibanInfo.getDate(), paibanInfo.getRegisterNo(), paibanInfo.getHBTime());
                            }

                        });
                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                    noticeDialog.dismiss();
                            }

                        });

                noticeDialog = builder.create();
                noticeDialog.show();



            }
        });

        // Sets the default head drawable used by the loader before any profile image is displayed.
        imageLoaderTool.initImageLoader(this, R.drawable.head_intro, R.drawable.head_intro, R.drawable.head_intro, 6);
        // An empty DoctorInfo stands in until the profile response replaces it in getDoctorInfo's
        // success handler.
        doctorInfo=new DoctorInfo();
        // By-doctor mode shows the schedule list and requests it with code "2", with only the
        // doctor and area filled in.
        if(getIntent().getStringExtra("doctorIdByDoctor")!=null){
            bydoctorlayout.setVisibility(View.VISIBLE);
            bytimelayout.setVisibility(View.GONE);
            doctorId = getIntent().getStringExtra("doctorIdByDoctor");
            getDoctorInfo(doctorId);
            getDoctorPaibanInfo(null,null,null,null,"2",doctorId);
        }

        // Checked independently of the first extra. If both extras are present, this block runs
        // last and its visibility settings win.
        if(getIntent().getStringExtra("doctorIdByTime")!=null){
            bydoctorlayout.setVisibility(View.GONE);
            bytimelayout.setVisibility(View.VISIBLE);
            paibanliebiaoLayout.setVisibility(View.VISIBLE);
            doctorId = getIntent().getStringExtra("doctorIdByTime");
            getDoctorInfo(doctorId);
            // initByTimePaiBanInfo also overwrites doctorId with the entry's own doctor id after
            // the profile request has been sent.
            if(getIntent().getSerializableExtra("panbanInfo")!=null){
                paibanInfo=(DoctorPaibanInfo) getIntent().getSerializableExtra("panbanInfo");
                initByTimePaiBanInfo(paibanInfo);
            }
        }


        mListView = (MyListView) findViewById (R.id.select_doctor_exlist);
        mListView.setDividerHeight(0);

        prerigesterAdapter = new DorctorPaiBanAdapter(this);
        mListView.setAdapter(prerigesterAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Rows whose remaining count parses to zero or less only show a toast; no dialog
                // opens.
                if (Integer.parseInt(PaibanInfos.get(arg2).getResCount())<=0){
                    Toast.makeText(DorctorIntroActivity.this,"该时间段预约号已满，请选择预约其它日期！",Toast.LENGTH_SHORT).show();
                }else {
                    preregistrationDialog.Builder builder = new preregistrationDialog.Builder(DorctorIntroActivity.this);

                    // Each value falls back to "- -" when null or empty. For example, a row with
                    // date "" shows "- -" as the date in the dialog.
                    if (PaibanInfos.get(arg2).getDate() != null && !PaibanInfos.get(arg2).getDate().equals("")) {
                        Yuyuedate = PaibanInfos.get(arg2).getDate();
                    } else {
                        Yuyuedate = "- -";
                    }
                    if (PaibanInfos.get(arg2).getDeptName() != null && !PaibanInfos.get(arg2).getDeptName().equals("")) {
                        YuyueDepName = PaibanInfos.get(arg2).getDeptName();
                    } else {
                        YuyueDepName = "- -";
                    }

                    if (PaibanInfos.get(arg2).getDoctor() != null && !PaibanInfos.get(arg2).getDoctor().equals("")) {
                        YuyueDoctor = PaibanInfos.get(arg2).getDoctor();
                    } else {
                        YuyueDoctor = "- -";
                    }

                    if (PaibanInfos.get(arg2).getDoctor() != null && !PaibanInfos.get(arg2).getDoctor().equals("")) {
                        YuyueDoctor = PaibanInfos.get(arg2).getDoctor();
                    } else {
                        YuyueDoctor = "- -";
                    }

                    if (PaibanInfos.get(arg2).getRegisterNo() != null && !PaibanInfos.get(arg2).getRegisterNo().equals("")) {
                        YuyuerNo = PaibanInfos.get(arg2).getRegisterNo();
                    } else {
                        YuyuerNo = "- -";
                    }
                    // hbTime is taken from the row, or set to null when the row has none.
                    // preRegistration turns null or empty into the daytime default.
                    if (PaibanInfos.get(arg2).getHBTime() != null) {
                        hbTime = PaibanInfos.get(arg2).getHBTime();
                    } else {
                        hbTime = null;
                    }


                    // The dialog shows the stored values, and the positive listener reads the same
                    // fields when clicked.
                    builder.setTitle("确认预约");
                    builder.setDepName(YuyueDepName);
                    builder.setDoctorName(YuyueDoctor);
                    builder.setDate(Yuyuedate);
                    builder.setPositiveButton("确定",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    noticeDialog.dismiss();
                                    preRegistration(Yuyuedate, YuyuerNo, hbTime);
                                }

                            });
                    builder.setNegativeButton("取消",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {

                                    noticeDialog.dismiss();
                                }

                            });

                    noticeDialog = builder.create();
                    noticeDialog.show();
                }
            }
        });
        // Wires the refresh text and the evaluation link; both use the doctorId current at click
        // time.
        initListener();
    }

    /**
     * Fills the five star images from doctorInfo's star level. For example, level 3 gives three
     * filled stars and two hollow ones. A value outside 1 to 5 matches no case and leaves the
     * images as they were.
     */
    private void initstarLevel(){
        ImageView img_star_01=(ImageView) findViewById(com.baidu.navisdk.R.string.nsdk_string_common_alert_i_know);
        ImageView img_star_02=(ImageView) findViewById(com.baidu.navisdk.R.string.nsdk_string_common_alert_delete);
        ImageView img_star_03=(ImageView) findViewById(com.baidu.navisdk.R.string.nsdk_string_common_alert_download);
        ImageView img_star_04=(ImageView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_offline_data_downloading_list);
        ImageView img_star_05=(ImageView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_offline_data_downloaded_list);

        switch (doctorInfo.getStarLevel()){
            case 1:
                img_star_01.setImageResource(R.drawable.star_24px);
                img_star_02.setImageResource(R.drawable.star_hollow_24px);
                img_star_03.setImageResource(R.drawable.star_hollow_24px);
                img_star_04.setImageResource(R.drawable.star_hollow_24px);
                img_star_05.setImageResource(R.drawable.star_hollow_24px);

                break;
            case 2:
                img_star_01.setImageResource(R.drawable.star_24px);
                img_star_02.setImageResource(R.drawable.star_24px);
                img_star_03.setImageResource(R.drawable.star_hollow_24px);
                img_star_04.setImageResource(R.drawable.star_hollow_24px);
                img_star_05.setImageResource(R.drawable.star_hollow_24px);

                break;
            case 3:
                img_star_01.setImageResource(R.drawable.star_24px);
                img_star_02.setImageResource(R.drawable.star_24px);
                img_star_03.setImageResource(R.drawable.star_24px);
                img_star_04.setImageResource(R.drawable.star_hollow_24px);
                img_star_05.setImageResource(R.drawable.star_hollow_24px);

                break;
            case 4:
                img_star_01.setImageResource(R.drawable.star_24px);
                img_star_02.setImageResource(R.drawable.star_24px);
                img_star_03.setImageResource(R.drawable.star_24px);
                img_star_04.setImageResource(R.drawable.star_24px);
                img_star_05.setImageResource(R.drawable.star_hollow_24px);

                break;
            case 5:
                img_star_01.setImageResource(R.drawable.star_24px);
                img_star_02.setImageResource(R.drawable.star_24px);
                img_star_03.setImageResource(R.drawable.star_24px);
                img_star_04.setImageResource(R.drawable.star_24px);
                img_star_05.setImageResource(R.drawable.star_24px);

                break;
        }
    }

    // Resets the configuration to defaults so system settings such as font scale do not affect the layout.
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // This runs on every getResources call, so the default configuration is applied again each
        // time resources are fetched.
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }

    /**
     * Posts doctorId to "doctorinfo.do". A valid reply is parsed and displayed. An invalid one
     * shows the server's error text in a toast. A network failure does nothing, so the profile
     * stays blank with no message.
     */
    @SuppressLint("ShowToast")
    private void getDoctorInfo(String doctorId) {


        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("doctorId", doctorId));
        callback = new PhrHttpRequestCallBack<String>() {
            @Override
            public Context getContext() {
                return DorctorIntroActivity.this;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                if (AreaUtil.isRightData(arg0.result)) {
                    Log.e("doctorintro", arg0.result);
                    doctorInfo = getDoctorDetail(arg0.result);
                    showDoctorDetail(doctorInfo);
                } else {
                    Toast.makeText(
                            DorctorIntroActivity.this,
                            AreaUtil.getErrorMsg(arg0.result),
                            1000).show();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }
        };
        Server.getData(callback, "doctorinfo.do",nvps);
    }

    /**
     * Reads the "doctorInfo" member as a string and lets Gson map it. A null argument becomes ""
     * and fails JSON parsing, and any exception returns a fresh empty DoctorInfo instead.
     */
    public DoctorInfo getDoctorDetail(String json) {
        String Msg = null !=json? json : "";
        DoctorInfo doctorInfo=new DoctorInfo();
        try {
            String o = new JSONObject(Msg).getString("doctorInfo");
            Gson gson = new Gson();
            Type t = new TypeToken<DoctorInfo>() {
            }.getType();
            doctorInfo = gson.fromJson(o, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return doctorInfo;
    }

    /**
     * Copies each profile value into a field, falling back to an empty string or a default label,
     * and then writes the fields to the views. The evaluation link is shown only once a profile
     * has arrived.
     */
    public void showDoctorDetail(DoctorInfo doctorInfo){

        checkEvall.setVisibility(View.VISIBLE);
        if (doctorInfo.getDeptName() != null && !doctorInfo.getDeptName().equals("")) {
            ddepName = doctorInfo.getDeptName();
        } else {
            ddepName = "";
        }

        if (doctorInfo.getDoctorName() != null && !doctorInfo.getDoctorName().equals("")) {
            doctorName = doctorInfo.getDoctorName();
        } else {
            doctorName = "医生";
        }
        if (doctorInfo.getDoctorDesc() != null && !doctorInfo.getDoctorDesc().equals("")) {
            doctorDesc = doctorInfo.getDoctorDesc();
            // Html.fromHtml is joined to a String here, so the result is plain text with the tags
            // removed. The leading spaces indent the first line.
            doctorintrshowTv.setText("        " + Html.fromHtml(doctorDesc));
        } else {
            doctorDesc = "暂无介绍";
            doctorintrshowTv.setText(doctorDesc);
        }

        if (doctorInfo.getDoctorImg() != null && !doctorInfo.getDoctorImg().equals("")) {
            doctorImg = doctorInfo.getDoctorImg();
        } else {
            doctorImg = "";
        }
        if (doctorInfo.getJobTitle() != null && !doctorInfo.getJobTitle().equals("")) {
            jobTitle = doctorInfo.getJobTitle();
        } else {
            jobTitle = "";

        }
        // initstarLevel reads the doctorInfo field rather than this parameter. In the success
        // handler the field is assigned first, so both hold the same object.
        initstarLevel();
        jobTitleTv.setText(jobTitle);
        depNameTv.setText(ddepName);
        doctorNameTv.setText(doctorName);
        imageLoaderTool.displayImage(doctorImg, doctorheadImg);
    }


    /**
     * Looks views up in the current content view, so it only works after setContentView. The back
     * button finishes the activity with a slide transition.
     */
    public void setTitle(String title) {
        TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
        topTitle.setText(title);

        imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);

        imageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }


    /**
     * Sends a DoctorRequest with code "4", the given date and register number, and this activity's
     * doctorId and areaId, serialised into the "json" parameter for "his_reg.do".
     */
    private void preRegistration(String date, String registerNo, String hbTime) {

        Gson gson = new Gson();
        DoctorRequest re = new DoctorRequest(date, null, registerNo, null, "4", doctorId, areaId);


        String Str = gson.toJson(re);


        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // The member account is attached only when MyApp reports getIshouse as false.
        if (!MyApp.getInstance().getIshouse()) {
            nvps.add(new BasicNameValuePair("account", MyApp.getInstance().getmemberAccount()));
        }
        if (hbTime != null) {
            if (hbTime.equals("")) {
                nvps.add(new BasicNameValuePair("hbTime", "白天"));
                Log.e("hbTime", "白天");
            } else {
                nvps.add(new BasicNameValuePair("hbTime", hbTime));
                Log.e("hbTime", hbTime);
            }
        } else {
            nvps.add(new BasicNameValuePair("hbTime", "白天"));
            Log.e("hbTime", "hbtime is null 白天");
        }
        nvps.add(new BasicNameValuePair("json", Str));
        callback = new PhrHttpRequestCallBack<String>() {

            @Override
            public Context getContext() {
                return DorctorIntroActivity.this;
            }

            @Override
            public void onStart() {
                // The blocking progress dialog stays up until the success or failure handler
                // cancels it.
                showRequestDialog("正在进行预约挂号");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                cancelRequestDialog();
                Log.e("preRegister", arg0.result);
                if (AreaUtil.isRightData(arg0.result)) {
                    try {
                        // Stores the booked area in the local user info. A non-numeric areaId
                        // throws inside the try, is printed and skipped, and the booking is still
                        // reported as successful.
                        userInfo = UserInfoFactory.getLocalUserInfo(DorctorIntroActivity.this);
                        userInfo.setArea(Integer.parseInt(areaId));
                        UserInfoFactory.setLocalUserInfo(DorctorIntroActivity.this, userInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(DorctorIntroActivity.this, "预约挂号成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(DorctorIntroActivity.this, TongZhiDanActivity.class);
                        intent.putExtra("doctorId",doctorId);
                        intent.putExtra("areaId",areaId);
                    // paibanInfo is set only in the by-time path, so a booking made from a list
                    // row opens the next screen without an "hbTime" extra.
                    if (paibanInfo!=null){
                        intent.putExtra("hbTime",paibanInfo.getHBTime());
                    }
                        startActivity(intent);

                }else{
                    Log.e("yuyueshibai","yuyueshibai"+ AreaUtil.getErrorMsg(arg0.result));
                    Toast.makeText(
                            DorctorIntroActivity.this,
                            AreaUtil.getErrorMsg(arg0.result),
                            Toast.LENGTH_SHORT).show();}
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Network failures close the progress dialog and show a generic connection toast.
                // No retry is attempted.
                cancelRequestDialog();
                Toast.makeText(
                        DorctorIntroActivity.this, "网络连接失败",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        };
        Server.getData(callback, "his_reg.do", nvps);
    }

    /**
     * Each null field of the entry is shown as an empty string. The date and HB time share one
     * line separated by three spaces. The price gets a currency sign, and the register number and
     * remaining count get labels.
     */
    public void initByTimePaiBanInfo(DoctorPaibanInfo paibanInfo){
        String date="";
        String hbtime="";
        String resNo="";
        String price="";
        String rsCnt="";

        if (paibanInfo.getDate()!=null){
            date=paibanInfo.getDate();
        }
        if (paibanInfo.getHBTime()!=null){
            hbtime=paibanInfo.getHBTime();
        }
        if (paibanInfo.getResCount()!=null){
            // A count of -1 is displayed as 50 remaining
            if (paibanInfo.getResCount().equals("-1")){
                rsCnt="50";
            }else {
                rsCnt=paibanInfo.getResCount();
            }
        }
        if (paibanInfo.getRegisterNo()!=null){
            resNo=paibanInfo.getRegisterNo();
        }
        if (paibanInfo.getPrice()!=null){
            price=paibanInfo.getPrice();
        }
        byTimeDateTv.setText(date+"   "+ hbtime);
        byTimeNoTv.setText("预约号:"+ resNo);
        byTimePriceTv.setText("￥"+price);
        byTimeResCntTv.setText("余号:"+ rsCnt);
        // Replaces doctorId with the entry's doctor id, so later bookings and evaluation lookups
        // use the entry's doctor.
        doctorId=paibanInfo.getDoctorId();
    }




    /**
     * The DoctorRequest carries only the code, doctorId and areaId. onStart switches the area to
     * the spinner, and each reply ends on either the list or the refresh text.
     */
    private void getDoctorPaibanInfo(String date, String idCard, String registerNo, String regId, String code, String doctorId) {

        Gson gson = new Gson();
        DoctorRequest re = new DoctorRequest(null, null, null, null, code, doctorId, areaId);
        String Str = gson.toJson(re);

        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("json",Str));
        callback = new PhrHttpRequestCallBack<String>() {
            @Override
            public Context getContext() {

                return DorctorIntroActivity.this;
            }

            @Override
            public void onStart() {
                showProgress();
                Log.e("PaibanInfos", "start");

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                if (AreaUtil.isRightData(arg0.result)) {

                    showListView();

                    // Parses the reply again for each check. A null or empty result keeps the
                    // previous PaibanInfos. On a first load that list is empty, so the "no
                    // schedule" text is shown.
                    if (getDoctorPaibanInfors(arg0.result) == null || getDoctorPaibanInfors(arg0.result).size() == 0) {
                    } else {
                        PaibanInfos = getDoctorPaibanInfors(arg0.result);
                    }
                    if (PaibanInfos.size() > 0) {
                        // Handing the list to the adapter keeps row positions aligned with the
                        // PaibanInfos indices used by the click listener.
                        prerigesterAdapter.setPaiBanDatas(PaibanInfos);
                        Log.e("PaibanInfos", "PaibanInfos"+ arg0.result);
                    } else {
                        showRefresh();
                        myRefresh.setText("该医生没有排班");
                    }


                } else {
                    // A reply that fails the data check shows the refresh text with no error
                    // message.
                    showRefresh();
                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // The refresh text stays visible, so tapping it repeats this request through
                // initListener.
                showRefresh();
                Toast.makeText(DorctorIntroActivity.this,"获取医生排班信息失败，请重新尝试",Toast.LENGTH_SHORT).show();
            }
        };
        Server.getData(callback, "his_reg.do", nvps);
    }

    /**
     * Reads the "pbList" member as a string and lets Gson map it to a list. Any parse failure
     * returns null, unlike getDoctorDetail, so callers must check for null.
     */
    public List<DoctorPaibanInfo> getDoctorPaibanInfors(String json) {
        String Msg = null != json ? json : "";
        List<DoctorPaibanInfo> paibaninfos = new ArrayList<DoctorPaibanInfo>();
        try {
            String o = new JSONObject(Msg).getString("pbList");
            Gson gson = new Gson();
            Type t = new TypeToken<List<DoctorPaibanInfo>>() {
            }.getType();
            paibaninfos = gson.fromJson(o, t);

        } catch (Exception e) {
            e.printStackTrace();
            paibaninfos = null;
        }
        return paibaninfos;
    }
    /**
     * Refresh repeats the schedule request with code "2" for the current doctorId. The evaluation
     * link opens FindStarByDoctorIdActivity with the id under the key "id".
     */
    public void initListener(){
        myRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDoctorPaibanInfo(null,null,null,null,"2",doctorId);
            }
        });

        checkEvall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(DorctorIntroActivity.this, FindStarByDoctorIdActivity.class);
                intent.putExtra("id",doctorId);
                startActivity(intent);
            }
        });
    }

    /**
     * Reports the page resume to the analytics agent. It is paired with the onPause call below so
     * the agent can track the session.
     */
    @Override
    protected void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
