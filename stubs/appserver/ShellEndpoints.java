// Part of the app's server stand-in (AppServer): the endpoints of the app's start, launch config
// and remote settings.
package appserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ShellEndpoints implements AppServer.Module {
    /** Every device is taken as not yet activated for the beta: the invitation gate stays. */
    static final int DEVICE_STATUS_NOT_ACTIVATED = 3;

    @Override
    public void register(AppServer server) {
        server.register("GET", "/luna/launch", request -> {
            Map<String, Object> launch = new LinkedHashMap<>();
            launch.put("device_status", DEVICE_STATUS_NOT_ACTIVATED);
            launch.put("invite_code", "");
            Map<String, Object> region = new LinkedHashMap<>();
            region.put("name", server.state.getOrDefault("region_name", "China"));
            region.put("iso_code", server.state.getOrDefault("region_iso_code", "CN"));
            launch.put("location", Map.of("region", region));
            launch.put("boost_setting", server.state.get("boost_setting"));
            return AppServer.ok(launch);
        });
        // The remote settings: the hosts of the app's services are this server.
        server.register("GET", "/service/settings/v3", request -> {
            Map<String, Object> settings = new LinkedHashMap<>();
            settings.put("host_config", Map.of("api_host", server.host(), "passport_host", server.host(),
                    "web_host", server.host(), "lynx_host", server.host()));
            @SuppressWarnings("unchecked")
            Map<String, Object> changed = (Map<String, Object>) server.state.get("settings");
            if (changed != null) {
                settings.putAll(changed);
            }
            JsonObject data = new JsonObject();
            data.add("settings", AppServer.GSON.toJsonTree(settings));
            JsonObject answer = AppServer.ok(null);
            answer.add("data", data);
            return answer;
        });
    }
}
