// Part of the app's server stand-in (AppServer): the signed-in user's collections of tracks,
// albums, playlists and artists (collect, remove, and the collected artists page by page). Only
// ids the catalogue holds are applied; each answer lists the ids it applied. Collections are kept
// in the state under "collection_<kind>" while the server runs; a liked track is also on the
// signed-in user's favourites playlist.
package appserver;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class CoreDataEndpoints implements AppServer.Module {
    @Override
    public void register(AppServer server) {
        Catalogue catalogue = server.catalogue;
        kind(server, "track", "track_ids", "track_ids", "deleted_tracks",
                id -> catalogue.tracks.stream().anyMatch(t -> t.id.equals(id)));
        kind(server, "album", "album_ids", "collected_albums", "deleted_albums",
                id -> catalogue.albums.stream().anyMatch(a -> a.id.equals(id)));
        kind(server, "playlist", "playlist_ids", "playlist_ids", "deleted_playlists",
                id -> catalogue.playlists.stream().anyMatch(p -> p.id.equals(id)));
        kind(server, "artist", "artist_ids", "collected_artists", "deleted_artists",
                id -> catalogue.artists.stream().anyMatch(a -> a.id.equals(id)));
        server.register("GET", "/luna/me/collection/artist", request -> {
            List<String> ids = new ArrayList<>(collection(server, "artist"));
            int from = request.param("cursor") == null || request.param("cursor").isEmpty()
                    ? 0 : Integer.parseInt(request.param("cursor"));
            int count = request.param("count") == null ? 20 : Integer.parseInt(request.param("count"));
            int to = Math.min(ids.size(), from + count);
            List<Map<String, Object>> artists = new ArrayList<>();
            for (String id : ids.subList(Math.min(from, to), to)) {
                catalogue.artists.stream().filter(a -> a.id.equals(id)).findFirst()
                        .ifPresent(a -> artists.add(Map.of("id", a.id, "name", a.name)));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("artists", artists);
            answer.put("total_num", ids.size());
            answer.put("has_more", to < ids.size());
            answer.put("next_cursor", String.valueOf(to));
            return AppServer.ok(answer);
        });
    }

    private static void kind(AppServer server, String kind, String idsField, String collectedField,
            String deletedField, Predicate<String> known) {
        String path = "/luna/me/collection/" + kind;
        server.register("POST", path, request -> {
            List<String> applied = new ArrayList<>();
            for (String id : ids(request.json().get(idsField))) {
                if (known.test(id)) {
                    if (collection(server, kind).add(id) && kind.equals("track")) {
                        favourites(server).trackIds.add(id);
                    }
                    applied.add(id);
                }
            }
            return AppServer.ok(Map.of(collectedField, applied));
        });
        server.register("POST", path + "/delete", request -> {
            List<String> applied = new ArrayList<>();
            for (String id : ids(request.json().get(idsField))) {
                if (collection(server, kind).remove(id)) {
                    favourites(server).trackIds.remove(id);
                    applied.add(id);
                }
            }
            return AppServer.ok(Map.of(deletedField, applied));
        });
    }

    /** The signed-in user's favourite tracks playlist: liked tracks are its tracks. */
    private static Catalogue.Playlist favourites(AppServer server) {
        return server.catalogue.favourites((String) server.state.getOrDefault("me", server.catalogue.users.get(0).id));
    }

    /** The user's collection of this kind, in the order collected. */
    @SuppressWarnings("unchecked")
    static Set<String> collection(AppServer server, String kind) {
        return (Set<String>) server.state.computeIfAbsent("collection_" + kind,
                k -> Collections.synchronizedSet(new LinkedHashSet<String>()));
    }

    private static List<String> ids(JsonElement element) {
        List<String> values = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            element.getAsJsonArray().forEach(e -> values.add(e.getAsString()));
        }
        return values;
    }
}
