// Part of the stand-in for the app's servers (see StubServer): the endpoints of the wristband's outdoor running.
package stubserver;

public class RingRunApi {

	static void register(StubServer server) {
	}
}
