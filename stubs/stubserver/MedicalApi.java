// Part of the stand-in for the app's servers (see StubServer): the endpoints of the 健康社区 tab's medical part (map, appointments, records, evaluations, drugs, check-ups).
package stubserver;

public class MedicalApi {

	static void register(StubServer server) {
	}
}
