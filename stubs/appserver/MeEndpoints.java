// Part of the app's server stand-in (AppServer): the endpoints of the me part: the signed-in
// user's info and a new user's profile (`/luna/me` GET and POST) and privacy setting, share info
// and share counts, following and fans, blocks, a user's created playlists and collected artists, the account's deregister notice, and a track's comments
// and replies (list, create, like, delete) and song intros (create, edit). It keeps follows, blocks, share counts and comments in
// its state while it runs. The signed-in user is the state's "me"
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
        server.register("GET", "/luna/me", request -> {
            return AppServer.ok(Map.of("my_info", brief(server, me(server))));
        });
        // A new user's profile: the nickname (a blank one keeps the old) and an uploaded picture's uri.
        server.register("POST", "/luna/me", request -> {
            com.google.gson.JsonObject json = request.json();
            Catalogue.User user = server.catalogue.user(me(server));
            if (json.has("nickname") && !json.get("nickname").getAsString().trim().isEmpty()) {
                user.nickname = json.get("nickname").getAsString().trim();
            }
            if (json.has("avatar_uri") && !json.get("avatar_uri").isJsonNull()) {
                server.state.put("avatar_of_" + user.id, json.get("avatar_uri").getAsString());
            }
            return AppServer.ok(null);
        });
        // The signed-in user's privacy: who sees the follow lists (0 public, 1 private) and the
        // collected playlists and albums (2 public, else private); kept per user, public at first.
        server.register("GET", "/luna/me/privacy/setting", request -> AppServer.ok(Map.of("privacy_setting",
                server.state.computeIfAbsent("privacy_" + me(server),
                        k -> Map.of("follow_info_visibility", 0, "playlist_album_visibility", 2)))));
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
        server.register("GET", "/luna/me/playlists", request -> createdPlaylists(server, me(server)));
        server.register("GET", "/luna/user/playlists", request -> createdPlaylists(server, request.param("user_id")));
        server.register("GET", "/luna/me/collection/mixed", request -> collectedMix(server, me(server)));
        server.register("GET", "/luna/user/collection/mixed", request -> collectedMix(server, request.param("user_id")));
        server.register("GET", "/luna/user/collection/artist", request -> {
            // The server keeps the collections of the signed-in user only; another user's list is empty.
            List<Map<String, Object>> artists = new ArrayList<>();
            if (me(server).equals(request.param("user_id"))) {
                for (String id : new ArrayList<>(CoreDataEndpoints.collection(server, "artist"))) {
                    Catalogue.Artist artist = server.catalogue.artist(id);
                    artists.add(Map.of("id", artist.id, "name", artist.name));
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("artists", artists);
            answer.put("total_num", artists.size());
            answer.put("has_more", false);
            answer.put("next_cursor", "");
            return AppServer.ok(answer);
        });
        server.register("GET", "/luna/me/block/list", request -> {
            List<Object> list = new ArrayList<>();
            for (String id : blocked(server)) {
                Map<String, Object> brief = brief(server, id);
                brief.put("user_state", Map.of("blocked_by_me", true));
                list.add(brief);
            }
            return page("users", list);
        });
        server.register("POST", "/luna/me/block", request -> block(server, request.param("to_user_id"), true));
        server.register("DELETE", "/luna/me/block", request -> block(server, request.param("to_user_id"), false));
        server.register("GET", "/luna/user/profile", request -> {
            String id = request.param("user_id");
            if (id == null || server.catalogue.user(id) == null) {
                return AppServer.error(1, "no such user");
            }
            Map<String, Object> profile = brief(server, id);
            profile.put("user_name", "@" + server.catalogue.user(id).nickname);
            profile.put("signature", "");
            profile.put("medium_avatar_url", Map.of("urls", List.of("https://" + server.host() + "/img/user/" + id + ".png")));
            profile.put("larger_avatar_url", Map.of("urls", List.of("https://" + server.host() + "/img/user/" + id + ".png")));
            boolean iFollow = following(server, me(server)).contains(id);
            boolean followsMe = following(server, id).contains(me(server));
            profile.put("follow_status", iFollow && followsMe ? 2 : iFollow ? 1 : followsMe ? 3 : 0);
            int fans = 0;
            for (Catalogue.User other : server.catalogue.users) {
                if (following(server, other.id).contains(id)) fans++;
            }
            profile.put("stats", Map.of("count_following", following(server, id).size(), "count_follower", fans));
            return AppServer.ok(Map.of("profile", profile));
        });
        server.register("GET", "/luna/comments", request -> {
            List<Map<String, Object>> list = comments(server, request.param("group_id"));
            Map<String, Object> answer = new LinkedHashMap<>();
            // Each comment comes with its first two replies; the rest are on its replies page.
            List<Map<String, Object>> shown = new ArrayList<>();
            for (Map<String, Object> comment : list) {
                Map<String, Object> copy = new LinkedHashMap<>(comment);
                List<?> replies = (List<?>) comment.get("reply_comments");
                copy.put("reply_comments", replies.subList(0, Math.min(2, replies.size())));
                shown.add(copy);
            }
            answer.put("comments", shown);
            // the track's song intros, which its artists write (one each), come apart from the comments
            answer.put("song_intros", comments(server, "song_intro_" + request.param("group_id")));
            answer.put("show_song_intro_entry", isArtistOf(server, request.param("group_id")));
            answer.put("create_song_intro_allowed", isArtistOf(server, request.param("group_id"))
                    && introOf(server, request.param("group_id")) == null);
            answer.put("has_more", false);
            answer.put("cursor", "");
            answer.put("count", list.size());
            return AppServer.ok(answer);
        });
        server.register("POST", "/luna/comments/create", request -> {
            com.google.gson.JsonObject json = request.json();
            String text = json.has("text") ? json.get("text").getAsString() : "";
            if (text.trim().isEmpty()) {
                return AppServer.error(1000014, "empty comment");
            }
            Map<String, Object> comment = newComment(server, text);
            String id = (String) comment.get("id");
            String parentId = json.has("reply_id") && !json.get("reply_id").isJsonNull() ? json.get("reply_id").getAsString() : null;
            if (parentId == null || parentId.isEmpty()) {
                comments(server, json.get("group_id").getAsString()).add(0, comment);
                server.register("GET", "/luna/comments/" + id + "/replies", r -> {
                    Map<String, Object> answer = new LinkedHashMap<>();
                    answer.put("reply_infos", replies(server, id));
                    answer.put("has_more", false);
                    answer.put("cursor", "");
                    answer.put("count", replies(server, id).size());
                    return AppServer.ok(answer);
                });
            } else {
                Map<String, Object> parent = comment(server, parentId);
                if (parent == null) {
                    return AppServer.error(1, "no such comment");
                }
                replies(server, parentId).add(comment);
                parent.put("count_reply", replies(server, parentId).size());
            }
            return AppServer.ok(Map.of("created_comment", id));
        });
        server.register("POST", "/luna/comments/action", request -> {
            com.google.gson.JsonObject json = request.json();
            String id = json.has("reply_id") && !json.get("reply_id").isJsonNull() && !json.get("reply_id").getAsString().isEmpty()
                    ? json.get("reply_id").getAsString() : json.get("comment_id").getAsString();
            Map<String, Object> comment = comment(server, id);
            if (comment == null) {
                return AppServer.error(1, "no such comment");
            }
            boolean like = json.get("type").getAsLong() == 1;
            if (like != (Boolean) comment.get("user_digged")) {
                comment.put("user_digged", like);
                comment.put("count_digged", ((Number) comment.get("count_digged")).intValue() + (like ? 1 : -1));
            }
            return AppServer.ok(Map.of("liked_comment", id));
        });
        server.register("POST", "/luna/comments/delete", request -> {
            com.google.gson.JsonObject json = request.json();
            String commentId = json.get("comment_id").getAsString();
            String replyId = json.has("reply_id") && !json.get("reply_id").isJsonNull() ? json.get("reply_id").getAsString() : "";
            boolean removed;
            if (replyId.isEmpty()) {
                removed = false;
                for (Object key : server.state.keySet()) {
                    if (String.valueOf(key).startsWith("comments_")) {
                        removed |= ((List<?>) server.state.get(key)).removeIf(c -> commentId.equals(((Map<?, ?>) c).get("id")));
                    }
                }
            } else {
                removed = replies(server, commentId).removeIf(c -> replyId.equals(c.get("id")));
            }
            return removed ? AppServer.ok(Map.of("deleted_comment", replyId.isEmpty() ? commentId : replyId))
                    : AppServer.error(1, "no such comment");
        });
        server.register("POST", "/luna/song_intro", request -> {
            com.google.gson.JsonObject json = request.json();
            String groupId = json.get("group_id").getAsString();
            String text = json.get("text").getAsString();
            if (!isArtistOf(server, groupId) || introOf(server, groupId) != null || text.trim().isEmpty()) {
                return AppServer.error(1000015, "no song intro can be added");
            }
            Map<String, Object> intro = newComment(server, text);
            String id = (String) intro.get("id");
            comments(server, "song_intro_" + groupId).add(intro);
            return AppServer.ok(Map.of("comment_id", id));
        });
        server.register("POST", "/luna/song_intro/edit", request -> {
            com.google.gson.JsonObject json = request.json();
            Map<String, Object> intro = introOf(server, json.get("group_id").getAsString());
            if (intro == null || !intro.get("id").equals(json.get("comment_id").getAsString())) {
                return AppServer.error(1, "no such song intro");
            }
            intro.put("content", json.get("text").getAsString());
            return AppServer.ok(Map.of("comment_id", intro.get("id")));
        });
        // one comment, as a message about it names it: the reply when one is named, else the comment
        server.register("GET", "/luna/comment", request -> {
            String replyId = request.param("reply_id");
            Map<String, Object> comment = comment(server, replyId == null || replyId.isEmpty() ? request.param("parent_id") : replyId);
            return comment == null ? AppServer.error(1, "no such comment") : AppServer.ok(Map.of("comment", comment));
        });
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> comments(AppServer server, String groupId) {
        return (List<Map<String, Object>>) server.state.computeIfAbsent("comments_" + groupId,
                k -> new java.util.concurrent.CopyOnWriteArrayList<Map<String, Object>>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> replies(AppServer server, String commentId) {
        Map<String, Object> parent = comment(server, commentId);
        return parent == null ? new ArrayList<>() : (List<Map<String, Object>>) parent.get("reply_comments");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> comment(AppServer server, String id) {
        for (Map.Entry<String, Object> entry : server.state.entrySet()) {
            if (!entry.getKey().startsWith("comments_")) continue;
            for (Map<String, Object> c : (List<Map<String, Object>>) entry.getValue()) {
                if (id.equals(c.get("id"))) return c;
                for (Map<String, Object> r : (List<Map<String, Object>>) c.get("reply_comments")) {
                    if (id.equals(r.get("id"))) return r;
                }
            }
        }
        return null;
    }

    /** Whether the signed-in user is the artist of the track (a user is an artist as the state names them). */
    private static boolean isArtistOf(AppServer server, String trackId) {
        Catalogue.Track track = server.catalogue.track(trackId);
        return track != null && track.artistId.equals(server.state.get("artist_of_" + me(server)));
    }

    /** The signed-in user's song intro of the track, or null. */
    private static Map<String, Object> introOf(AppServer server, String trackId) {
        for (Map<String, Object> intro : comments(server, "song_intro_" + trackId)) {
            if (me(server).equals(((Map<?, ?>) intro.get("user")).get("id"))) return intro;
        }
        return null;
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

    /** A new comment (or song intro) of the signed-in user with the next comment id. */
    private static Map<String, Object> newComment(AppServer server, String text) {
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", "c" + server.state.merge("comment_seq", 1, (a, b) -> (Integer) a + (Integer) b));
        comment.put("content", text);
        comment.put("user_digged", false);
        comment.put("count_digged", 0);
        comment.put("count_reply", 0);
        comment.put("time_created", System.currentTimeMillis() / 1000);
        comment.put("user", brief(server, me(server)));
        comment.put("reply_comments", new ArrayList<Object>());
        return comment;
    }

    private static Map<String, Object> brief(AppServer server, String id) {
        Map<String, Object> brief = new LinkedHashMap<>();
        brief.put("id", id);
        brief.put("nickname", server.catalogue.user(id).nickname);
        brief.put("thumb_avatar_url", Map.of("urls", List.of("https://" + server.host() + "/img/"
                + server.state.getOrDefault("avatar_of_" + id, "user/" + id) + ".png")));
        // the same picture under the name that the me info and the follow lists read
        brief.put("medium_avatar_url", brief.get("thumb_avatar_url"));
        // a user who is a catalogue artist, as the state names them ("artist_of_<user id>")
        if (server.state.get("artist_of_" + id) != null) brief.put("artist_id", server.state.get("artist_of_" + id));
        return brief;
    }

    private static com.google.gson.JsonObject users(AppServer server, Iterable<String> ids) {
        List<Object> items = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("item_type", "user");
            item.put("user", brief(server, id));
            item.put("my_user_state", Map.of("follow_status", following(server, me(server)).contains(id) ? 1 : 0));
            items.add(item);
        }
        return page("follow_items", items);
    }

    /** The playlists a user created, newest last, as the library lists them. */
    private static com.google.gson.JsonObject createdPlaylists(AppServer server, String userId) {
        List<Map<String, Object>> playlists = new ArrayList<>();
        for (Catalogue.Playlist playlist : new ArrayList<>(server.catalogue.playlists)) {
            if (playlist.ownerId.equals(userId)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", playlist.id);
                item.put("title", playlist.title);
                item.put("owner", brief(server, userId));
                item.put("count_tracks", playlist.trackIds.size());
                item.put("type", playlist.type);
                playlists.add(item);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("playlists", playlists);
        answer.put("total_num", playlists.size());
        answer.put("has_more", false);
        answer.put("next_cursor", "");
        return AppServer.ok(answer);
    }

    /** The playlists and albums a user collected, in the order collected; the server keeps the signed-in user's only. */
    private static com.google.gson.JsonObject collectedMix(AppServer server, String userId) {
        List<Object> items = new ArrayList<>();
        if (me(server).equals(userId)) {
            for (String id : new ArrayList<>(CoreDataEndpoints.collection(server, "playlist"))) {
                Catalogue.Playlist playlist = server.catalogue.playlist(id);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", playlist.id);
                info.put("title", playlist.title);
                info.put("owner", brief(server, playlist.ownerId));
                info.put("count_tracks", playlist.trackIds.size());
                info.put("review_status", "Accept");
                info.put("state", Map.of("is_collected", true));
                items.add(Map.of("item_type", "playlist", "playlist", info));
            }
            for (String id : new ArrayList<>(CoreDataEndpoints.collection(server, "album"))) {
                Catalogue.Album album = server.catalogue.album(id);
                long tracks = server.catalogue.tracks.stream().filter(t -> t.albumId.equals(id)).count();
                items.add(Map.of("item_type", "album", "album", Map.of("id", album.id, "name", album.name,
                        "count_tracks", tracks, "state", Map.of("is_collected", true))));
            }
        }
        return page("mixed_collections", items);
    }

    private static com.google.gson.JsonObject page(String key, List<Object> users) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put(key, users);
        answer.put("has_more", false);
        answer.put("next_cursor", "");
        answer.put("total_num", users.size());
        return AppServer.ok(answer);
    }
}
