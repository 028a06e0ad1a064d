/*
 * Runs over-the-air firmware programming for a bracelet over BLE, from reaching the device in
 * programming mode through streaming the image block by block. When not yet on the
 * programming-mode device, startProgramming sends a CtrlParamOAD task, then scanAndConnectDevice
 * scans, connects and lets notifyUpdate and matchGattServices pick the characteristics; once that
 * succeeds startProgramming calls itself again. The second call writes the image identity, starts
 * a timer and an OadTask thread that calls programBlock in bursts. Each block write sets mBusy,
 * and notifyUpdate clears it on data or write acknowledgements, which is what waitIdle polls.
 * Progress, pacing and the volatile flags are shared between the caller, the handler, the timer
 * thread and the OadTask thread.
 */
package com.ixlador.braceletsdk.ble.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.util.Log;

import com.ixlador.braceletsdk.ble.params.CtrlParamOAD;
import com.ixlador.braceletsdk.ble.params.GetParamFirmwareVer;
import com.ixlador.braceletsdk.ble.utils.Conversion;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Builds on BLEService for the handler, task scheduler, GATT connection and connect/disconnect
 * calls used throughout.
 */
public class OADService extends BLEService {

    /**
     * Created in onCreate and cleared in onUnbind; notifyUpdate forwards connection and discovery
     * events to it, mostly through handler posts.
     */
    private OADService.OnEventListener eventListener = null;

    /**
     * Assigned only when connected to the normal device and the serial characteristic is found; in
     * programming mode it keeps its earlier value.
     */
    private BluetoothGattCharacteristic mCharSerial = null;	// Serial service
    /**
     * Identify and block characteristics are taken by position from the programming service, which
     * must expose exactly two characteristics: identify first, block second.
     */
    private BluetoothGattCharacteristic mCharIdentify = null;
    private BluetoothGattCharacteristic mCharBlock = null;
    private Timer 		mTimer = null;
    private TimerTask	mTimerTask = null;
    /**
     * Read and written by the OadTask thread (block counters), the timer thread (elapsed time) and
     * whoever calls getProgInfo, with no locking.
     */
    private ProgInfo	mProgInfo = new ProgInfo();
    private ImgHdr		mFileImgHdr = null;
    /**
     * Both flags are volatile because stopProgramming and programBlock write them from different
     * threads than the OadTask loop that reads them.
     */
    private volatile boolean		mProgramming = false;
    private volatile boolean		mStopRequested = false;
    OnOADEventListener oadListener = null;
    private final static String TAG = "OADService";


    /**
     * One block is four flash words, so nBlocks = len / 4 and len counts 4-byte words; e.g. len
     * 2048 gives 512 blocks, which is 8192 bytes of mFileBuffer.
     */
    private static final int HAL_FLASH_WORD_SIZE 		= 4;
    private static final int OAD_BLOCK_SIZE  			= 16;

    /**
     * A block packet is a 2-byte little-endian block index followed by 16 data bytes;
     * ProgInfo.mOadBuffer is sized to match.
     */
    private static final int OAD_BUFFER_SIZE 			= 2 + OAD_BLOCK_SIZE;
    private static final int OAD_IMG_HDR_SIZE 			= 8;
    /**
     * Each ImgHdr allocates this full 256 KiB buffer whatever the image length.
     */
    private static final int FILE_BUFFER_SIZE           = 256*1024;	// Maximum size, not actual

    /**
     * Millisecond budgets for waitIdle: 300 ms is 60 polls of 5 ms and 500 ms is 100 polls.
     */
    private static final int GATT_WRITE_TIMEOUT 			= 3 * 100;
    private static final int GATT_PROGRAMING_WRITE_TIMEOUT 	= 5 * 100;

