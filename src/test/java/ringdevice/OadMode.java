// Stand-in for the MOBIBAND ring in its upgrade (OAD) mode, beside RingDevice: once the ring took
// the upgrade command (RingDevice.airUpdate) it leaves its own address and comes up as "ARC BOOT" at
// 01:01:01:01:01:01 with the OAD service (image identify, then image block). It takes the image's
// header (version, length in 4-byte words, uid) and its 16-byte blocks (block index first, low byte
// first); when the last block is in, it boots the new image: the ring is back at its own address
// with the firmware version the image carries (bytes 16-23). Usage: new OadMode(ring).install();
package ringdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixlador.braceletsdk.ble.core.BLEGattAttributes;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.BitSet;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class OadMode {
	public static final String ADDRESS = "01:01:01:01:01:01";
	public static final String NAME = "ARC BOOT";
	public static final UUID OAD_SERVICE = UUID.fromString(BLEGattAttributes.OAD_SERVICE);
	public static final UUID IDENTIFY = UUID.fromString("f000ffc1-0451-4000-b000-000000000000");
	public static final UUID BLOCK = UUID.fromString("f000ffc2-0451-4000-b000-000000000000");
	private static final int BLOCK_SIZE = 16;

	private final RingDevice ring;
	/** In the upgrade mode: advertising at ADDRESS, the ring's own address silent. */
	public boolean active;
	/** The image being received (null before the identify write) and the blocks in so far. */
	public byte[] image;
	public final BitSet received = new BitSet();

	private BluetoothAdapter adapter;
	private BluetoothDevice device;
	private BluetoothGatt gatt;
	private Handler main;

	public OadMode(RingDevice ring) {
		this.ring = ring;
	}

	public OadMode install() {
		Context app = RuntimeEnvironment.getApplication();
		adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		device = adapter.getRemoteDevice(ADDRESS);
		shadowOf(device).setName(NAME);
		shadowOf(device).setGattConnectionInterceptor(this::onConnect);
		main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				tick();
				main.postDelayed(this, RingDevice.ADVERTISE_MS);
			}
		});
		return this;
	}

	/** Enters the upgrade mode when the ring took the command; advertises while in it. */
	private void tick() {
		if (!active && ring.airUpdate) {
			active = true;
			image = null;
			received.clear();
			ring.inRange = false;
			ring.dropLink();
		}
		if (!active || !adapter.isEnabled()) {
			return;
		}
		RingDevice.advertise(adapter, device, NAME, ring.rssi);
	}

	private void onConnect(BluetoothGatt newGatt) {
		BluetoothGattCallback app = shadowOf(newGatt).getGattCallback();
		shadowOf(newGatt).setGattCallback(new Link(app));
		BluetoothGattService oad = new BluetoothGattService(OAD_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		int props = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
				| BluetoothGattCharacteristic.PROPERTY_NOTIFY;
		oad.addCharacteristic(new BluetoothGattCharacteristic(IDENTIFY, props, BluetoothGattCharacteristic.PERMISSION_WRITE));
		oad.addCharacteristic(new BluetoothGattCharacteristic(BLOCK, props, BluetoothGattCharacteristic.PERMISSION_WRITE));
		shadowOf(newGatt).addDiscoverableService(oad);
		if (!active) {
			return;
		}
		gatt = newGatt;
		main.postDelayed(() -> {
			if (active && gatt == newGatt && !shadowOf(newGatt).isClosed()) {
				shadowOf(newGatt).notifyConnection(ADDRESS);
			}
		}, RingDevice.RADIO_MS * 10);
	}

	/** An identify or block write reached the ring. */
	private synchronized void onWrite(UUID characteristic, byte[] value) {
		if (value == null) {
			return;
		}
		if (IDENTIFY.equals(characteristic) && value.length >= 4) {
			int words = (value[2] & 0xFF) | (value[3] & 0xFF) << 8;
			image = new byte[words * 4];
			received.clear();
		} else if (BLOCK.equals(characteristic) && image != null && value.length >= 2 + BLOCK_SIZE) {
			int index = (value[0] & 0xFF) | (value[1] & 0xFF) << 8;
			if ((index + 1) * BLOCK_SIZE <= image.length) {
				System.arraycopy(value, 2, image, index * BLOCK_SIZE, BLOCK_SIZE);
				received.set(index);
			}
			if (received.cardinality() == image.length / BLOCK_SIZE) {
				main.postDelayed(this::boot, RingDevice.RADIO_MS * 5);
			}
		}
	}

	/** The image is complete: the ring restarts with it at its own address. */
	private void boot() {
		if (!active) {
			return;
		}
		ring.firmware = new String(image, 16, 8, StandardCharsets.US_ASCII);
		ring.airUpdate = false;
		active = false;
		if (gatt != null && shadowOf(gatt).isConnected()) {
			shadowOf(gatt).notifyDisconnection(ADDRESS);
		}
		ring.inRange = true;
	}

	/** Forwards the shadow's callbacks to the app's, one radio delay later, as the stack does. */
	private class Link extends BluetoothGattCallback {
		private final BluetoothGattCallback app;

		Link(BluetoothGattCallback app) {
			this.app = app;
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			main.post(() -> app.onConnectionStateChange(g, status, newState));
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			main.post(() -> app.onServicesDiscovered(g, status));
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			onWrite(c.getUuid(), c.getValue() == null ? null : c.getValue().clone());
			main.post(() -> app.onCharacteristicWrite(g, c, status));
		}
	}
}
