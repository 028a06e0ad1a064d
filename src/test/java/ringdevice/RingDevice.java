// Stand-in for the MOBIBAND wristband, on Robolectric's Bluetooth shadows: it advertises to the
// phone's LE scans under its name, accepts GATT connections with the ring's serial service (FFE0/
// FFE1, notify) and its FFF0/FFF3 service, and answers each 20-byte command frame the app writes
// to the serial characteristic as the ring does, from the state the commands set (clock, user
// data, goals, alarms, reminders, sleep time, modes, bind) and the state it measures (steps,
// history, battery, firmware). Replies are 20 bytes with the command's tag in byte 19; a plain
// acknowledgement has bytes 0..18 all 0x01. It lives in the test sources because it needs
// Robolectric. Usage: RingDevice ring = new RingDevice().install();
package ringdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.fentalix.ring.logic.device.SampleGattAttributes;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class RingDevice {
	public static final UUID SERIAL_SERVICE = UUID.fromString(SampleGattAttributes.SERIEL_SERVICE);
	public static final UUID SERIAL_CHAR = UUID.fromString(SampleGattAttributes.SERIEL_CHAR);
	public static final UUID RSSI_SERVICE = UUID.fromString(SampleGattAttributes.SERIEL_CHAR0);
	public static final UUID RSSI_CHAR = UUID.fromString(SampleGattAttributes.SERIEL_CHAR3);
	/** Interval of the ring's advertisements. */
	public static final long ADVERTISE_MS = 500;
	/** Time the ring takes to answer a frame or complete a connection. */
	public static final long RADIO_MS = 20;

	/** One 20-minute record of the ring's history. */
	public static class Record {
		public long time;
		public int steps, calories, sleepAction, temperature, uv;

		public Record(long time, int steps, int calories, int sleepAction) {
			this.time = time;
			this.steps = steps;
			this.calories = calories;
			this.sleepAction = sleepAction;
			this.temperature = 360;
		}
	}

	/** Writes to a characteristic other than the serial one (RSSI readings, OAD blocks). */
	public interface WriteListener {
		void onWrite(UUID characteristic, byte[] value);
	}

	// ------------------------------------------------------------ radio
	public String name = "MOBIBAND";
	public String mac = "C8:FD:19:4A:21:07";
	public int rssi = -50;
	/** Out of range: no advertisements, connections never complete. */
	public boolean inRange = true;

	// ------------------------------------------------------------ measured
	public int steps, distance, calories;
	public int battery = 85;
	/** Body temperature in tenths of a degree, and the UV level. */
	public int temperature = 362, uv = 1;
	/** The 20-minute records, newest first (index 0 of the history command). */
	public final List<Record> history = new ArrayList<Record>();
	/** Firmware as 8 decimal digits (one per byte of the version reply), hardware version. */
	public String firmware = "15081501";
	public int hardwareMajor = 1, hardwareMinor = 0;

	// ------------------------------------------------------------ set by commands
	/** Ring time minus phone time; null until the clock is set (a ring fresh from a battery change). */
	public Long clockOffset = null;
	private final long poweredOn = System.currentTimeMillis();
	public int height, weight, stride, sex, age;
	public int goalSteps = 10000, goalCalories;
	/** Per alarm: open, day mask, hour, minute. */
	public final int[] alarm1 = new int[4], alarm2 = new int[4];
	/** Sedentary reminder: open, day mask, start hour, end hour, minutes. */
	public final int[] longSit = new int[5];
	/** Sleep time: open, hour, minute. */
	public final int[] sleepTime = new int[3];
	public boolean avoidLose, bound;
	public int sportOrSleep, sportLight;
	/** The ring rebooted into its upgrade mode (air update command). */
	public boolean airUpdate;
	public WriteListener otherWrites;

	private BluetoothAdapter adapter;
	private BluetoothDevice device;
	private BluetoothGatt gatt;
	private Handler main;

	/** Puts the ring next to the phone of the running Robolectric environment: a phone with Bluetooth LE, turned on. */
	public RingDevice install() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		shadowOf(adapter).setEnabled(true);
		device = adapter.getRemoteDevice(mac);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(this::onConnect);
		main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				advertise();
				main.postDelayed(this, ADVERTISE_MS);
			}
		});
		return this;
	}

	public BluetoothDevice device() {
		return device;
	}

	public boolean connected() {
		return gatt != null && shadowOf(gatt).isConnected();
	}

	/** The link drops (the ring went out of range for a moment, or its battery gave out). */
	public void dropLink() {
		if (connected()) {
			shadowOf(gatt).notifyDisconnection(mac);
		}
	}

	/** Adds a record to the history, as the ring does at the end of each 20-minute slot. */
	public Record addRecord(long time, int steps, int calories, int sleepAction) {
		Record r = new Record(time, steps, calories, sleepAction);
		history.add(0, r);
		return r;
	}

	/** The ring's clock. */
	public long now() {
		return clockOffset == null ? base2000() + System.currentTimeMillis() - poweredOn
				: System.currentTimeMillis() + clockOffset;
	}

	private void advertise() {
		if (!inRange || !adapter.isEnabled()) {
			return;
		}
		advertise(adapter, device, name, rssi);
	}

	/** Hands the scans running now one advertisement of the device: its complete local name (type 0x09). */
	static void advertise(BluetoothAdapter adapter, BluetoothDevice device, String name, int rssi) {
		byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
		byte[] record = new byte[nameBytes.length + 2];
		record[0] = (byte) (nameBytes.length + 1);
		record[1] = 0x09;
		System.arraycopy(nameBytes, 0, record, 2, nameBytes.length);
		for (BluetoothAdapter.LeScanCallback scanner : scanners(adapter)) {
			scanner.onLeScan(device, rssi, record);
		}
	}

	/** The scans running now; scan threads may start and stop them meanwhile. */
	private static List<BluetoothAdapter.LeScanCallback> scanners(BluetoothAdapter adapter) {
		while (true) {
			try {
				return new ArrayList<BluetoothAdapter.LeScanCallback>(new HashSet<>(shadowOf(adapter).getLeScanCallbacks()));
			} catch (java.util.ConcurrentModificationException e) {
				// a scan thread changed the set; read it again
			}
		}
	}

	// ------------------------------------------------------------ GATT
	private void onConnect(BluetoothGatt newGatt) {
		BluetoothGattCallback app = shadowOf(newGatt).getGattCallback();
		shadowOf(newGatt).setGattCallback(new Link(app));
		for (BluetoothGattService service : services()) {
			shadowOf(newGatt).addDiscoverableService(service);
			for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
				shadowOf(newGatt).allowCharacteristicNotification(c);
			}
		}
		if (!inRange) {
			return;
		}
		gatt = newGatt;
		main.postDelayed(() -> {
			if (inRange && gatt == newGatt && !shadowOf(newGatt).isClosed()) {
				shadowOf(newGatt).notifyConnection(mac);
			}
		}, RADIO_MS * 10);
	}

	/** The ring's GATT services: the serial one (commands and replies) and FFF0 (RSSI writes). */
	protected List<BluetoothGattService> services() {
		List<BluetoothGattService> services = new ArrayList<BluetoothGattService>();
		BluetoothGattService serial = new BluetoothGattService(SERIAL_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic serialChar = new BluetoothGattCharacteristic(SERIAL_CHAR,
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
						| BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		serialChar.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG),
				BluetoothGattDescriptor.PERMISSION_WRITE));
		serial.addCharacteristic(serialChar);
		services.add(serial);
		BluetoothGattService rssiService = new BluetoothGattService(RSSI_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		rssiService.addCharacteristic(new BluetoothGattCharacteristic(RSSI_CHAR,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		services.add(rssiService);
		return services;
	}

	/** A write reached the ring: a command frame on the serial characteristic is answered. */
	protected void onWrite(BluetoothGattCharacteristic characteristic, BluetoothGattCallback app) {
		byte[] value = characteristic.getValue();
		if (!SERIAL_CHAR.equals(characteristic.getUuid())) {
			if (otherWrites != null) {
				otherWrites.onWrite(characteristic.getUuid(), value);
			}
			return;
		}
		final byte[] reply = value == null || value.length == 0 ? null : answer(value);
		final BluetoothGatt link = gatt;
		if (reply != null) {
			main.postDelayed(() -> {
				if (link == gatt && connected()) {
					characteristic.setValue(reply);
					app.onCharacteristicChanged(link, characteristic);
				}
			}, RADIO_MS);
		}
	}

	/** Forwards the shadow's callbacks to the app's callback, one radio delay later, as the stack does. */
	private class Link extends BluetoothGattCallback {
		private final BluetoothGattCallback app;

		Link(BluetoothGattCallback app) {
			this.app = app;
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
				gatt = null;
			}
			main.post(() -> app.onConnectionStateChange(g, status, newState));
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			main.post(() -> app.onServicesDiscovered(g, status));
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
			main.post(() -> app.onDescriptorWrite(g, descriptor, status));
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			onWrite(c, app);
			main.post(() -> app.onCharacteristicWrite(g, c, status));
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt g, int ignored, int status) {
			main.post(() -> app.onReadRemoteRssi(g, rssi, status));
		}
	}

	// ------------------------------------------------------------ protocol
	/** The reply to one command frame (tag in byte 0), or null for a frame the ring ignores. */
	protected byte[] answer(byte[] f) {
		byte[] r = new byte[20];
		int tag = f[0] & 0xFF;
		r[19] = (byte) tag;
		switch (tag) {
		case 0x11: // set clock: year-2000, month, day, hour, minute, second, weekday
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(2000 + u(f, 1), u(f, 2) - 1, u(f, 3), u(f, 4), u(f, 5), u(f, 6));
			clockOffset = c.getTimeInMillis() - System.currentTimeMillis();
			return ack(r);
		case 0x12: // user data: height, weight, stride, sex, age
			height = u(f, 1);
			weight = u(f, 2);
			stride = u(f, 3);
			sex = u(f, 4);
			age = u(f, 5);
			return ack(r);
		case 0x13: // two alarms: open, days, hour, minute each
			for (int i = 0; i < 4; i++) {
				alarm1[i] = u(f, 1 + i);
				alarm2[i] = u(f, 5 + i);
			}
			return ack(r);
		case 0x14: // sedentary reminder
			for (int i = 0; i < 5; i++) {
				longSit[i] = u(f, 1 + i);
			}
			return ack(r);
		case 0x15: // goals: steps, calories, low byte first
			goalSteps = u(f, 1) | u(f, 2) << 8;
			goalCalories = u(f, 3) | u(f, 4) << 8;
			return ack(r);
		case 0x16: // sleep time: open, hour, minute
			for (int i = 0; i < 3; i++) {
				sleepTime[i] = u(f, 1 + i);
			}
			return ack(r);
		case 0x21: // first launch after a battery change: the clock is not set
			r[0] = (byte) (clockOffset == null ? 1 : 0);
			return r;
		case 0x22: // one 20-minute record by index, newest first; none left: all zero
			int index = u(f, 1);
			if (index < history.size()) {
				Record rec = history.get(index);
				int seconds = (int) ((rec.time - base2000()) / 1000);
				put32(r, 0, seconds);
				put16(r, 4, rec.steps);
				put16(r, 6, rec.calories);
				r[8] = (byte) rec.sleepAction;
				put16(r, 9, rec.temperature);
				r[11] = (byte) rec.uv;
			}
			return r;
		case 0x23: // MAC address, last byte first
			String[] octets = mac.split(":");
			for (int i = 0; i < 6; i++) {
				r[i] = (byte) Integer.parseInt(octets[5 - i], 16);
			}
			r[8] = (byte) hardwareMajor;
			return r;
		case 0x24: // real-time data
			put16(r, 0, steps);
			put16(r, 2, distance);
			put16(r, 4, calories);
			put16(r, 6, goalSteps);
			r[8] = (byte) battery;
			put16(r, 9, temperature);
			r[11] = (byte) uv;
			return r;
		case 0x25: // the ring's clock, seconds since 2000-01-01
			put32(r, 0, (int) ((now() - base2000()) / 1000));
			return r;
		case 0x26: // firmware digits, hardware version
			for (int i = 0; i < 8 && i < firmware.length(); i++) {
				r[i] = (byte) (firmware.charAt(i) - '0');
			}
			r[8] = (byte) hardwareMajor;
			r[9] = (byte) hardwareMinor;
			return r;
		case 0x31: // clear the history
			history.clear();
			steps = distance = calories = 0;
			return ack(r);
		case 0x32: // bind
			bound = true;
			return ack(r);
		case 0x33: // reboot into the upgrade mode
			airUpdate = true;
			return ack(r);
		case 0x41:
		case 0x42: // avoid-loss on / off
			avoidLose = tag == 0x41;
			return ack(r);
		case 0x43:
			sportOrSleep = u(f, 1);
			return ack(r);
		case 0x44:
			sportLight = u(f, 1);
			return ack(r);
		default:
			return null;
		}
	}

	private static byte[] ack(byte[] r) {
		for (int i = 0; i < 19; i++) {
			r[i] = 0x01;
		}
		return r;
	}

	private static int u(byte[] f, int i) {
		return i < f.length ? f[i] & 0xFF : 0;
	}

	private static void put16(byte[] r, int at, int v) {
		r[at] = (byte) v;
		r[at + 1] = (byte) (v >> 8);
	}

	private static void put32(byte[] r, int at, int v) {
		put16(r, at, v);
		put16(r, at + 2, v >> 16);
	}

	/** 2000-01-01 00:00:00 local time, the ring's epoch. */
	public static long base2000() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2000, 0, 1, 0, 0, 0);
		return c.getTimeInMillis();
	}
}