    /**
     * Timer period in ms; ProgTimerTask adds this to iTimeElapsed on every tick.
     */
    private static final long TIMER_INTERVAL 			= 1000;
    /**
     * Adaptive pacing: each block timeout adds 10 ms to the pause between bursts, stopping at 160
     * ms after six increases, and takes one block off the burst size, stopping at 7 after seven
     * decreases.
     */
    private static final int SEND_INTERVAL_INIT 		= 100;
    private static final int SEND_INTERVAL_MAX 			= 160;
    private static final int SEND_INTERVAL_INC 			= 10;
    private static final int BLOCKS_PER_CONNECTION_INIT = 14;
    private static final int BLOCKS_PER_CONNECTION_MIN 	= 7;
    private static final int BLOCKS_PER_CONNECTION_DEC 	= 1;
    /**
     * Static, so the current pacing is shared by every instance of the class; startProgramming
     * resets both before each run.
     */
    private static int SEND_INTERVAL;
    private static int BLOCKS_PER_CONNECTION;
    /**
     * Chosen in onScanStop before connecting; tells matchGattServices whether to look for the
     * programming service or the serial service.
     */
    boolean connectedToOADDevice;
    /**
     * Address that scanAndConnectDevice and onScanStop treat as the bracelet in programming mode.
     */
    public static final String OAD_DEVICE_ADDRESS = "01:01:01:01:01:01";
    /**
     * Scan length in ms passed to BLEScan.scanDevice.
     */
    static final int SCAN_PERIOD = 3000;
    OnConnectResultListener onConnectResultListener;
    /**
     * Scan results, reset at the start of each scan and read in onScanStop.
     */
    boolean scanDeviceFound;
    boolean scanOADDeviceFound;

    /**
     * Progress of one programming run: bytes and blocks sent, total blocks, elapsed ms, and the
     * packet buffer reused for every block.
     */
    public static class ProgInfo
    {
        public int 	iBytes = 0;
        public int  iBlocks = 0;
        public int	nBlocks = 0;
        public int  iTimeElapsed = 0;
        public byte [] mOadBuffer = new byte[2 + 16];

        /**
         * Clears counters and recomputes the block total from the header; with a null header
         * nBlocks is 0, so programBlock ends at once.
         */
        void reset(ImgHdr fileImgHdr)
        {
            iBytes = 0;
            iBlocks = 0;
            iTimeElapsed = 0;
            if(fileImgHdr != null) {
                nBlocks = fileImgHdr.len / (OAD_BLOCK_SIZE / HAL_FLASH_WORD_SIZE);
            }else{
                nBlocks = 0;
            }
        }
    };

    /**
     * Image description supplied by the caller through setImgHdr; ver and len are sent as 16-bit
     * little-endian values and uid as four raw bytes in the identify write.
     */
    public static class ImgHdr {
        public int  		ver;
        public int  		len;
        public byte [] 	uid = new byte[4];
        public Character 	imgType;
        public byte [] 		mFileBuffer = new byte[FILE_BUFFER_SIZE];
        public String 		verCode;
    }

