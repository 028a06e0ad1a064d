// Part of the stand-in for the app's servers (see StubServer): the endpoints of the wristband's sleep, exercise, device, firmware, profile, messages, games, wallet, share.
package stubserver;

public class RingFeatureApi {

	static void register(StubServer server) {
	}
}
