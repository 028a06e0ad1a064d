/*
 * Runs an over-the-air firmware update of a Bluetooth device. It fetches a target version string
 * from a server and downloads the firmware image. When a device address is saved, it first reads
 * the device's current version through the app's Bluetooth service. It then scans for the
 * update-mode device and hands the image to a bound OADDMobiService for programming. A tap on the
 * circle view starts this chain, and a broadcast receiver, an EventBus handler and several delayed
 * timers coordinate the version read through shared counters and flags, while the connect and OAD
 * listeners drive the three status texts and the progress circle.
 */
package com.fentalix.ring.oaddservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlador.braceletsdk.ble.core.BLEScan;
import com.ixlador.braceletsdk.ble.core.BLEService;
import com.ixlador.braceletsdk.ble.core.OADService;
import com.ixlador.braceletsdk.ble.utils.Conversion;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.fentalix.ring.db.model.ServiceDeviceVersion;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.logic.command.CommandGetDeviceVersion;
import com.fentalix.ring.logic.device.DeviceConnectState;
import com.fentalix.ring.logic.result.GetDeviceVersionResult;
import com.fentalix.ring.network.FileUtils;
import com.fentalix.ring.network.HttpDownloader;
import com.fentalix.ring.service.BluetoothService;
import com.fentalix.ring.ui.task.GetDeviceVersionTask;
import com.fentalix.ring.ui.task.HttpAsyncTask;
import com.fentalix.ring.ui.view.dialog.CustomDialog;
import com.fentalix.ring.utils.HttpUtils;
import com.fentalix.ring.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * All callbacks here, including timers posted to the main looper, touch views and counters
 * directly, so the fields below are shared by the click handler, the receiver, the EventBus
 * handler and the service listeners.
 */
public class Activity_Download extends Activity {
   /**
    * Target version shown to the user and compared with the device's version; it keeps this
    * built-in default unless the server request returns a parsable version.
    */
   private String FW_VERSION = "15081501";
    private final static String FW_FILE = "Mobi.bin";
    /**
     * Holds both the raw image bytes that loadFile reads into its mFileBuffer and the header
     * fields parsed from them; the same object is handed to the service before programming.
     */
    private OADService.ImgHdr mFileImgHdr = new OADService.ImgHdr();
    TextView tv1, tv2, tv3;
    OaddCircleView mOaddCircle;
    ImageView mOaddSuccess;
    /**
     * Set only once the service is bound, and cleared on disconnect; start() and the progress
     * callback dereference it.
     */
    OADDMobiService oadService = null;
    Button retryBtn;
    /**
     * Version reported by the device in answer to the version command, stored by the EventBus
     * handler and compared with FW_VERSION when the update-mode device connects.
     */
    String fwVer = null;
    // 新版本 得到的蓝牙版本 与 现版本 不统一的版本
    String successVersion = "";
    /**
     * Percentage of the image sent, 0 to 100; a non-zero value makes the back keys show the
     * cannot-exit dialog instead of finishing.
     */
    int oadProgress = 0;
    Handler handler = null;
    RelativeLayout mImageBack;
    TextView mTitleText;
    TextView mSaveText;
    Gson mGson = new Gson();
    /**
     * Number of connection retries made by errorConnect; it stops retrying once this reaches 2.
     */
    int connectAgginNum = 0;
    /**
     * Set to 1 by the broadcast receiver when the connection service reports back, and read and
     * cleared by the errorConnect timer.
     */
    public int connectGet = 0;
    /**
     * Set to 1 once connection retries are exhausted, which stops sendSyncAgain from sending the
     * version command again.
     */
    int stateIsSend = 0;
    // ==========同步新版本地址，和其它sdk和设备信息参数
    private int stateGet1 = 0;// 版本结果是否收到
    private int syncState1 = 0;// 重发次数
    private MyReceiver mReceiver;
    private static String ARC_BOOT = "ARC BOOT";
    /**
     * Devices seen during the scan, in the order found; matchDeviceMac searches it.
     */
    ArrayList<BluetoothDevice> oadList;
    int conSuccessNum = 0;
    private EventBus mBus = EventBus.getDefault();
    /**
     * Counts connectFail calls for the life of the activity; from the second failure on,
     * connectFail also turns the Bluetooth adapter off.
     */
    int mFailted = 0;

