/*
 * Turns Android GATT callbacks for one connection into app-level results and a proximity warning.
 * Connection changes are mapped to DeviceConnectState, and a new connection starts service
 * discovery. Connection changes, discovery results and parsed notifications go to the single
 * IGattCallBack set through setOnGattCallBack, and are dropped while none is set. Each RSSI
 * reading is written back to the device as two bytes. When the stored avoid-lose setting is "1", a
 * run of weak readings also raises a dialog and a vibration.
 */
package com.fentalix.ring.logic.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;
import android.view.View;

import com.ixnono.custom.MyApp;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.logic.result.CommandResult;
import com.fentalix.ring.logic.result.ResultParser;
import com.fentalix.ring.service.BluetoothService;
import com.fentalix.ring.ui.activity.MyDeviceActivity;
import com.fentalix.ring.ui.view.dialog.CustomDialog;
import com.fentalix.ring.utils.LogFactory;
import com.fentalix.ring.utils.StringUtils;
import com.fentalix.ring.utils.VibratorUtil;

import java.util.UUID;

import org.slf4j.Logger;

public class BLEGattCallback extends BluetoothGattCallback {

    /**
     * Notifications are matched against UUID_SERIEL_COMMUNICATION; the RSSI write goes to the
     * UUID_SERIEL_CHAR_FFF3 characteristic of the UUID_SERIEL_CHAR_FFF0 service.
     */
    public static final UUID UUID_SERIEL_COMMUNICATION = UUID.fromString(SampleGattAttributes.SERIEL_CHAR);
    public static final UUID UUID_SERIEL_CHAR_FFF0 = UUID.fromString(SampleGattAttributes.SERIEL_CHAR0);
    public static final UUID UUID_SERIEL_CHAR_FFF3 = UUID.fromString(SampleGattAttributes.SERIEL_CHAR3);

    private Logger logger = LogFactory.getLogger("BLEGattCallback");

    /**
     * Static, so every instance shares it. It becomes non-zero once an alert fires and blocks
     * further alerts until the delayed task in onReadRemoteRssi resets it 1500 ms later; it is
     * touched only under the class lock.
     */
    public static int countNum = 0;

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {

        // A failed discovery is not forwarded, so the listener never hears of it.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (mCallBack != null) {
                mCallBack.onServiceDiscover(gatt);
                String msg = "mCallBack====" + mCallBack;
                Log.e(msg, "mCallBack found1111111111!");
            }
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

        DeviceConnectState state = null;
        // If the service already reports STATE_CONNECTED, discovery is not restarted and state
        // stays null, so null is logged and passed to the listener.
        DeviceConnectState deviceStateTemp = BluetoothService.getConnectState();
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                if (deviceStateTemp != DeviceConnectState.STATE_CONNECTED) {
                    Log.e("", "service connected found1111111111!");
                    // Discovery runs asynchronously and finishes in onServicesDiscovered.
                    gatt.discoverServices();
                    state = DeviceConnectState.STATE_CONNECTED;
                } else {
                    Log.e("", "service notconnect connected ");

                }
                break;

            case BluetoothProfile.STATE_CONNECTING:
                state = DeviceConnectState.STATE_CONNECTING;
                break;

            case BluetoothProfile.STATE_DISCONNECTING:
                state = DeviceConnectState.STATE_DISCONNECTING;
                // falls through: disconnecting is handled as disconnected

            default:
                // Every state not matched above closes the GATT client before the listener is
                // told, so the listener gets a closed gatt and STATE_DISCONNECTING is never
                // reported from here.
                state = DeviceConnectState.STATE_DISCONNECTED;
                gatt.close();

