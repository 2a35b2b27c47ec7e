/* Stand-in backend (see StubServer): the routes of one area. The liveness vendor's licence server
 * (the session's config.host): a licence server stand-in, so it always refuses. Both the licence and
 * config request and the grant of access answer 400 "BAD_ARGUMENTS: bundle_id" (this app holds no
 * licence), which the SDK ends the session with (INVALID_BUNDLE_ID). */
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class LivenessRoutes {
    private LivenessRoutes() {
    }

    static void register(StubServer server) {
        StubServer.Route refuse = r -> {
            Store.log("licence refused for biz_token " + r.param("biz_token"));
            JsonObject body = new JsonObject();
            body.addProperty("error", "BAD_ARGUMENTS: bundle_id");
            body.addProperty("request_id", "lic-" + server.store.nextId());
            return Reply.bytes(400, "application/json; charset=utf-8", Reply.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        };
        server.on("faceid/v5/sdk/internal/get_license_and_config", refuse);
        server.on("faceid/v5/sdk/internal/grant_access", refuse);
    }
}
