/*
 * Drives the over-the-air firmware screen against a simulated ring and the stub server. setUp
 * gives each test a signed-in account, a ring stored as the bound device, a phone with Bluetooth
 * LE and a DCIM folder, and a bound upgrade service. The first test follows the download, the
 * user's confirmation and the write into the ring. The second checks that a ring already up to
 * date is left alone, and the third checks that a scan which has to switch Bluetooth on runs its
 * callback once.
 */
package com.fentalix.ring.oaddservice;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;

import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.ui.activity.MyDeviceActivity;
import com.ixlador.braceletsdk.ble.core.BLEScan;
import com.zenmeto.yijianhui.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import ringdevice.OadMode;
import ringdevice.RingDevice;
import stubserver.StubServer;

import static com.fentalix.ring.RingFeatures.signIn;
import static com.fentalix.ring.RingFeatures.waitFor;
import static com.fentalix.ring.RingTestSupport.freshApp;
import static com.fentalix.ring.RingTestSupport.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Activity_DownloadTest {
	/**
	 * These view ids are used as they stand: two status lines, the upgrade button and the view
	 * that marks the upgrade as done.
	 */
	private static final int STATUS = com.baidu.navisdk.R.string.nsdk_string_od_download_size;
	private static final int STATUS2 = com.baidu.navisdk.R.string.nsdk_string_od_network_unconnected;
	private static final int UPGRADE = com.baidu.navisdk.R.string.nsdk_string_od_sdcard_error;
	private static final int DONE = com.baidu.navisdk.R.string.nsdk_string_od_sdcard_storage_deficiency;
	private RingDevice ring;
	private OadMode upgradeMode;

	@Before
	public void setUp() throws Exception {
		freshApp();
		signIn();
		// The ring and its upgrade mode are installed before the address is stored, so the stored
		// address is this ring's.
		ring = new RingDevice().install();
		upgradeMode = new OadMode(ring).install();
		MySharePreferenceHelper.setDeviceAddress(ring.mac);
		// the phone: Bluetooth LE, a DCIM folder on its storage
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
		// BLEScan and Global hold process-wide state, and clearing it keeps a previous test's
		// scanner and device address out of this one.
		BLEScan.getInstance().deinit();
		Global.getInstance().deviceAddress = null;
		// binding OADDMobiService creates it, as the system does
		OADDMobiService service = Robolectric.buildService(OADDMobiService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OADDMobiService.class),
				service.onBind(new Intent(app, OADDMobiService.class)));
	}

	@After
	public void tearDown() {
		// the screen sets a VM policy that kills the process on a leak; it is not the next test's
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
	}

	/** My device's 空中升级 row, as the user opens it; the server's version arrives meanwhile. */
	private Activity_Download open() throws Exception {
		// Goes through My device as the user does, checks that the row targets Activity_Download
		// and starts that screen with the same intent. The 1500 ms of app time lets the server's
		// version arrive before the test taps anything.
		MyDeviceActivity device = Robolectric.buildActivity(MyDeviceActivity.class).setup().get();
		device.findViewById(R.id.layout_oad_sky).performClick();
		Intent next = shadowOf(device).getNextStartedActivity();
		assertEquals(Activity_Download.class.getName(), next.getComponent().getClassName());
		Activity_Download a = Robolectric.buildActivity(Activity_Download.class, next).setup().get();
		run(1500);
		return a;
	}

	private static String text(Activity_Download a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void downloadsTheNewFirmwareAndWritesItIntoTheRing() throws Exception {
		Activity_Download a = open();
		a.findViewById(UPGRADE).performClick();
		// The bytes the stub server serves at the firmware path must already match the file saved
		// under DCIM when the click returns.
		byte[] served = StubServer.startForApp().store.file("/media/files/Mobi.bin");
		assertArrayEquals(served, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "DCIM/Mobi.bin").toPath()));

		// The question only appears after the download, so the test polls the latest alert dialog
		// for up to 120 seconds.
		waitFor("the upgrade question", 120, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("固件最新版本15081601\n您确定要升级固件吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The upgrade is done when the ring reports the new version and has left upgrade mode. The
		// screen's text changes after that, so it has its own wait.
		waitFor("the new firmware on the ring", 120, () -> "15081601".equals(ring.firmware) && !upgradeMode.active);
		waitFor("the screen to tell", 90, () -> text(a, STATUS).equals("当前的固件版本为15081601"));
		assertEquals("已是最新版本", text(a, STATUS2));
		assertEquals(View.VISIBLE, a.findViewById(DONE).getVisibility());
		// The upgrade mode's image can be longer than the file, so only its first served.length
		// bytes are compared.
		assertArrayEquals(served, Arrays.copyOf(upgradeMode.image, served.length));
		assertTrue(ring.inRange);
	}

	@Test
	public void aRingAlreadyUpToDateIsLeftAsItIs() throws Exception {
		// The ring already has the server's version, so the check must end with no air update and
		// no image written.
		ring.firmware = "15081601";
		Activity_Download a = open();
		a.findViewById(UPGRADE).performClick();
		waitFor("the check", 120, () -> text(a, STATUS2).equals("已是最新版本"));
		assertEquals("当前的固件版本为15081601", text(a, STATUS));
		assertTrue(!ring.airUpdate && upgradeMode.image == null);
	}

	@Test
	public void aScanThatTurnsBluetoothOnRunsItsRunnableOnceItIsOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		// The adapter starts off, so the scan has to switch it on before it runs the callback.
		adapter.disable();
		assertTrue(BLEScan.getInstance().init(app, null));
		final int[] runs = {0};
		BLEScan.getInstance().scanDevice(true, true, 10000, 0, () -> runs[0]++);
		run(5000);
		assertTrue(adapter.isEnabled());
		// Even though the adapter came on during the scan, the callback runs exactly once in the
		// 5000 ms.
		assertEquals(1, runs[0]);
	}
}
