// Part of the app's server stand-in (AppServer): the endpoints of the me part: share info and
// share counts, following and fans, blocks, and the account's deregister notice. It keeps follows,
// blocks and share counts in its state while it runs. The signed-in user is the state's "me"
// (the catalogue's first user until a sign-in sets it).
package appserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;

public final class MeEndpoints implements AppServer.Module {
    @Override
    public void register(AppServer server) {
        server.register("GET", "/luna/share_info", request -> {
            String type = request.param("item_type");
            String id = request.param("item_id");
            String title = title(server, type, id);
            if (title == null) {
                return AppServer.error(1000010, "no such " + type);
            }
            String link = "https://" + server.host() + "/s/" + type + "/" + id;
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("share_title", title);
            info.put("share_desc", "Listen to " + title);
            info.put("share_link", link);
            info.put("share_link_desc", title + " " + link);
            info.put("share_weibo_desc", title + " " + link);
            info.put("system_share_link", link);
            return AppServer.ok(Map.of("share_info", info));
        });
        server.register("POST", "/luna/count/shared", request -> {
            List<Map<String, String>> actions = new ArrayList<>();
            for (JsonElement item : request.json().getAsJsonArray("items")) {
                String key = "share_count_" + item.getAsJsonObject().get("item_type").getAsString() + "_"
                        + item.getAsJsonObject().get("item_id").getAsString();
                server.state.merge(key, 1, (a, b) -> (Integer) a + (Integer) b);
                actions.add(Map.of("item_type", item.getAsJsonObject().get("item_type").getAsString(),
                        "item_id", item.getAsJsonObject().get("item_id").getAsString()));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("actions", actions);
            answer.put("result", "success");
            answer.put("msg", "");
            return AppServer.ok(answer);
        });
        server.register("GET", "/luna/me/cancel", request ->
                AppServer.ok(Map.of("msg", "Deregistering deletes your account, playlists and collections after 30 days.")));
        server.register("POST", "/luna/me/follow", request -> follow(server, request.param("user_id"), true));
        server.register("POST", "/luna/me/unfollow", request -> follow(server, request.param("user_id"), false));
        for (Catalogue.User user : server.catalogue.users) {
            server.register("GET", "/luna/users/" + user.id + "/following",
                    request -> users(server, following(server, user.id)));
            server.register("GET", "/luna/users/" + user.id + "/follower", request -> {
                List<String> fans = new ArrayList<>();
                for (Catalogue.User other : server.catalogue.users) {
                    if (following(server, other.id).contains(user.id)) {
                        fans.add(other.id);
                    }
                }
                return users(server, fans);
            });
        }
        server.register("GET", "/luna/me/block/list", request -> {
            List<Object> list = new ArrayList<>();
            for (String id : blocked(server)) {
                Map<String, Object> brief = brief(server, id);
                brief.put("user_state", Map.of("blocked_by_me", true));
                list.add(brief);
            }
            return page(list);
        });
        server.register("POST", "/luna/me/block", request -> block(server, request.param("to_user_id"), true));
        server.register("DELETE", "/luna/me/block", request -> block(server, request.param("to_user_id"), false));
    }

    private static String me(AppServer server) {
        return (String) server.state.getOrDefault("me", server.catalogue.users.get(0).id);
    }

    private static String title(AppServer server, String type, String id) {
        if ("track".equals(type) && server.catalogue.track(id) != null) return server.catalogue.track(id).name;
        if ("album".equals(type) && server.catalogue.album(id) != null) return server.catalogue.album(id).name;
        if ("playlist".equals(type) && server.catalogue.playlist(id) != null) return server.catalogue.playlist(id).title;
        if ("artist".equals(type) && server.catalogue.artist(id) != null) return server.catalogue.artist(id).name;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Set<String> following(AppServer server, String userId) {
        return (Set<String>) server.state.computeIfAbsent("following_" + userId, k -> new LinkedHashSet<String>());
    }

    @SuppressWarnings("unchecked")
    private static Set<String> blocked(AppServer server) {
        return (Set<String>) server.state.computeIfAbsent("blocked_" + me(server), k -> new LinkedHashSet<String>());
    }

    private static com.google.gson.JsonObject follow(AppServer server, String userId, boolean follow) {
        if (server.catalogue.user(userId) == null) {
            return AppServer.error(1, "no such user");
        }
        if (follow) {
            following(server, me(server)).add(userId);
        } else {
            following(server, me(server)).remove(userId);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("to_user_id", userId);
        answer.put("follow_status", follow ? 1 : 0);
        return AppServer.ok(answer);
    }

    private static com.google.gson.JsonObject block(AppServer server, String userId, boolean block) {
        if (server.catalogue.user(userId) == null) {
            return AppServer.error(1, "no such user");
        }
        if (block) {
            blocked(server).add(userId);
            following(server, me(server)).remove(userId);
        } else {
            blocked(server).remove(userId);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("to_user_id", userId);
        answer.put("block_by_me", block ? 1 : 0);
        return AppServer.ok(answer);
    }

    private static Map<String, Object> brief(AppServer server, String id) {
        Map<String, Object> brief = new LinkedHashMap<>();
        brief.put("id", id);
        brief.put("nickname", server.catalogue.user(id).nickname);
        return brief;
    }

    private static com.google.gson.JsonObject users(AppServer server, Iterable<String> ids) {
        List<Object> items = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("item_type", "user");
            item.put("user", brief(server, id));
            item.put("user_state", Map.of("follow_status", following(server, me(server)).contains(id) ? 1 : 0));
            items.add(item);
        }
        return page(items);
    }

    private static com.google.gson.JsonObject page(List<Object> users) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("users", users);
        answer.put("has_more", false);
        answer.put("next_cursor", "");
        answer.put("total_num", users.size());
        return AppServer.ok(answer);
    }
}
