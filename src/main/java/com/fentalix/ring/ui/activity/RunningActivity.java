/*
 * Runs an outdoor run screen. It binds LocationService for position fixes, adds the gap between
 * each fix and the previous one to the displayed distance, and stores every fix as a RunLocation
 * under the current mPathId, while mHandler ticks each second to update elapsed time and pace.
 * When a device address is cached, starting and finishing first go through the wrist device:
 * BluetoothService connects, CommandGetRealTimeData is broadcast, and the GetRealTimeDataResult
 * posted on EventBus either opens the run with a baseline sample or closes it with deltas against
 * that baseline. Timeouts fall back to starting or finishing without device data. Finishing saves
 * a RunRecord and opens RunPathActivity with mPathId.
 */
package com.fentalix.ring.ui.activity;

import android.bluetooth.BluetoothAdapter;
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
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.zenmeto.yijianhui.activity.R;
import com.fentalix.ring.db.dao.RunPointDao;
import com.fentalix.ring.db.dao.RunRecordDao;
import com.fentalix.ring.db.dao.UserInfoDao;
import com.fentalix.ring.db.model.RealtimeData;
import com.fentalix.ring.db.model.RunLocation;
import com.fentalix.ring.db.model.RunRecord;
import com.fentalix.ring.db.model.UserInfo;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.logic.command.CommandGetRealTimeData;
import com.fentalix.ring.logic.device.DeviceConnectState;
import com.fentalix.ring.logic.result.GetRealTimeDataResult;
import com.fentalix.ring.service.BluetoothService;
import com.fentalix.ring.service.LocationService;
import com.fentalix.ring.utils.CustomAlertDialog;
import com.fentalix.ring.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.UUID;

/**
 * 户外运动(户外跑)
 */
public class RunningActivity extends BaseActivity implements View.OnClickListener,LocationService.ILocationChangedListener{

    /**
     * Request code for the system enable-Bluetooth prompt; onActivityResult matches it to resume
     * the device flow.
     */
    private static final int REQUEST_ENABLE_BT = 101;
    
    /**
     * Message codes for mHandler: UPDATE_RUN_TIME re-posts itself every second, and UPDATE_UI
     * carries a RealtimeData in msg.obj.
     */
    private static final int UPDATE_RUN_TIME = 1;
    private static final int UPDATE_UI = 2;

    private TextView mTxtRunDistance;//距离
    ImageView mTxtRunningBack;
    private TextView mTxtRunningDuration;//时间
    private TextView mTxtRunningStep;//配速

    private LocationService mService;
    private EventBus mBus = EventBus.getDefault();

    /**
     * Created by the first device result or by setRunningStartTime; saveRunningInfo creates one
     * itself if both were skipped.
     */
    private RunRecord mRecord = null;
    /**
     * Baseline sample: UPDATE_UI subtracts its distance, steps and calories from a later sample,
     * so that message is only sent while this is non-null.
     */
    private RealtimeData mFirstData;//第一条实时数据
    
    private ImageView mImgComplete;//完成
    private LinearLayout mLayoutAction;//操作按钮区
    private ImageView mImgStartRun;//开始
    private ImageView mImgPauseOrGoOn;//暂停/继续
    
    private BluetoothAdapter mBluetoothAdapter;
    private UserInfo mUserInfo; 
    
    private int mUserId;

    /**
     * Static so other classes can read it; set true just before the real-time command is broadcast
     * and cleared when a result event arrives.
     */
    public static boolean isRunningSend = false;
    private MyReceiver mReceiver;

    /**
     * Key that ties stored RunLocation points, the RunRecord and RunPathActivity together;
     * controlViews replaces it with a new UUID whenever the service reports the run has not
     * started.
     */
    private String mPathId;
    /**
     * Seconds counted by UPDATE_RUN_TIME ticks; tickCount starts at 1 and is passed with it to
     * StringUtils.formatTime2Min.
     */
    private long timeCount = 0;
	int tickCount = 1;
	/**
	 * Latest accumulated distance, kept as a number so the per-second tick can divide by it for
	 * pace.
	 */
	private double runnintDis;
    /**
     * Previous fix; while both lastLatitude and longY are 0 no fix has arrived, so the first fix
     * adds no distance.
     */
    double lastLatitude = 0;
    double longY = 0;
    /**
     * Static handle to the live instance; onDestroy clears it only if it still points at this one.
     */
    public static RunningActivity runningActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        runningActivity = this;
        setContentView(R.layout.activity_running);

