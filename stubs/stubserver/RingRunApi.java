// Part of the stand-in for the app's servers (see StubServer): the endpoints of the wristband's outdoor running.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * avatars/upload_avatar/: a multipart upload (HttpService.toUploadFile) of the file field "image"
 * with user_id and type, as the run path's share sends its picture. The upload comes without the
 * session cookie, so it is taken for the ring account the user_id names. The file is kept in
 * Store.files and served back under the URL of data.image.
 */
public class RingRunApi {

	static void register(StubServer server) {
		server.route(RingApi.PREFIX, "avatars/upload_avatar/", r -> uploadAvatar(server, r));
	}

	static Object uploadAvatar(StubServer server, StubServer.Request r) {
		byte[] image = r.files.get("image");
		if (image == null || image.length == 0) {
			return RingApi.error(0, "image is required");
		}
		if (account(server, r.get("user_id")) == null) {
			return RingApi.error(0, "no such user");
		}
		String path = "/media/images/" + server.store.newId() + "-" + r.get("user_id") + ".jpeg";
		server.store.files.put(path, image);
		JsonObject data = new JsonObject();
		data.addProperty("image", "http://" + r.header("Host") + path);
		return RingApi.ok(data);
	}

	/** The ring account whose id is userId, or null. */
	static JsonObject account(StubServer server, String userId) {
		for (JsonObject account : RingApi.of(server).accounts.values()) {
			JsonElement id = account.get("id");
			if (id != null && id.getAsString().equals(userId)) {
				return account;
			}
		}
		return null;
	}
}