    /**
     * Dispatches on the action string; every connection or discovery outcome first cancels the
     * pending disconnectTask watchdog.
     */
    @Override
    protected void notifyUpdate(final String action, final BluetoothGattCharacteristic characteristic)
    {
        getDebugHelper().log(TAG, "NotifyUpdate: " + action);
        // 操作完成事件的通用处理，清除重试定时器
        if (action.endsWith("com.ilmen.bluetooth.ACTION_GATT_SERVICES_DISCOVERED") ||
                action.endsWith("com.ilmen.bluetooth.ACTION_GATT_SERVICES_DISCOVERED_FAIL") ||
                action.endsWith("com.ilmen.bluetooth.ACTION_GATT_CONNECTED") ||
                action.endsWith("com.ilmen.bluetooth.ACTION_GATT_CONNECT_FAIL") ||
                action.endsWith("com.ilmen.bluetooth.ACTION_GATT_DISCONNECTED")) {
            getHandler().removeCallbacks(disconnectTask);
        }
        // On a service match, waits one second before switching the scheduler's notify
        // characteristic and clearing queued tasks, and only then reports discovery success.
        if ("com.ilmen.bluetooth.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            boolean bTemp = matchGattServices(getSupportedGattServices());
            Log.d(TAG, "matchGattServices: "+ bTemp);
            if (bTemp) {
                // 连接成功且服务匹配完毕，此后再切换到透传
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 把当前监听的值切换回普通的串口上
                        //这里应该移除所有任务，因为有可能会先收到Executed....
                        getTaskScheduler().setNotifyCharacteristic(mCharSerial);
                        getTaskScheduler().removeAllTasks();
                        // 连接串口成功，才算全部成功
                        if (eventListener!=null) {
                            eventListener.onServiceDiscovered(true);
                        }

                    }
                }, 1000);


            } else {
                // The failure report is posted rather than called, so it runs on the handler like
                // the success path.
                getHandler().post(new Runnable(){
                    @Override
                    public void run() {
                        if (eventListener!=null) {
                            eventListener.onServiceDiscovered(false);
                        }
                    }
                });

            }

        } else if ("com.ilmen.bluetooth.ACTION_GATT_SERVICES_DISCOVERED_FAIL".equals(action)) {
            if (eventListener!=null) {
                eventListener.onServiceDiscovered(false);
            }
            // Clearing the notify characteristic stops the scheduler listening on a characteristic
            // from the failed discovery.
            getTaskScheduler().setNotifyCharacteristic(null);

        } else if ("com.ilmen.bluetooth.ACTION_GATT_CONNECTED".equals(action)) {
            // A connected event without a GATT object is turned into a connect failure by calling
            // this method again with that action.
            if(mBluetoothGatt == null) {
                notifyUpdate("com.ilmen.bluetooth.ACTION_GATT_CONNECT_FAIL", null);
                getDebugHelper().log(TAG, "mBluetoothGatt NULL !!! ");
                return;
            }
            // discoverServices is started inside the log argument, so removing or moving this log
            // line would stop service discovery.
            getDebugHelper().log(TAG, "Attempting to start service discovery:" +mBluetoothGatt.discoverServices());
            // 连接成功后启动服务发现，发现服务的超时时间由连接超时定义
            getHandler().postDelayed(disconnectTask, 6000);
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    if (eventListener!=null) {
                        eventListener.onConnected();
                    }
                }
            });
        } else if ("com.ilmen.bluetooth.ACTION_GATT_CONNECT_FAIL".equals(action)) {
            // The nested post delivers onConnectFailed two handler turns later, after anything
            // queued before this failure.
            disconnect();
            // Must handle connecting event firstly
            getHandler().post(new Runnable() {

                @Override
                public void run() {

                    getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            if (eventListener!=null) {
                                eventListener.onConnectFailed();
                            }

                        }

                    });
                }
            });

        } else if ("com.ilmen.bluetooth.ACTION_GATT_DISCONNECTED".equals(action)) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (eventListener!=null) {
                        eventListener.onDisconnected();
                    }

                }
            });


        } else if ("com.ilmen.bluetooth.ACTION_DATA_AVAILABLE".equals(action)) {
            // Clearing mBusy releases waitIdle, which programBlock is blocked in after each block
            // write.
            mBusy = false;
        } else if ("com.ilmen.bluetooth.ACTION_WRITE_DESOK".equals(action)) {
            mBusy = false;
        }
    }

    /**
     * Connection watchdog armed by connectDevice (8 s) and after service discovery starts (6 s): a
     * connected link is dropped, a still-connecting one is reported as a connect failure, any
     * other state is ignored.
     */
    private Runnable disconnectTask = new Runnable(){

        @Override
        public void run() {
            String state = printConnectionState(false);
            if (isConnected()) {
                getDebugHelper().log(TAG, "事件(" + state + ")：断开连接 ");
                disconnect();
            } else if (isConnecting()) {
                getDebugHelper().log(TAG, "事件(" + state + ")：连接超时");
                notifyUpdate("com.ilmen.bluetooth.ACTION_GATT_CONNECT_FAIL", null);
            } else {
                getDebugHelper().log(TAG, "事件(" + state + ")：不作处理");
            }
        }
    };


    /**
     * Returns true when a connection is already up or in progress, or when connect accepts the
     * address; returns false for a missing adapter, an empty address, or disabled Bluetooth.
     */
    boolean connectDevice(final String addr)
    {
        boolean bCmd = false;
        initialize();
        if(mBluetoothAdapter == null) {

        } else {
            // Ensures Bluetooth is enabled on the device.  If Bluetooth is not
            // currently enabled,
            if (!mBluetoothAdapter.isEnabled() || !mBluetoothAdapter.isEnabled()) {
                // 尝试开启蓝牙
                if (!mBluetoothAdapter.isEnabled()) {
                    // Asks the user to enable Bluetooth, then polls every 2 s; retryCounter is
                    // decremented before each check, so there are ten checks over about 20 s, and
                    // a successful check reconnects 1.5 s later.
                    Intent intent= new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    getDebugHelper().log(TAG, "请求开启蓝牙");
                    getHandler().postDelayed(new Runnable() {
                        int retryCounter = 10;
                        @Override
                        public void run() {
                            retryCounter--;
                            getDebugHelper().log(TAG, "等待开启蓝牙(" + retryCounter + ")");
                            if (mBluetoothAdapter.isEnabled() || mBluetoothAdapter.isEnabled()) {
                                getHandler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        // This retry's result is not reported back; the original
                                        // call has already returned false.
                                        connectDevice(addr);

                                    }
                                }, 1500);

                            } else {
                                if (retryCounter > 0) {
                                    getHandler().postDelayed(this, 2000);
                                } else {
                                    getDebugHelper().log(TAG, "等待开启蓝牙(超时)");
                                }
                            }
                        }
                    }, 2000);
                }

            } else {
                getDebugHelper().log(TAG, printConnectionState());

                if (isConnected()) {
                    getDebugHelper().log(TAG, "蓝牙已连接，取消本次连接请求"/*connect request IGNORED!!!*/);
                    bCmd = true;
                } else if (isConnecting()) {
                    getDebugHelper().log(TAG, "蓝牙正在连接中，取消本次连接请求"/*connect request IGNORED!!!*/);
                    bCmd = true;
                } else {
                    // 地址为空时不执行连接
                    if (addr== null || addr==null || addr.length()<=0){
                        ;
                    } else {
                        getDebugHelper().log(TAG, "连接默认设备: " + addr);
                        // 如果连接地址与前次连接的地址相同：
                        if (getAddress() != null) {
                            getAddress().equals(addr);
                        }

                        // Re-arms the watchdog so a connect that never completes becomes a connect
                        // failure after 8 s.
                        getHandler().removeCallbacks(disconnectTask);
                        getHandler().postDelayed(disconnectTask, 8000);
                        bCmd = connect(addr);

                    }
                }
            }
        }

        return bCmd;
    }

    /**
     * Returns true only when the service for the current mode is found: in programming mode the
     * programming service with exactly two characteristics, otherwise the serial service holding
     * the serial characteristic, which then gets notifications enabled.
     */
    private boolean matchGattServices(List<BluetoothGattService> gattServices) {
        if (gattServices == null) {
            return  false;
        }
        for (final BluetoothGattService gattService: gattServices) {
            if (connectedToOADDevice){
                if (gattService.getUuid().toString().equalsIgnoreCase(BLEGattAttributes.OAD_SERVICE.toString())) {
                    List<BluetoothGattCharacteristic> list = gattService.getCharacteristics();
                    getDebugHelper().log(TAG, "Service found: " + gattService.getUuid().toString() + ", Characteristics size is: " + list.size());
                    if (list.size() == 2) {
                        mCharIdentify = list.get(0);
                        mCharBlock = list.get(1);
                        // Block writes use write-without-response; completion is tracked through
                        // mBusy and waitIdle instead.
                        mCharBlock.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                        // If mBusy is already false this returns after a single 5 ms sleep.
                        waitIdle(GATT_WRITE_TIMEOUT);
                        return true;
                    }
                }
            } else {
                if (gattService.getUuid().toString().equalsIgnoreCase(BLEGattAttributes.SERIEL_SERVICE.toString())) {
                    List<BluetoothGattCharacteristic> list = gattService.getCharacteristics();
                    for (BluetoothGattCharacteristic character : list) {
                        if (character.getUuid().toString().equalsIgnoreCase(BLEGattAttributes.SERIEL_CHAR.toString())){
                            getDebugHelper().log(TAG, "Service found: " + gattService.getUuid().toString());
                            if (character != null){
                                setCharacteristicNotification(character, true);
                                mCharSerial = character;
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Dropping the listener means connection events after unbinding are no longer forwarded to
        // the result callbacks.
        eventListener = null;
        return super.onUnbind(intent);
    }

    public void setImgHdr(ImgHdr img){
        mFileImgHdr = img;
    }

    public ImgHdr getImgHdr(){
        return mFileImgHdr;
    }

    public ProgInfo getProgInfo(){
        return mProgInfo;
    }

    public boolean isProgramming(){
        return mProgramming;
    }

    /**
     * Two-phase entry: off the programming-mode device it sends CtrlParamOAD and, on success,
     * scans for the programming-mode address; reaching it re-enters this method with the same
     * listener. Finding the normal device or any failure reports onCancelled.
     */
    public void startProgramming(final OnOADEventListener listener){
        oadListener = listener;
        if (!connectedToOADDevice) {
            getTaskScheduler().addTask(new BLETask(new CtrlParamOAD(), new BLETask.OnTaskEventListener() {
                @Override
                public void onSuccess(BLEParam param) {
                    // The address passed is the programming-mode one, so onScanStop can only
                    // connect to that device or report not found.
                    scanAndConnectDevice(OAD_DEVICE_ADDRESS, new OnConnectResultListener() {
                        @Override
                        public void onDeviceNotFound() {
                            if(oadListener != null) {
                                oadListener.onCancelled();
                            }
                        }

                        @Override
                        public void onTargetDeviceConnected(String fwVersion) {
                            if(oadListener != null) {
                                oadListener.onCancelled();
                            }
                        }

                        @Override
                        public void onOADDeviceConnected() {
                            startProgramming(listener);
                        }

                        @Override
                        public void onConnectFail() {
                            if(oadListener != null) {
                                oadListener.onCancelled();
                            }
                        }
                    });
                }

                @Override
                public void onError() {
                    if(oadListener != null) {
                        oadListener.onCancelled();
                    }
                }
            }, 5, 500));
        } else {
            // reset send parameters
            SEND_INTERVAL = SEND_INTERVAL_INIT;
            BLOCKS_PER_CONNECTION = BLOCKS_PER_CONNECTION_INIT;
            if(mFileImgHdr == null) {
                if(oadListener != null){
                    oadListener.onCancelled();
                }
                return;
            }
            mStopRequested = false;
            mProgramming = true;
            // Identify payload: bytes 0–1 version and 2–3 length, both little-endian, 4–7 uid;
            // bytes 8–11 stay zero.
            byte [] mImgIdentify = new byte[ 2 + 2 + 4 + 4 ];

            mImgIdentify[0] = Conversion.loUint16(mFileImgHdr.ver);
            mImgIdentify[1] = Conversion.hiUint16(mFileImgHdr.ver);
            mImgIdentify[2] = Conversion.loUint16(mFileImgHdr.len);
            mImgIdentify[3] = Conversion.hiUint16(mFileImgHdr.len);
            System.arraycopy(mFileImgHdr.uid, 0, mImgIdentify, 4, 4);

            mCharIdentify.setValue(mImgIdentify);
            wirteCharacteristic(mCharIdentify);

            // The timer must be replaced before OadTask is constructed, because OadTask copies
            // mTimer into its own field when created and cancels that one on exit.
            mProgInfo.reset(mFileImgHdr);
            if(mTimer != null){
                mTimer.cancel();
            }
            mTimer = new Timer();
            mTimerTask = new ProgTimerTask();
            // With zero delay the first tick runs immediately, so iTimeElapsed reads 1000 almost
            // at once.
            mTimer.scheduleAtFixedRate(mTimerTask, 0, TIMER_INTERVAL);
            new Thread(new OadTask()).start();
            if(oadListener != null){
                oadListener.onStart();
            }
        }
    }

    /**
     * Stops the timer and clears the programming flags, which the OadTask loop observes and exits
     * on; reports onComplete when every block was sent (including when nBlocks is 0) and
     * onCancelled otherwise.
     */
    public void stopProgramming(){
        if(mTimer != null){
            mTimer.cancel();
            mTimer.purge();
            if(mTimerTask != null){
                mTimerTask.cancel();
            }
            mTimerTask = null;
        }

        mStopRequested = true;
        mProgramming = false;
        if (mProgInfo.iBlocks == mProgInfo.nBlocks) {
            if(oadListener != null){
                oadListener.onComplete();
            }
        } else {
            if(oadListener != null){
                oadListener.onCancelled();
            }
        }
    }

    /**
     * Set by programBlock before each block write and cleared by notifyUpdate when an
     * acknowledgement arrives.
     */
    volatile boolean mBusy = false;
    final int WAIT_SLEEP_TSLICE = 5;

    /**
     * 空转等待，谨慎使用。
     * 等待BLE回传消息。
     * GATT接口可以向BLE请求数据和返回回调信息。但是OAD的写操作没有立即返回，而且需要同步，所以需要单独写一个等待。
     */
    public boolean waitIdle(int timeout)
    {
        // Polls in 5 ms slices until mBusy clears or the slices run out; e.g. 500 ms gives n =
        // 100, and a write never acknowledged returns false after about 100 sleeps. A timeout
        // under 5 gives n = 0 and returns false even when idle.
        int n = timeout/WAIT_SLEEP_TSLICE;
        do {
            try {
                Thread.sleep(WAIT_SLEEP_TSLICE);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while(mBusy && --n > 0);
        return n > 0;
    }

    /**
     * Programming loop on its own thread: pause SEND_INTERVAL, send a burst of up to
     * BLOCKS_PER_CONNECTION blocks, repeat until mProgramming is cleared.
     */
    private class OadTask implements Runnable{

        private final Timer timer = mTimer;

        @Override
        public void run() {
            while (mProgramming) {
                try {
                    Thread.sleep(SEND_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int i = 0;
                // The error counter is local to one burst, and a timed-out block does not advance
                // i, so six timeouts within one burst cancel the run.
                int programingErrorCounter = 0;
                // The non-short-circuit & evaluates isConnected on every pass.
                while (i < BLOCKS_PER_CONNECTION & mProgramming & isConnected()) {
                    if (!isConnected()) {
                        mProgramming = false;
                    } else {
                        programBlock();
                    }

                    if (mProgramming) {
                        i++;
                    } else if (mStopRequested) {
                        break;
                    } else {

                        // mProgramming false with every block sent means programBlock finished the
                        // image, so the run completes and the outer loop ends.
                        if (oadListener != null && mProgInfo.iBlocks == mProgInfo.nBlocks) {
                            // 完成
                            oadListener.onComplete();
                        } else if (isConnected()) {
                            // 未完成，状态正常，重试
                            getDebugHelper().log(TAG, "传输超时" + programingErrorCounter);
                            if (SEND_INTERVAL < SEND_INTERVAL_MAX) {
                                SEND_INTERVAL += SEND_INTERVAL_INC;
                            }
                            if (BLOCKS_PER_CONNECTION > BLOCKS_PER_CONNECTION_MIN) {
                                BLOCKS_PER_CONNECTION -= BLOCKS_PER_CONNECTION_DEC;
                            }
                            try {
                                // Backs off longer the later in the burst the timeout happened;
                                // e.g. the first timeout at i = 3 raises the pause to 110 ms and
                                // sleeps 110 × 10 = 1100 ms.
                                Thread.sleep(SEND_INTERVAL * 7 + SEND_INTERVAL * i);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // On the sixth timeout mProgramming stays false, so both loops end
                            // after onCancelled.
                            if (++programingErrorCounter == 6) {
                                if (oadListener != null && mProgInfo.iBlocks < mProgInfo.nBlocks) {
                                    oadListener.onCancelled();
                                }
                            } else {
                                // Re-enabling mProgramming makes the burst retry the same block,
                                // since programBlock did not advance the counters on timeout.
                                mProgramming = true;
                            }
                        } else {
                            // 状态不正常，放弃任务
                            if (oadListener != null) {
                                oadListener.onCancelled();
                            }
                        }
                    }
                }

                // A burst that stopped because the link dropped, while still programming, is
                // reported as cancelled.
                if (mProgramming && !isConnected()) {
                    mProgramming = false;
                    if (oadListener != null) {
                        oadListener.onCancelled();
                    }
                }
                // Progress is reported only when a burst ends on a multiple of five blocks; with
                // 14-block bursts that happens at 70, 140 and so on.
                if(mProgramming && mProgInfo.iBlocks % 5 == 0) {
                    if(oadListener != null){
                        oadListener.onProgress();
                    }
                }
            }
            // Cancels the timer captured at construction, so a newer run's timer is left alone.
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Runs on the Timer's thread and only advances the elapsed-time counter by one timer period.
     */
    private class ProgTimerTask extends TimerTask {
        @Override
        public void run() {

            mProgInfo.iTimeElapsed += TIMER_INTERVAL;
        }
    }


    /**
     * Scans for SCAN_PERIOD and connects to the target address if seen, else to the
     * programming-mode address if seen, else reports not found. An existing connection is dropped
     * first and the request retried after 3 s; a null address or a scan already running is ignored
     * without any callback.
     */
    public void scanAndConnectDevice(final String addr, final OnConnectResultListener onConnectResultListener) {
        // 如果当前的设备已经连接，则先断开已有的连接
        if (isConnected() || isConnecting()){
            disconnect();
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 重启动任务
                    scanAndConnectDevice(addr, onConnectResultListener);
                }
            }, 3000);
            return;
        }
        if (addr == null || BLEScan.getInstance().isScanning()) {
            return;
        }
        // Stored so onScanStop and the eventListener callbacks can report the outcome; each result
        // path clears it after calling it.
        this.onConnectResultListener = onConnectResultListener;
        scanDeviceFound = false;
        scanOADDeviceFound = false;

        BLEScan.getInstance().init(OADService.this, new BLEScan.OnEventListener() {
            @Override
            public void onScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            }

            @Override
            public void onDeviceFound(BluetoothDevice device, int rssi, boolean newDevice) {

                // Only first sightings are considered; the target counts only when it is not the
                // programming-mode address itself.
                if (newDevice) {
                    if(device.getAddress().equals(OAD_DEVICE_ADDRESS)) {
                        scanOADDeviceFound = true;
                    }
                    if(addr != null && !addr.equals(OAD_DEVICE_ADDRESS)) {
                        if (addr.equals(device.getAddress())) {
                            scanDeviceFound = true;
                        }
                    }
                }
            }

            @Override
            public void onScanStop() {
                BLEScan.getInstance().deinit();
                if(scanDeviceFound){
                    // connectedToOADDevice must be set before connecting because matchGattServices
                    // reads it during service discovery.
                    connectedToOADDevice = false;
                    connectDevice(addr);
                } else if(scanOADDeviceFound) {
                    connectedToOADDevice = true;
                    connectDevice(OAD_DEVICE_ADDRESS);
                }else {
                    if(OADService.this.onConnectResultListener != null) {
                        OADService.this.onConnectResultListener.onDeviceNotFound();
                        OADService.this.onConnectResultListener = null;
                    }
                }
            }
        });

        // Accepts every device, so matching relies only on the address checks in onDeviceFound.
        BLEScan.getInstance().setDeviceListFilter(new BLEScan.BLEScanDeviceListFilter() {
            @Override
            public boolean filter(BluetoothDevice device, int rssi) {
                return true;
            }
        });

        BLEScan.getInstance().scanDevice(true, true, SCAN_PERIOD, 0, null);

    }


    /**
     * Callbacks arrive on different threads: onStart on the caller of startProgramming, the rest
     * from the OadTask thread, the handler, or the caller of stopProgramming.
     */
    public interface OnOADEventListener {
        void onStart();
        void onProgress();
        void onComplete();
        void onCancelled();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Translates connection events into OnConnectResultListener results: a connect failure or
        // failed discovery becomes onConnectFail, and a successful discovery becomes
        // onOADDeviceConnected in programming mode or a firmware-version query otherwise.
        eventListener = new OnEventListener() {
            @Override
            public void onConnected() {

            }

            @Override
            public void onConnectFailed() {
                if(OADService.this.onConnectResultListener != null) {
                    OADService.this.onConnectResultListener.onConnectFail();
                    OADService.this.onConnectResultListener = null;
                }
            }

            @Override
            public void onDisconnected() {

            }

            @Override
            public void onServiceDiscovered(boolean bDiscovered) {

                if(bDiscovered){
                    if(connectedToOADDevice) {
                        if(OADService.this.onConnectResultListener != null) {
                            OADService.this.onConnectResultListener.onOADDeviceConnected();
                            OADService.this.onConnectResultListener = null;
                        }
                    } else {
                        getTaskScheduler().addTask(new BLETask(new GetParamFirmwareVer(), new BLETask.OnTaskEventListener() {
                            @Override
                            public void onSuccess(BLEParam param) {
                                // The firmware version string from the reply is what
                                // onTargetDeviceConnected reports.
                                GetParamFirmwareVer retParam = (GetParamFirmwareVer) param;
                                if(OADService.this.onConnectResultListener != null) {
                                    OADService.this.onConnectResultListener.onTargetDeviceConnected(retParam.res_ver);
                                    OADService.this.onConnectResultListener = null;
                                }
                            }

                            @Override
                            public void onError() {
                                if(OADService.this.onConnectResultListener != null) {
                                    OADService.this.onConnectResultListener.onConnectFail();
                                    OADService.this.onConnectResultListener = null;
                                }
                            }
                        }));
                    }
                } else {
                    if(OADService.this.onConnectResultListener != null) {
                        OADService.this.onConnectResultListener.onConnectFail();
                        OADService.this.onConnectResultListener = null;
                    }
                }
            }
        };

    }

    @Override
    public void disconnect()
    {
        super.disconnect();
    }

    /**
     * Internal sink for connection events raised by notifyUpdate; only the instance built in
     * onCreate is used.
     */
    interface OnEventListener {

        void onConnected();

        void onConnectFailed();

        void onDisconnected();

        void onServiceDiscovered(boolean bDiscovered);

    }

    /**
     * One outcome of scanAndConnectDevice, delivered once per request because each path clears the
     * stored listener.
     */
    public interface OnConnectResultListener {
        void onDeviceNotFound();
        void onTargetDeviceConnected(String fwVersion);
        void onOADDeviceConnected();
        void onConnectFail();
    }

    /**
     * Sends the next block and waits for its acknowledgement; e.g. iBlocks 3, iBytes 48 sends [3,
     * 0, bytes 48–63]. On timeout it clears mProgramming without advancing, so a retry resends the
     * same block; when every block is sent it clears mProgramming to signal completion.
     */
    private void programBlock()
    {
        if(mProgramming) {
            if (mProgInfo.iBlocks < mProgInfo.nBlocks) {
                // Keeps the flag set while blocks remain; only a timeout or the end of the image
                // clears it below.
                mProgramming = true;
                mProgInfo.mOadBuffer[0] = Conversion.loUint16(mProgInfo.iBlocks);
                mProgInfo.mOadBuffer[1] = Conversion.hiUint16(mProgInfo.iBlocks);
                System.arraycopy(mFileImgHdr.mFileBuffer, mProgInfo.iBytes, mProgInfo.mOadBuffer, 2, OAD_BLOCK_SIZE);
                if (mProgInfo.iBlocks % 50 == 0) {
                    getDebugHelper().log(TAG, "blocks: " + mProgInfo.iBlocks);
                }
                // 这里应该同步，与回调一起用一个锁，看情况吧
                mBusy = true;
                mCharBlock.setValue(mProgInfo.mOadBuffer);
                wirteCharacteristic(mCharBlock);
                if (!waitIdle(GATT_PROGRAMING_WRITE_TIMEOUT)) {
                    mProgramming = false;
                    getDebugHelper().log(TAG, "programBlock: timeout");
                }

                if (mProgramming) {
                    // Block and byte counters advance together, keeping iBytes equal to iBlocks ×
                    // 16.
                    mProgInfo.iBlocks++;
                    mProgInfo.iBytes += OAD_BLOCK_SIZE;
                }
            } else {
                mProgramming = false;
            }
        }
    }
}
