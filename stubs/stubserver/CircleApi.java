// Part of the stand-in for the app's servers (see StubServer): the endpoints of the 互动圈 tab, doctor consultation and chat.
package stubserver;

public class CircleApi {

	static void register(StubServer server) {
	}
}
