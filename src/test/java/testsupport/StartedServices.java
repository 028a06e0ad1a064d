package testsupport;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric records startService() calls but runs no service. This runs them as the system does,
 * on the main looper: the first start of a service creates it, each start calls onStartCommand.
 */
public final class StartedServices implements Runnable {
	private static final long TICK_MS = 10;
	private final Application app = RuntimeEnvironment.getApplication();
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<String, ServiceController<? extends Service>> running = new HashMap<String, ServiceController<? extends Service>>();
	private int startId;

	/** Starts running the services the app starts, for the rest of the test. */
	public static void start() {
		StartedServices pump = new StartedServices();
		pump.main.post(pump);
	}

	@Override
	public void run() {
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> service = running.get(name);
			try {
				if (service == null) {
					service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
					running.put(name, service);
				}
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			service.withIntent(intent).startCommand(0, ++startId);
		}
		main.postDelayed(this, TICK_MS);
	}
}