        //每次进入记录用户当前编号
        mUserId = MySharePreferenceHelper.getUserId();
        
        //绑定跑步服务：获取百度当前位置信息
        Intent service  = new Intent(RunningActivity.this, LocationService.class);
        // mService stays null until onServiceConnected runs, and the click handlers use it
        // directly.
        bindService(service, mConnection, BIND_AUTO_CREATE);

        // Only GetRealTimeDataResult events are delivered, to onEvent.
        mBus.register(this, GetRealTimeDataResult.class);
        
        mReceiver = new MyReceiver();
        // The broadcast on this action reaches MyReceiver when the device connection comes up.
        IntentFilter filter = new IntentFilter("mobi.action.discover_running");
		registerReceiver(mReceiver, filter);
    }

    @Override
    void bindUIViews() {
        mTxtRunDistance = (TextView) findViewById(R.id.txt_run_distance_value); //距离
        mTxtRunningBack = (ImageView) findViewById(R.id.txt_running_back);
        mTxtRunningDuration = (TextView) findViewById(R.id.txt_run_time_value); //时间
        mTxtRunningStep = (TextView) findViewById(R.id.txt_run_step_value); //配速
        mImgComplete = (ImageView) findViewById(R.id.img_complte_run);
        mLayoutAction = (LinearLayout) findViewById(R.id.layout_run);
        mImgStartRun = (ImageView) findViewById(R.id.img_start_run);
        mImgPauseOrGoOn = (ImageView) findViewById(R.id.img_pause_run);
    }

    @Override
    void registerUIAction() {
        mTxtRunningBack.setOnClickListener(this);
        mImgComplete.setOnClickListener(this);
        mImgPauseOrGoOn.setOnClickListener(this);
        mImgStartRun.setOnClickListener(this);
        
        int userId = MySharePreferenceHelper.getUserId();
        mUserInfo = (UserInfo) UserInfoDao.getInstance().getById(userId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_running_back://返回
                finish();

                break;
            case R.id.img_start_run:
                //开始--跑步开始
            	 if(MySharePreferenceHelper.checkDeviceAddress() == true){//先判断手表是否存在
            		 // Set before the device round trip so the dialog text and every timeout
            		 // fallback choose the start path.
            		 modelStateSend = 1;
            		 btnRefurbishInfo();
            	 }else{
            		 writeBeginInfo();
            	 }
                break;
            case R.id.img_pause_run:
                //暂停
                if (mService.isRunning()) {
                	mService.stopLocate();
                	mHandler.removeMessages(UPDATE_RUN_TIME);
                } else {
                	// Removing pending ticks first keeps exactly one tick chain; two chains would
                	// add two seconds per second.
                	mHandler.removeMessages(UPDATE_RUN_TIME);
                	mHandler.sendEmptyMessage(UPDATE_RUN_TIME);
                    mService.startLocate();
                }
                controlViews();
                break;
            case R.id.img_complte_run:
                //完成
            	if (mService.isRunning()) {
                	mService.stopLocate();
                }
                mHandler.removeMessages(UPDATE_RUN_TIME);
                // Marks the device round trip as a finish, so later fallbacks call writeComplte.
                modelStateSend = 2;
            	 if(MySharePreferenceHelper.checkDeviceAddress() == true){//先判断手表是否存在
            		 btnRefurbishInfo();
            	 }else{
            		 writeComplte();
            	 }

                break;

        }
    }

    /**
     * 发送完成的界面变化
     */
    private void writeComplte() {
    	// Both writeComplte and writeBeginInfo post a 10 ms delayed task to the main looper, so
    	// anything already queued, such as UPDATE_UI, runs first.
    	Handler hanHandler = new Handler(getMainLooper());
        hanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.removeMessages(UPDATE_UI);
                // Saving must happen before finish, because saveRunningInfo reads the duration,
                // distance and pace text views.
                saveRunningInfo();
                RunPathActivity.invokeActity(RunningActivity.this, mPathId);//运动的轨迹
                finish();

                controlViews();
            }
        }, 10);
	}
    /**
     * 发送开始的界面变化
     */
	private void writeBeginInfo() {
		Handler hanHandler = new Handler(getMainLooper());
        hanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                mImgComplete.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_get_return);
                // Stamps the record's start time, creating the record if no device result made
                // one.
                setRunningStartTime();

                mHandler.removeMessages(UPDATE_RUN_TIME);
                mService.startLocate();
                // Starts the one-second tick chain that drives the duration and pace views.
                mHandler.sendEmptyMessage(UPDATE_RUN_TIME);

                mLayoutAction.setVisibility(View.VISIBLE);
                mImgStartRun.setVisibility(View.INVISIBLE);
                mImgPauseOrGoOn.setImageResource(R.drawable.exercise_stop);

            }
        }, 10);
	}
    private void controlViews() {

        // When the service reports the run has not started, only the start button shows and a
        // fresh path id is drawn; otherwise the action bar shows, with an icon matching whether
        // locating is running.
        boolean isStartRunned = mService.isStartRun();
        if (!isStartRunned) {
            mLayoutAction.setVisibility(View.VISIBLE);
            mImgStartRun.setVisibility(View.INVISIBLE);
            boolean isRunning = mService.isRunning();
            if (isRunning) {
                mImgPauseOrGoOn.setImageResource(R.drawable.exercise_stop);
            } else {
                mImgPauseOrGoOn.setImageResource(R.drawable.exercise_run_selector);
            }
        } else {
            mLayoutAction.setVisibility(View.INVISIBLE);
            mImgStartRun.setVisibility(View.VISIBLE);

            mPathId = UUID.randomUUID().toString();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {//接收百度定位的位置

        // Despite its name, altitude holds the latitude.
        float altitude = (float) location.getLatitude();//纬度
        float longitude = (float) location.getLongitude();//经度

        if (lastLatitude != 0 || longY != 0) {//已有上一个定位点
        	// The running total is read back from the distance text view, so the displayed,
        	// rounded value is the accumulator.
        	double tempN = StringUtils.coverDouble2(Double.parseDouble(mTxtRunDistance.getText().toString()));
        	double tempM = StringUtils.gps2m(lastLatitude,longY,altitude,longitude);
        	// Steps above 0.02 from gps2m are skipped, yet the previous fix still moves to this
        	// point below. For example, a total of 1.25 plus a step of 0.01 shows 1.26, while a
        	// step of 0.03 leaves 1.25.
        	if(tempM>0.02){       
        	}else{
        		runnintDis = tempM+tempN;
        	mTxtRunDistance.setText(""+StringUtils.coverDouble2(tempM+tempN));
        	Log.e("tempN ====== "+tempN ,"tempM ========"+ tempM);
        	}
        }

        Log.e("lntX ====== "+lastLatitude ,"longY ========"+longY);
        Log.e("altitude ====== "+altitude ,"longitude ========"+longitude);
        long currentTime = System.currentTimeMillis();
        // The constructor takes longitude before latitude.
        RunLocation point = new RunLocation(mPathId, currentTime, longitude, altitude);
        point.setUserId(mUserId);

        RunPointDao dao = RunPointDao.getInstance();
        dao.saveOrUpdate(point);

        lastLatitude = altitude;
        longY = longitude;
    }

    /**
     * Three cases: no record yet starts the run with a baseline, a start whose baseline is still
     * missing only records it, and any other result closes the run.
     */
    public void onEvent(GetRealTimeDataResult event) {//手环返回的实时数据
    	
    	isRunningSend = false;
    	// Tells the errorExecute timeout that a result arrived, so it does not fall back.
    	stateGet = 1;
        if (mRecord == null) {//还没有运动记录
            mRecord = new RunRecord();
            mRecord.setStartTime(System.currentTimeMillis());//运动开始时间
            mRecord.setPathId(mPathId);
            mFirstData = event.getRealtimeData();//记下开始时的数据
            writeBeginInfo();//则开始运动
        } else if (mFirstData == null && modelStateSend == 1) {//开始时迟到的数据
            mFirstData = event.getRealtimeData();//记下开始时的数据
        } else {//已有运动记录
        	RealtimeData data = event.getRealtimeData();
            Message msg = Message.obtain();
            msg.what = UPDATE_UI;
            msg.obj = data;
            // Without a baseline no deltas can be formed, so only the finish runs.
            if (mFirstData != null) {
                mHandler.sendMessage(msg);//更新运动记录数据
            }
            // UPDATE_UI was sent immediately and this finish is delayed 10 ms, so the device
            // deltas are applied before saveRunningInfo runs.
            writeComplte();//结束运动
        }
        StringUtils.disposeBlueService();
        closeMdialog();
    }

    private void setRunningStartTime() {
        if (mRecord == null) {
            mRecord = new RunRecord();
            mRecord.setStartTime(System.currentTimeMillis());
        } else {
            mRecord.setStartTime(System.currentTimeMillis());
        }
    }

    /**
     * End time is the duration text parsed with StringUtils.STRING_mm_ss. The new-record branch
     * stores calories as 0 and pace default "0/0", while the existing-record branch keeps any
     * steps and calories set by UPDATE_UI. Both take distance from the text view, and
     * Double.parseDouble throws if that text is not numeric.
     */
    private void saveRunningInfo() {//保存运动表的数据(数据库存储)
        if (mRecord == null) {//如果运动对象为空，则新建运动对象
            mRecord = new RunRecord();
            try {
            	//运动结束的值--运动时间保存
                mRecord.setEndTime(StringUtils.stringToLong(mTxtRunningDuration.getText().toString(), StringUtils.STRING_mm_ss));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            
            mRecord.setDistance(Double.parseDouble(mTxtRunDistance.getText().toString()));
            mRecord.setCalory(0);
            mRecord.setPathId(mPathId);
            mRecord.setPeiSu((mTxtRunningStep.getText() == null ? "0/0" : mTxtRunningStep.getText().toString()));
            Log.e("连接不成功的保存","距离====="+mTxtRunDistance.getText().toString());
            RunRecordDao dao = RunRecordDao.getInstance();
            dao.saveOrUpdate(mRecord);//保存或更新数据
        } else {//否则更新已有的运动对象
        	try {
                mRecord.setEndTime(StringUtils.stringToLong(mTxtRunningDuration.getText().toString(), StringUtils.STRING_mm_ss));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        	Log.e("连接成功的保存","距离====="+mTxtRunDistance.getText().toString());
            mRecord.setDistance(Double.parseDouble(mTxtRunDistance.getText().toString()));
            mRecord.setPathId(mPathId);
            mRecord.setPeiSu((mTxtRunningStep.getText() == null ? "0" : mTxtRunningStep.getText().toString()));
            
            RunRecordDao dao = RunRecordDao.getInstance();
            dao.saveOrUpdate(mRecord);//保存数据
        }
    }
    /**
     * Loading dialog shared by the device flow; created lazily in showRoundProcessDialog and
     * dropped by closeMdialog.
     */
    public CustomAlertDialog mDialog = null;
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mBus.unregister(this);
        if (runningActivity == this) {
            runningActivity = null;
        }
        mHandler.removeMessages(UPDATE_RUN_TIME);
        mHandler.removeMessages(UPDATE_UI);
        // The service is only stopped when it is still locating.
        if (mService != null && mService.isRunning()) {
            mService.stopLocate();
            mService.stopSelf();
        }
        unbindService(mConnection);
        if(mReceiver!=null)
        unregisterReceiver(mReceiver);
    }

    /**
     * connectGet is set by MyReceiver and read by the errorConnect timeout; countConect limits
     * that timeout to one retry.
     */
    int connectGet = 0; //是否收到连接广播
    int countConect = 0;//连次数
    /**
     * 1 means the device round trip is for starting, 2 for finishing, and 0 before any button was
     * pressed.
     */
    private int modelStateSend = 0;
    private void btnRefurbishInfo() {
    	//获取缓存的mac地址
		Log.e("address==="+MySharePreferenceHelper.getDeviceAddress(), "222");
		 // isSupportBluetooth also assigns mBluetoothAdapter, which requestBluetoothOpen needs, so
		 // it must run first.
		 if (!isSupportBluetooth()) {
			 requestBluetoothOpen();
	        } else{
	        	showRoundProcessDialog(RunningActivity.this, R.layout.loading_process_dialog_anim);
	        	Handler hander = new Handler(RunningActivity.this.getMainLooper());
			 	// initBtnRef runs 100 ms after the dialog is shown.
			 	hander.postDelayed(new Runnable() {
					@Override
					public void run() {
						initBtnRef();
					}
				}, 100);
	        }
		
	}
    private void initBtnRef() {
    	DeviceConnectState state = BluetoothService.getConnectState();
		Log.e("开始连接蓝牙！！！！！","开始连接蓝牙！！！！！");
		if (state == DeviceConnectState.STATE_CONNECTED) {
			// Re-enables sending, which a previous timeout may have blocked.
			zhiLingStateIsSend = 0;
			initDiaLogInfo();
			//获取实时数据
			Log.e("刷新按钮里发送指令!!!","刷新按钮里发送指令!!!");
			sendMessageGetInfo();
			
		} else {
			initDiaLogInfo();
			String address = MySharePreferenceHelper.getDeviceAddress();//缓存的mac地址
			BluetoothService.invokeServiceForConnectDevice(RunningActivity.this, address, StringUtils.STRING_RUNNING);
			// If no connect broadcast arrives within 6000 ms, errorConnect retries or falls back.
			errorConnect(6000);//运行时最长连手环的时间
		}
	}
    private void initDiaLogInfo() {
    	if(mDialog!=null){
			if(modelStateSend == 1){
				mDialog.initData("即将进入跑步模式,请稍后...", 16);
			}else if(modelStateSend == 2){
				mDialog.initData("正在保存跑步数据,请稍后...", 16);
			}else{
				mDialog.initData("正在处理...", 16);
			}
		}
	}	
    
	/**
	 * With no connection at all: the first timeout retries through btnRefurbishInfo and sets
	 * countConect to 1, and the second timeout resets it and starts or finishes without device
	 * data, roughly two 6000 ms windows later.
	 */
	private void errorConnect(int nowTime) {
		Handler han = new Handler(RunningActivity.this.getMainLooper());
		han.postDelayed(new Runnable() {//超时未连上则重试一次，仍失败则直接继续
					@Override
					public void run() {
						if (connectGet == 0) {
							if (countConect < 1) {
								
								btnRefurbishInfo();
								countConect++;
							} else {
								closeMdialog();
								countConect = 0;
								if(modelStateSend == 1){
									writeBeginInfo();
								}else if(modelStateSend == 2){
									writeComplte();
								}
							}
							// Blocks sendMessageGetInfo from sending a command after a timeout,
							// until initBtnRef resets it.
							zhiLingStateIsSend = 1;
						} else {
							// The connect broadcast arrived; the flag is reset for the next
							// attempt.
							connectGet = 0;
						}
					}
				}, nowTime);
	}
  //发送指令
    int zhiLingStateIsSend = 0;
	private void sendMessageGetInfo() {
		DeviceConnectState state = BluetoothService.getConnectState();//获取蓝牙连接状态
		// A command is only broadcast while connected; otherwise sending is blocked.
		if(!state.equals(DeviceConnectState.STATE_CONNECTED)){
			zhiLingStateIsSend = 1;//未连接则不发送指令
		}
		if(zhiLingStateIsSend == 0){
			isRunningSend = true;
			BluetoothService.invokeBroadcast(RunningActivity.this,new CommandGetRealTimeData());
			// If no result event arrives within 800 ms, errorExecute continues without device
			// data.
			errorExecute(800);
		}
	}
	  int stateGet = 0;
	  /**
	   * mDialog is only dropped when it is showing, so a hidden dialog is reused by
	   * showRoundProcessDialog.
	   */
	  private void closeMdialog() {
		if(mDialog!=null){
			if(mDialog.isShowing()){
				mDialog.dismiss();
				mDialog = null;
			}
		}
	}
	  
	private void errorExecute(int nowTime) {
		Handler han = new Handler(RunningActivity.this.getMainLooper());
		han.postDelayed(new Runnable() {
					@Override
					public void run() {
						// stateGet 0 means onEvent has not run since the command; otherwise the
						// flag is reset for next time.
						if (stateGet == 0) {
							closeMdialog();
							
							if(modelStateSend == 1){
								writeBeginInfo();
							}else if(modelStateSend == 2){
								writeComplte();
							}
						} else {
							stateGet = 0;
						}
					}
				}, nowTime);
	}	
    
    private void requestBluetoothOpen() {
        // Set only by isSupportBluetooth; with no adapter on the device nothing can be requested.
        if (mBluetoothAdapter == null) {
            return;
        }
        boolean isEnable = mBluetoothAdapter.isEnabled();
        if (!isEnable) {
            Intent it = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(it,REQUEST_ENABLE_BT);
        }
    }
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        if(requestCode == REQUEST_ENABLE_BT){
            if(resultCode == RESULT_OK){
            	// Bluetooth is now on, so the start or finish flow is retried with the same
            	// modelStateSend.
            	btnRefurbishInfo();
            }else {
                Toast.makeText(RunningActivity.this,"请您打开蓝牙！",Toast.LENGTH_SHORT).show();
            }
        }
        
    }
    private boolean isSupportBluetooth() {
        BluetoothManager bluetoothService = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothService.getAdapter();
        // False both when there is no adapter and when it is switched off; either case goes to
        // requestBluetoothOpen.
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }
    
    public void showRoundProcessDialog(Context mContext, int layout) {
    	DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
    		@Override
    		public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event) {
    			// Returning true consumes Home and Search presses, so they cannot dismiss the
    			// dialog.
    			return keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH;// 拦截HOME和SEARCH按钮
    		}
    	};
    	if(mDialog==null){
    		mDialog = new CustomAlertDialog(mContext);
    	}
    	  mDialog.setOnKeyListener(keyListener);
    	  mDialog.setCanceledOnTouchOutside(false);//防止点击外部消失
    	  mDialog.show();
    	  // The layout is set after show, and the initial text is then replaced by initDiaLogInfo
    	  // in initBtnRef.
    	  mDialog.setContentView(layout);
    	  mDialog.initData(StringUtils.getString(R.string.connecting_state_sb), 16);
	 }
    class MyReceiver extends BroadcastReceiver{
	    @Override
		public void onReceive(Context context, Intent intent) {
			String acion = intent.getAction();
			if("mobi.action.discover_running".equals(acion)){
				// Marks the connection as received for errorConnect and clears the retry count.
				connectGet = 1;
				countConect = 0;
				intent.getStringExtra("getString");
				// Re-runs the flow now that the device is connected, so initBtnRef takes the
				// command-sending branch.
				btnRefurbishInfo();
			}
	    }
	}
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name,IBinder service) {
            LocationService.MyBinder binder = (LocationService.MyBinder) service;
            mService = binder.getService();
            // Location fixes now reach onReceiveLocation.
            mService.setOnLocationChangedListener(RunningActivity.this);

            // The buttons can only reflect the run state once the service is available.
            controlViews();
        }
    };

    /**
     * Created without a looper, so it binds to the thread that builds the activity, the main
     * thread.
     */
    Handler mHandler = new Handler() {//更新计时和运动记录的数据
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_RUN_TIME) {
                timeCount++;
                
                logger.info("time count is {}", timeCount);
                int timer = (int) timeCount;
                String timeText =(String) mTxtRunningDuration.getText();
                String nowTimeText = StringUtils.formatTime2Min(timer,tickCount);
                
                logger.info("time text is {}", nowTimeText);
                
                mTxtRunningDuration.setText(nowTimeText);
                Log.e("time+"+timer+"::"+timer/60.0, "runnintDis+"+runnintDis);
                DecimalFormat df = new DecimalFormat("######0.00");
              // Pace is minutes per unit of distance; for example 300 s over 1.5 gives 300 / 60 /
              // 1.5 = 3.33. Zero distance gives infinity, which the next check turns into 0.
              double d1 =  timer/60.0/runnintDis;
              if(d1>120){//配速过大时（如距离为0）显示为0
            	  d1 = 0;
              }
              String num = df.format(d1);
                mTxtRunningStep.setText( ""+num);
                
                mHandler.sendEmptyMessageDelayed(UPDATE_RUN_TIME, 1000);//每秒更新一次时间
                tickCount++;
            } else if (msg.what == UPDATE_UI) {
                RealtimeData data = (RealtimeData) msg.obj;
                // Distance, steps and calories are deltas against mFirstData, the baseline taken
                // when the run started.
                int distance = data.getDistance() - mFirstData.getDistance();
                int step = data.getStep();
                int dStep = step - mFirstData.getStep();

                mRecord.setDuration((int) timeCount);
                mRecord.setDistance(distance);
                mRecord.setStep(dStep);
                mRecord.setEndTime(System.currentTimeMillis());
                Log.e("开始的卡路里===="+(mFirstData.getCaloric()),"结束的卡路里====="+data.getCaloric());
                mRecord.setCalory(data.getCaloric() - mFirstData.getCaloric());
            }
        }
    };
}
