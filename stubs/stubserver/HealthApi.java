// Part of the stand-in for the app's servers (see StubServer): the health server's endpoints,
// …/HealthServer/<func>.do, each answering a form POST with JSON shaped as the app's parsers read it.
package stubserver;

public class HealthApi {
	static final String PREFIX = "/HealthServer/";

	static void register(StubServer server) {
	}
}