    /**
     * Binding is started from the scan-stop callback; once connected, the service is initialized
     * and start() immediately begins connecting to the found device.
     */
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            oadService = (OADDMobiService) ((BLEService.LocalBinder) service).getService();
            oadService.initialize();
            start();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            oadService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The thread policy only logs disk and network access on the main thread, while the VM
        // policy kills the process if a SQLite or closeable object is leaked.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads().detectDiskWrites().detectNetwork()
                .penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
                .penaltyLog().penaltyDeath().build());

        mReceiver = new MyReceiver();
        // Registered for GetDeviceVersionResult so onEventMainThread receives version replies;
        // onDestroy unregisters the same type.
        mBus.register(this, GetDeviceVersionResult.class);
        /************************
         * 控制同步结果广播*
         ***********************/
        IntentFilter getResultFilter = new IntentFilter();
        getResultFilter.addAction("mobi.action.download");
        // The receiver listens for the connection service's report, which sets connectGet and
        // either fails or goes on to send the version command.
        registerReceiver(mReceiver, getResultFilter);
        setContentView(R.layout.activity_download);
        initView();
        initViewWith();
        // Runs in the background; if it has not finished before an update starts, the comparison
        // uses the default FW_VERSION.
        getServiceDeviceVersion();
    }

    /**
     * 获得固件版本
     */
    private void getServiceDeviceVersion() {
        GetDeviceVersionTask task = new GetDeviceVersionTask(this);
        task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

            @Override
            public void onResult(boolean isSuccess, String data) {
                // An empty or failed response leaves FW_VERSION untouched, and a JSON that parses
                // to null does the same.
                if (isSuccess && data != null && !data.equals("")) {
                    ServiceDeviceVersion tempVersion = mGson.fromJson(data,
                            ServiceDeviceVersion.class);
                    if (tempVersion != null) {
                        FW_VERSION = tempVersion.getStrverson();
                    }
                }
            }
        });

        task.execute();

    }

    /**
     * Sizes the circle and success image to a square of 60% of the screen width, for example 648
     * by 648 pixels on a 1080-pixel-wide screen, and installs the tap handler that starts the
     * update.
     */
    private void initViewWith() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        Log.e("dev", "dev--width==" + width);

        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) mOaddCircle.getLayoutParams();

        mOaddCircle.setLayoutParams(lParams);

        lParams.height = (int) (width * 0.6);
        lParams.width = (int) (width * 0.6);

        mOaddCircle.setLayoutParams(lParams);

        RelativeLayout.LayoutParams lParamsSuccess = (RelativeLayout.LayoutParams) mOaddSuccess.getLayoutParams();

        mOaddSuccess.setLayoutParams(lParamsSuccess);

        lParamsSuccess.height = (int) (width * 0.6);
        lParamsSuccess.width = (int) (width * 0.6);
        mOaddSuccess.setLayoutParams(lParamsSuccess);

        mOaddCircle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Disabled so a second tap cannot start a parallel update; every failure path
                // below, and connectFail, enables it again.
                mOaddCircle.setEnabled(false);

                tv1.setText("状态:正在检查更新");

                boolean connect = HttpUtils.isConnect();
                if (connect) {
                    // Downloads the image and reports whether the file now exists; without it
                    // there is nothing to program, so the chain stops here.
                    boolean flag = initBin();
                    if (flag) {
                        tv1.setText("状态:正在连接蓝牙oad");
                        // With a saved address the device's version is read first through the
                        // Bluetooth service, and that path ends in the scan; without one the scan
                        // starts directly and fwVer stays null.
                        if (MySharePreferenceHelper.getDeviceAddress() != null && !MySharePreferenceHelper.getDeviceAddress().equals("")) {
                            getDeviceVersion();
                        } else {
                            sdkconnectBlue();
                        }

                    } else {
                        tv1.setText("状态:下载文件失败,请重试");
                        mOaddCircle.setEnabled(true);
                    }

                } else {
                    Toast.makeText(Activity_Download.this,
                            getString(R.string.current_network_unavailable)
                            , Toast.LENGTH_SHORT).show();
                    tv1.setText("状态:下载文件失败,请检查网络是否可用!");
                    mOaddCircle.setEnabled(true);
                }

            }

        });

    }

    /**
     * Reads the device version by first making sure the adapter is on, then connecting through the
     * Bluetooth service; the reply arrives later in onEventMainThread.
     */
    private void getDeviceVersion() {

        //第一步：请求是否打开蓝牙
        requestBluetoothOpen();
    }

    void showRetryButton(boolean b) {
        if (b) {
            retryBtn.setVisibility(View.VISIBLE);
        } else {
            retryBtn.setVisibility(View.GONE);
        }
    }

    Activity getActivity() {
        return this;
    }

    /**
     * Created lazily on first use; a Handler built with no looper argument is tied to the calling
     * thread's looper.
     */
    Handler getDefaultHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    void initView() {
        setTitle("固件升级");
        tv1 = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_download_size);
        tv2 = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_network_unconnected);
        tv3 = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_del_navi_data_notification);
        mOaddCircle = (OaddCircleView) this
                .findViewById(com.baidu.navisdk.R.string.nsdk_string_od_sdcard_error);
        mOaddSuccess = (ImageView) this
                .findViewById(com.baidu.navisdk.R.string.nsdk_string_od_sdcard_storage_deficiency);
        mImageBack = (RelativeLayout) this.findViewById(R.id.top_left_id);
        mTitleText = (TextView) this.findViewById(R.id.top_center_id);
        mSaveText = (TextView) this.findViewById(R.id.top_right_id);

        mTitleText.setText("空中升级");
        mSaveText.setText("");

        tv1.setText("状态:未连接");
        tv2.setText("");
        tv3.setText("");

        retryBtn = (Button) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_nav_how_to_get_offline_detail);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                start();
            }
        });
        // Unlike the hardware back key, this button blocks exit only while progress is strictly
        // between 0 and 100.
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (oadProgress > 0 && oadProgress < 100) {
                    showConnectDeviceFaile();
                } else {
                    finish();
                }
            }
        });
        showRetryButton(false);
    }

    /**
     * Consumes the first back press; while oadProgress is above zero it keeps the activity open
     * and shows the warning instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            if (oadProgress > 0) {
                showConnectDeviceFaile();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The dialog has only an OK button that dismisses it, so the activity stays open and
     * programming continues.
     */
    private void showConnectDeviceFaile() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.hideTile();
        dialog.setTitle("提示");
        dialog.setMessage("正在进行空中升级,不能退出!");
        dialog.setSubmitButtonText("确定");
        dialog.setSubmitButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.hideCancelButton();
        dialog.show();
    }

    /**
     * Programming is stopped before unbinding so the service is not left sending blocks to a
     * device with no screen to report to.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (oadService != null) {
            oadService.stopProgramming();
        }
        // unbindService throws IllegalArgumentException when the service was never bound, which
        // happens when no update-mode device was found, so the error is swallowed.
        try {
            unbindService(connection);
        } catch (Exception e) {
        }

        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        mBus.unregister(this, GetDeviceVersionResult.class);
    }

    /**
     * Needs oadService to be bound; it is called from onServiceConnected and from the retry
     * button.
     */
    void start() {
        tv1.setText("正在准备升级信息...");
        tv2.setText("请耐心等待");
        tv3.setText("");
        showRetryButton(false);
        // The scan-stop callback normally fills in the address; this fixed value is used only when
        // none was stored.
        if (Global.getInstance().deviceAddress == null) {
            Global.getInstance().deviceAddress = "01:01:01:01:01:01";
        }

        oadService.scanAndConnectDevice(Global.getInstance().deviceAddress,
                onConnectResultListener);
    }

    /**
     * Receives the outcome of scanAndConnectDevice: the device answered normally, answered in
     * update mode, was not found, or failed to connect.
     */
    OADService.OnConnectResultListener onConnectResultListener = new OADService.OnConnectResultListener() {

        // Skips the update when FW_VERSION equals fwVer, the version read earlier over the version
        // command; otherwise it asks the user before programming.
        @Override
        public void onTargetDeviceConnected(String fwVersion) {
            successVersion = fwVersion;
            if (FW_VERSION.equals(fwVer)) {
                mOaddCircle.setVisibility(View.GONE);
                mOaddSuccess.setVisibility(View.VISIBLE);
                MySharePreferenceHelper.setDeviceVersion(successVersion);
                tv1.setText("当前的固件版本为" + FW_VERSION);
                tv2.setText("已是最新版本");
                tv3.setText("");
                showRetryButton(false);
            } else {
                tv1.setText("正在配置设备...");
                tv2.setText("请耐心等待");
                showRetryButton(false);

                new AlertDialog.Builder(getActivity()).setMessage(
                        "固件最新版本" + FW_VERSION + "\n您确定要升级固件吗？").setNegativeButton(
                        "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                tv1.setText("当前的固件版本为"
                                        + (fwVer == null ? "未知" : fwVer));
                                tv2.setText("已取消固件升级");
                                tv3.setText("");
                                showRetryButton(true);
                            }
                        }).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                showRetryButton(false);
                                // loadFile must succeed before programming starts, because it is
                                // what passes the parsed header to the service.
                                if (loadFile()) {
                                    oadService.startProgramming(oadListener);
                                } else {
                                    showRetryButton(true);
                                }
                            }
                        }).create().show();
            }
        }

        @Override
        public void onOADDeviceConnected() {
            if (loadFile()) {
                oadService.startProgramming(oadListener);
            } else {
                showRetryButton(true);
            }

        }

        @Override
        public void onDeviceNotFound() {
            tv1.setText("无法连接设备");
            tv2.setText("请重试");
            tv3.setText("");
            showRetryButton(true);
        }

        @Override
        public void onConnectFail() {
            tv1.setText("无法连接设备");
            tv2.setText("请重试");
            tv3.setText("");
            showRetryButton(true);
        }
    };
    /**
     * Programming events from the service; those that touch views are posted with runOnUiThread,
     * and onProgress first works out the percentage from the service's block counters.
     */
    OADService.OnOADEventListener oadListener = new OADService.OnOADEventListener() {

        @Override
        public void onComplete() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mOaddCircle.setVisibility(View.GONE);
                    mOaddSuccess.setVisibility(View.VISIBLE);
                    MySharePreferenceHelper.setDeviceVersion(FW_VERSION);
                    fwVer = FW_VERSION;
                    oadProgress = 0;
                    tv1.setText("当前的固件版本为" + FW_VERSION);
                    tv2.setText("已是最新版本");
                    tv3.setText("");
                    showRetryButton(false);

                }
            });
        }

        @Override
        public void onStart() {

            mOaddCircle.setVisibility(View.VISIBLE);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    oadProgress = 0;
                    tv1.setText("正在升级固件，请勿退出");
                    tv2.setText("请耐心等待");
                    tv3.setText("已完成" + oadProgress + "%...!");
                    showRetryButton(false);

                }
            });
        }

        @Override
        public void onProgress() {
            // Integer division truncates; for example 37 of 120 blocks gives 3700 / 120 = 30.
            oadProgress = (oadService.getProgInfo().iBlocks * 100)
                    / oadService.getProgInfo().nBlocks;
            // Posted before the text update, so the text shows the value after MyProgressRunable
            // has added one, for example 30 becomes 31 on both the circle and the text.
            runOnUiThread(new MyProgressRunable());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv1.setText("正在升级固件，请勿退出");
                    tv2.setText("请耐心等待");
                    tv3.setText("已完成" + oadProgress + "%...");
                    showRetryButton(false);
                }
            });
        }

        @Override
        public void onCancelled() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    oadProgress = 0;
                    tv1.setText("固件升级失败");
                    tv2.setText("请重试");
                    tv3.setText("");
                    showRetryButton(true);

                }
            });
        }
    };

    /**
     * Moves the circle one step ahead of the computed percentage and pins it to 100 once the value
     * reaches 99; oadProgress itself is incremented only below 99.
     */
    class MyProgressRunable implements Runnable {

        @Override
        public void run() {
            Log.e("dev_lgo", "oadProgress==" + oadProgress);
            if (oadProgress < 100) {
                if (oadProgress >= 99) {
                    mOaddCircle.setProgress(100);
                } else {
                    oadProgress++;
                    mOaddCircle.setProgress(oadProgress);
                }

            }
        }

    }

    /**
     * Reads the image file into the header's buffer, then parses the version, length, image type
     * and uid from the first 12 bytes, and returns false only when the file cannot be opened or
     * read.
     */
    boolean loadFile() {
        byte[] mFileBuffer = mFileImgHdr.mFileBuffer;
        try {
            FileUtils fileUtil = new FileUtils();
            File fin = new File(fileUtil.getSDPATH() + FileUtils.tempPath
                    + FW_FILE);
            InputStream stream = new FileInputStream(fin);
            Log.e("LOG_DEV_BIN---fin--" + fin.toString(),
                    "stream===" + stream.toString());
            // A single read call fills up to the buffer's length; the header parsing below uses
            // bytes 4 to 11 of whatever it holds.
            stream.read(mFileBuffer, 0, mFileBuffer.length);
            stream.close();
            Log.e("LOG_DEV_BIN", "byte size" + mFileBuffer.length);
        } catch (IOException e) {
            return false;
        }

        // Get OAD Image Header
        mFileImgHdr.ver = Conversion.buildUint16(mFileBuffer[5],
                mFileBuffer[4]) & 0xFFFF;
        // ver comes from bytes 4 and 5 and len from bytes 6 and 7, with the higher-index byte
        // passed first; the 0xFFFF mask keeps each value in 0 to 65535.
        mFileImgHdr.len = Conversion.buildUint16(mFileBuffer[7],
                mFileBuffer[6]) & 0xFFFF;
        // The lowest bit of ver picks the image slot: for example ver 0x0003 gives 'B' and ver
        // 0x0002 gives 'A'.
        mFileImgHdr.imgType = ((mFileImgHdr.ver & 0x0001) == 0x0001) ? 'B'
                : 'A';
        System.arraycopy(mFileBuffer, 8, mFileImgHdr.uid, 0, 4);
        if (oadService != null) {
            oadService.setImgHdr(mFileImgHdr);
        }
        return true;
    }

    /**
     * Starts the download, waits one second, then reports success only if the image file exists at
     * the temporary path.
     */
    private boolean initBin() {
        HttpDownloader.downLoadMobiBin();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        boolean flag = false;
        FileUtils fileUtil = new FileUtils();
        File fin = new File(fileUtil.getSDPATH() + FileUtils.tempPath
                + FW_FILE);
        // The check is for the file's existence only, so a file left from an earlier download also
        // counts as success.
        if (!fin.exists()) {
            Toast.makeText(Activity_Download.this, "下载文件失败,请重试！",
                    Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    private void downFileToMobi() {
        Handler handler = new Handler(this.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                HttpDownloader.downLoadMobiBin();
            }
        }, 0);

    }

    /************************************************************************************
     * 广告扫描，1、是否搜索到ARC_BOOT.如果搜索到，就停止扫描，连接ARC_BOOT
     * *****************************************************************************/
    void initBLEScan() {

        // Called from onResume so the scan listener is in place before sdkconnectBlue starts a
        // scan.
        BLEScan.getInstance().init(this,
                new BLEScan.OnEventListener() {
                    @Override
                    public void onDeviceFound(BluetoothDevice device, int rssi,
                            boolean newDevice) {
                        if (oadList == null)
                            oadList = new ArrayList<BluetoothDevice>();
                        // Only devices with a signal stronger than -70 dBm that the scanner
                        // reports as new are collected, so each device is added once.
                        if (rssi > -70) {
                            if (newDevice) {
                                oadList.add(device);
                                // The scan is stopped as soon as a matching device is in the list,
                                // which triggers onScanStop below.
                                String isOadd = matchDeviceMac();
                                if (isOadd != null && !isOadd.equals("")) {
                                    // 找到空中升级设备，停止搜索
                                    BLEScan.getInstance().scanDevice(false);
                                }
                            }
                        }

                    }

                    @Override
                    public void onScanStop() {
                        // Runs again on the final list when the scan stops, whether it was stopped
                        // early or timed out; only a match leads to binding the update service.
                        String oaddStr = matchDeviceMac();
                        if (null != oaddStr && !oaddStr.equals("")) {
                            Global.getInstance().deviceAddress = oaddStr;
                            Intent intent = new Intent(
                                    Activity_Download.this,
                                    OADDMobiService.class);
                            // BIND_AUTO_CREATE creates the service if needed; the connection
                            // callback then runs start() with the address stored just above.
                            bindService(intent, connection, BIND_AUTO_CREATE);
                        } else {
                            Toast.makeText(Activity_Download.this, "没有搜索到蓝牙",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onScan(BluetoothDevice device, int rssi,
                            byte[] scanRecord) {
                    }
                });
        /*****************************************/
        BLEScan.getInstance().setDeviceListFilter(
                new BLEScan.BLEScanDeviceListFilter() {

                    @Override
                    public boolean filter(BluetoothDevice device, int rssi) {

                        // 只过滤掉没有名字或地址的设备
                        if (device.getName() == null || device.getAddress() == null) {
                            // Returning false here is what keeps a device out of the results; any
                            // device with both a name and an address passes.
                            return false;
                        } else {
                            return true;
                        }

                    }
                });

    }

    /**
     * Returns the address of the first device in scan order whose address equals the saved address
     * or whose trimmed name equals ARC_BOOT, or an empty string when there is none or the list is
     * empty.
     */
    private String matchDeviceMac() {
        String returnAddress = "";
        if (oadList != null && oadList.size() > 0) {
            String hisAddress = MySharePreferenceHelper.getDeviceAddress();
            for (int i = 0; i < oadList.size(); i++) {
                BluetoothDevice tempBlueToothDevice = oadList.get(i);
                String macAddress = tempBlueToothDevice.getAddress();
                String macName = tempBlueToothDevice.getName();
                // The saved address and the update-mode name are checked on each device in turn,
                // so an earlier device with the update-mode name wins over a later saved-address
                // match.
                if (macAddress.equals(hisAddress)) {
                    return macAddress;
                } 
                if (macName != null && macName.toString().trim().equals(ARC_BOOT)) {
                    return macAddress;
                } 
            }
        }

        return returnAddress;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the scan listener and filter are installed again each time the
        // screen comes back.
        initBLEScan();

    }
    
    
    /*****************************************************************************************
     * 获取设备版本代码
     ******************************************************************************************/

    // 请求打开蓝牙
    private void requestBluetoothOpen() {

        // The adapter is cached in a static field on BluetoothService; when it is missing, it is
        // fetched from the system BluetoothManager and stored there for later use.
        if (BluetoothService.mBluetoothAdapter != null) {
            boolean isEnable = BluetoothService.mBluetoothAdapter.isEnabled();

            if (!isEnable) {
                // enable() returns before the adapter is on, so the connection attempt is delayed
                // by 2.5 seconds to give it time to turn on.
                BluetoothService.mBluetoothAdapter.enable();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        connectBlueTooth();
                    }
                }, 2500);

            } else {
                connectBlueTooth();
            }
        } else {

            BluetoothManager mBluetoothManager = (BluetoothManager) this
                    .getSystemService(Context.BLUETOOTH_SERVICE);

            BluetoothService.mBluetoothAdapter = mBluetoothManager.getAdapter();
            boolean isEnable = BluetoothService.mBluetoothAdapter.isEnabled();

            if (!isEnable) {
                BluetoothService.mBluetoothAdapter.enable();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        connectBlueTooth();
                    }
                }, 2500);
            } else {
                connectBlueTooth();
            }

        }

    }

    // 通过服务连接设备
    private void connectBlueTooth() {
        // Asks the connection service to connect to the saved address, tagged with the download
        // title, then starts the 6-second connection watchdog.
        String address= MySharePreferenceHelper.getDeviceAddress();
        /**********服务连接**************/
        BluetoothService.invokeServiceForConnectDevice(this,
                address ,StringUtils.STRING_DOWNLOAD);
        errorConnect(6000, StringUtils.STRING_DOWNLOAD);
        Log.e("连接LANYA", "等待发送");

    }

    // 使用超时机制判断连接是否成功
    private void errorConnect(int nowTime, final String title) {
        // After the delay, a missing report (connectGet still 0) causes a retry up to twice, then
        // a failure; for example, with no report ever, attempts go out at 0, 6 and 12 seconds and
        // connectFail runs at about 18 seconds.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                if (connectGet == 0) {

                    if (connectAgginNum < 2) {

                        connectAgginNum++;
                        sendConnectAgain(title);

                    } else {

                        connectFail();
                        connectAgginNum = 0;
                        stateIsSend = 1;

                    }

                } else {
                    // A report arrived, so all connection counters are reset for the next attempt.
                    stateIsSend = 0;
                    connectGet = 0;
                    connectAgginNum = 0;
                }
            }
        }, nowTime);
    }

    // 连接失败重新发送指令
    private void sendConnectAgain(String title) {
        // If the service already reports a connection, no new attempt is made; instead a 10-second
        // timer fails the update unless the receiver clears waitSendTimeOut first.
        DeviceConnectState state = BluetoothService.getConnectState();
        // 如果连接上
        if (state == DeviceConnectState.STATE_CONNECTED) {
            // 连接上状态监控，1、再发消息失败，2、断连接。3、掉连接
            waitSendTimeOut = true;
            Handler handler = new Handler(getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (waitSendTimeOut)
                        connectFail();
                }
            }, 10000);
            Log.e("连接成功的,不用再发了", "等待发送");
        } else {
            String address= MySharePreferenceHelper.getDeviceAddress();
            // Not connected yet, so the connection is requested again and another 6-second
            // watchdog is scheduled.
            BluetoothService.invokeServiceForConnectDevice(Activity_Download.this,
                    address ,title);
            errorConnect(6000, title);
        }

    }

    /******************获取设备版本指令0X26*********************/
    private void send0X26() {
        // Sends the version command through the Bluetooth service, then schedules a 1-second check
        // for the reply.
        CommandGetDeviceVersion commandVersion = new CommandGetDeviceVersion();
        BluetoothService.invokeBroadcast(this, commandVersion);
        errorExecute(1000);
    }

    // 超时未收到版本结果时重发指令，多次失败则判定连接失败
    private void errorExecute(int nowTime) {
        // Each check resends while syncState1 is below 2, so with no reply the command goes out at
        // 0, 1 and 2 seconds and connectFail runs at about 3 seconds; a reply sets stateGet1, and
        // the next check resets both counters.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                if (stateGet1 == 0) {
                    if (syncState1 < 2) {
                        // The counter is raised after the resend call, but the resend only
                        // schedules its own check one second later, so that check sees the raised
                        // value.
                        sendSyncAgain();
                        syncState1++;
                    } else {
                        connectFail();
                        syncState1 = 0;
                        stateGet1 = 0;
                        conSuccessNum = 0;
                    }
                } else {
                    syncState1 = 0;
                    stateGet1 = 0;
                }
            }
        }, nowTime);
    }

    private void sendSyncAgain() {
        // Once connection retries are exhausted (stateIsSend is 1), no more commands are sent, so
        // the check chain ends.
        if (stateIsSend == 0) {
            send0X26();
        }
    }

    /****************************连接上发消息失败超时机制****************************/
    private boolean waitSendTimeOut = false;

    /**
     * EventBus calls this on the main thread with the device's version reply; the connection
     * service is released before the scan for the update-mode device begins.
     */
    public void onEventMainThread(GetDeviceVersionResult event) {
        stateGet1 = 1;
        conSuccessNum = 0;
        //设备版本
        fwVer = event.getTime();
        // Released so the normal Bluetooth link does not stay open while the device is reached
        // again in update mode.
        StringUtils.disposeBlueService();
        sdkconnectBlue();

    }
    
    /**
     * Starts a BLE scan whose results go to the listener installed by initBLEScan; a match there
     * binds the update service.
     */
    private void sdkconnectBlue(){
        //搜索oad设备
        BLEScan.getInstance().scanDevice(true,true,10000,0,null);
        tv1.setText("状态:正在连接蓝牙oad");
    }
    
    /**
     * Reports a failed connection and re-enables the circle so the user can tap again, releasing
     * the Bluetooth service each time.
     */
    private void connectFail() {
        mFailted++;
        tv1.setText("状态:连接oad失败,请重试!");
        mOaddCircle.setEnabled(true);
        StringUtils.disposeBlueService();
        // The first failure leaves the adapter on; the second and later ones turn it off.
        if (mFailted > 1) {
            if (null != BluetoothService.mBluetoothAdapter) {
                BluetoothService.mBluetoothAdapter.disable();
            }
        }
    }

    /***************************** 接受广播的方法 ***********************/
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String acion = intent.getAction();
            if ("mobi.action.download".equals(acion)) {
                // Any report on this action counts as a response, which stops the connection
                // watchdog from retrying.
                connectGet = 1;
                String isNull = intent.getStringExtra("getString");
                // 判断是从下载那里
                if (isNull != null && isNull.equals(StringUtils.STRING_DOWNLOAD)) {
                        // A report tagged with the download title counts as a failed connection
                        // and ends the attempt.
                        connectFail();

                } else {
                    // 发送消息超时机制的第一步，连接上后
                    waitSendTimeOut = false;
                    // The version command is sent 800 ms after the report rather than at once, and
                    // waitSendTimeOut is cleared so the 10-second failure timer does nothing.
                    Handler handler = new Handler(getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Log.e("广播蓝牙连接成功！！！！！",
                                    "广播蓝牙连接成功！！！！！");
                            send0X26();
                        }
                    }, 800);

                }
            }

        }
    }


}
