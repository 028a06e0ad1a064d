// Part of the stand-in for the app's servers (see StubServer): the ring server's REST endpoints,
// …/api/<path>, answering as the wristband part's network classes read them.
package stubserver;

public class RingApi {
	static final String PREFIX = "/api/";

	static void register(StubServer server) {
	}
}