                Log.e("", "service is closeed222222222!");
                break;
        }

        logger.info("onConnectionStateChange status ={},state is {}", status, state);

        if (mCallBack != null) {
            mCallBack.onConnectionStateChange(gatt, state);
        }

    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        // The outcome is only logged; nothing is retried or forwarded.
        logger.error("onCharacteristicRead write is {},", (status == BluetoothGatt.GATT_SUCCESS) ? "success" : "fail");
    }


    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        logger.error("--------onCharacteristicRead-------", (status == BluetoothGatt.GATT_SUCCESS) ? "success" : "fail");
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

        logger.error("--------onCharacteristicChanged----- ");
        receiveMessageFromBLEDevice(characteristic);

    }

    /**
     * Counts consecutive readings below -90; any stronger reading resets it to 0, and the delayed
     * task after an alert sets it to 3.
     */
    int countRssiMin90 = 0;
    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);

        BluetoothService.getBluetoothGatt();
        // Byte 0 carries the RSSI and stays 0 when avoid-lose is not "1"; byte 1 is the fixed
        // 0xA6.
        byte[] send = new byte[2];
        String isAvoid = MySharePreferenceHelper.getAvoidLoseInfo();
        if (isAvoid != null && isAvoid.equals("1")) {  //打开防丢失
            // Uses the same class lock as the delayed reset, so the counters cannot change halfway
            // through this check.
            synchronized (BLEGattCallback.class) {
            if (rssi < -90) {
                // Example with the setting on and readings of -95: the first four readings raise
                // the count from 0 to 4 and are each written as -90. The fifth finds 4 > 3, writes
                // -95 and alerts if countNum is 0. After the reset sets the count to 3, one more
                // weak reading brings it to 4 and the next can alert again.
                if (countRssiMin90 > 3) {
                    send[0] = (byte) rssi;
                    if (countNum < 1) {//避免重复提醒
                        showShouHuanAvoidMsg();
                        VibratorUtil.Vibrate(MyApp.getInstance().getActivityManager().currentActivity(), 1500); //震动
                        countNum += 1;
                    }


                    // This task is scheduled on every reading taken while the count is above 3,
                    // not only when an alert fires, and it needs a current activity to supply a
                    // looper.
                    new android.os.Handler(MyApp.getInstance().activityManager.currentActivity().getMainLooper()).postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (BLEGattCallback.class) {
                                        countNum = 0;
                                        countRssiMin90 = 3;
                                    }
                                }
                            }, 1500);
                } else {
                    // Until the threshold is passed, the written value is clamped to -90 instead
                    // of the real reading.
                    ++countRssiMin90;
                    send[0] = -90;
                }
            } else {
                countRssiMin90 = 0;
                send[0] = (byte) rssi;
            }
            }
        }
        send[1] = ((byte) 0XA6);
        // Written on every RSSI callback, whether or not avoid-lose is on.
        wirteRssiCharacteristic(gatt, send);

    }

    /**
     * Looks up the service, then the characteristic, and returns without writing if either is
     * missing. The boolean from writeCharacteristic is ignored; the outcome arrives later in
     * onCharacteristicWrite.
     */
    public void wirteRssiCharacteristic(BluetoothGatt mBluetoothGatt, byte[] datas) {
        BluetoothGattService mService = mBluetoothGatt
                .getService(UUID_SERIEL_CHAR_FFF0);
        if (mService == null) {
            Log.e("", "service not found1111111111!");
            return;
        }
        BluetoothGattCharacteristic mCharacteristic = mService
                .getCharacteristic(UUID_SERIEL_CHAR_FFF3);
        if (mCharacteristic == null) {
            Log.e("", "charateristic not found2222222222!");
            return;
        }

        // 设置数据内容

        mCharacteristic.setValue(datas);
        mBluetoothGatt.writeCharacteristic(mCharacteristic);
    }


    /**
     * Only values from UUID_SERIEL_COMMUNICATION are parsed, and other characteristics are just
     * logged. Null or empty values are ignored in both branches.
     */
    private void receiveMessageFromBLEDevice(BluetoothGattCharacteristic characteristic) {
        if (UUID_SERIEL_COMMUNICATION.equals(characteristic.getUuid())) {
            byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                ResultParser parser = ResultParser.getInstance();
                // Parsing happens even with no listener, and the result is then discarded.
                CommandResult reslut = parser.parseResult(data);

                String content = StringUtils.printBytes(data);
                logger.info("receiveMessageFromBLEDevice content is {}", content);

                if (mCallBack != null) {

                    String tmp = StringUtils.printBytes(data);
                    Log.e("LOG_BOX", "get_data_20byte---" + tmp);

                    mCallBack.onReceiveResult(reslut);
                }
            }

        } else {
            byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                String content = StringUtils.printBytes(data);
                logger.info(" unknow message ,content is {}", content);
            }
        }

    }

    /**
     * Replaces any earlier listener, since only one is held at a time; passing null stops all
     * forwarding.
     */
    public void setOnGattCallBack(IGattCallBack callback) {

        this.mCallBack = callback;
    }

    private IGattCallBack mCallBack = null;

    public interface IGattCallBack {

        void onReceiveResult(CommandResult result);

        void onConnectionStateChange(BluetoothGatt gatt, DeviceConnectState state);

        void onServiceDiscover(BluetoothGatt gatt);
    }

    /**
     * Shows the warning only when a MyDeviceActivity instance exists and isShowAlertToAvoid is
     * true. The flag is cleared before posting, so later calls skip the dialog until it is set
     * true again. The dialog is built on that activity's main looper because views must be touched
     * there.
     */
    private void showShouHuanAvoidMsg() {
        if (MyDeviceActivity.myDeviceActivity != null) {
            Log.e("MyDeviceActivity", "MyDeviceActivity.isShowAlertToAvoid==" + MyDeviceActivity.isShowAlertToAvoid);
            if (MyDeviceActivity.isShowAlertToAvoid) {
                MyDeviceActivity.isShowAlertToAvoid = false;
                new android.os.Handler(MyDeviceActivity.myDeviceActivity.getMainLooper()).post(
                        new Runnable() {
                            public void run() {
                                CustomDialog dialog = new CustomDialog(MyDeviceActivity.myDeviceActivity);
                                dialog.hideTile();
                                dialog.setTitle("提示");
                                dialog.setMessage("手环与手机的连接信号迅速减弱,请查看手环是否远离手机!");
                                dialog.setSubmitButtonText("确定");
                                dialog.setSubmitButtonClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.hideCancelButton();
                                dialog.show();
                            }
                        }
                );
            }
        }
    }


}
