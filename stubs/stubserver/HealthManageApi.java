// Part of the stand-in for the app's servers (see StubServer): the endpoints of the 健康管理 tab (daily indexes, weather, charts, photos, health record).
package stubserver;

public class HealthManageApi {

	static void register(StubServer server) {
	}
}
