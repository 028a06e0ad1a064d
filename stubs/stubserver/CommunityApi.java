// Part of the stand-in for the app's servers (see StubServer): the endpoints of the 健康社区 tab's public health, family, campaigns and news.
package stubserver;

public class CommunityApi {

	static void register(StubServer server) {
	}
}
