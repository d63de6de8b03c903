// Part of the app's server stand-in (AppServer): the endpoints of the privacy settings, the beta
// invitation code and the update check, and the taste builder's genres and languages (the launch
// answer's boost setting). The beta gate stays in force: no invitation code is accepted.
package appserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GatesEndpoints implements AppServer.Module {
    /** The latest version this server holds, as the update check reads it; a test may change it. */
    public static final String LATEST_VERSION = "latest_version";

    @Override
    public void register(AppServer server) {
        List<Map<String, Object>> genres = new ArrayList<>();
        String[] genreNames = {"Pop", "Rock", "Hip-hop", "Electronic", "Jazz", "Classical", "Folk"};
        for (int i = 0; i < genreNames.length; i++) {
            genres.add(Map.of("genre_id", i + 1, "name", genreNames[i]));
        }
        List<Map<String, Object>> langs = List.of(
                Map.of("lang_code", "en", "name", "English", "background_color", "#3949AB"),
                Map.of("lang_code", "zh", "name", "Chinese", "background_color", "#C62828"),
                Map.of("lang_code", "ko", "name", "Korean", "background_color", "#00897B"));
        server.state.put("boost_setting", Map.of("genres", genres, "langs", langs, "need_set", true));
        server.register("POST", "/privacy/setting/change", request -> {
            String type = request.param("setting_type");
            String value = request.param("setting_value");
            if (type == null || !("on".equals(value) || "off".equals(value))) {
                return AppServer.error(1, "bad setting");
            }
            server.state.put("privacy_setting_" + type, value);
            return AppServer.ok(null);
        });
        server.register("GET", "/privacy/setting/query", request -> {
            String type = request.param("setting_type");
            Map<String, Object> value = new LinkedHashMap<>();
            value.put("setting_type", type == null ? 0 : Integer.parseInt(type));
            value.put("setting_value", server.state.getOrDefault("privacy_setting_" + type, "on"));
            return AppServer.ok(Map.of("data", value));
        });
        server.register("POST", "/luna/invitation_code", request -> AppServer.ok(Map.of("valid", false)));
        server.register("GET", "/check_version/v6", request -> {
            Object latest = server.state.get(LATEST_VERSION);
            if (latest == null) {
                Map<String, Object> version = new LinkedHashMap<>();
                version.put("update_version_code", 1300);
                version.put("title", "Luna 1.3.0");
                version.put("whats_new", "Faster start and smaller fixes.");
                version.put("force_update", false);
                version.put("latency", 1);
                latest = version;
            }
            return AppServer.ok(Map.of("data", latest));
        });
    }
}
