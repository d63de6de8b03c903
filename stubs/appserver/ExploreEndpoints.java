// Part of the app's server stand-in (AppServer): the endpoints of explore and search. Search filters
// the catalogue by the keyword; playlists created, edited, filled or deleted stay changed while the
// server runs (AppServer.state under "explore_playlists").
package appserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class ExploreEndpoints implements AppServer.Module {
    static final String[] SEARCH_TYPES = {"track", "artist", "album", "playlist"};
    /** Words the playlist word check refuses. */
    static final List<String> BLOCKED_WORDS = List.of("blocked");

    private AppServer server;

    @Override
    public void register(AppServer server) {
        this.server = server;
        server.register("GET", "/luna/sug", request -> sug(request.param("q")));
        for (String type : SEARCH_TYPES) {
            // A tab with no match answers no group at all, as the all tab leaves out empty groups.
            server.register("GET", "/luna/search/" + type, request -> AppServer.ok(Map.of("result_groups",
                    List.of(group(type, request.param("q"))).stream().filter(g -> !((List<?>) g.get("data")).isEmpty())
                            .collect(Collectors.toList()))));
        }
        server.register("GET", "/luna/search/all", request -> {
            List<Map<String, Object>> groups = new ArrayList<>();
            for (String type : SEARCH_TYPES) {
                Map<String, Object> group = group(type, request.param("q"));
                if (!((List<?>) group.get("data")).isEmpty()) {
                    groups.add(group);
                }
            }
            return AppServer.ok(Map.of("result_groups", groups));
        });
        server.register("POST", "/luna/track/related", request -> {
            List<String> artistIds = strings(request.json().get("artist_ids"));
            List<String> trackIds = strings(request.json().get("track_ids"));
            return feed(t -> artistIds.contains(t.artistId) && !trackIds.contains(t.id));
        });
        // An artist's radio ("radio_<artist id>") plays that artist's tracks.
        server.register("POST", "/luna/feed/radio/tracks", request -> feed(t -> request.json().get("radio_id").getAsString().equals("radio_" + t.artistId)));
        server.register("POST", "/luna/discover", request -> AppServer.ok(Map.of("blocks", discover())));
        for (Catalogue.Artist artist : server.catalogue.artists) {
            String base = "/luna/artists/" + artist.id;
            server.register("GET", base, request -> AppServer.ok(Map.of("artist_info", artist(artist),
                    "hot_tracks", tracks(t -> t.artistId.equals(artist.id)),
                    "hot_albums", albums(a -> a.artistId.equals(artist.id)),
                    "has_more_albums", false, "has_more_tracks", false)));
            server.register("GET", base + "/albums", request -> AppServer.ok(Map.of(
                    "albums", albums(a -> a.artistId.equals(artist.id)), "has_more", false, "next_cursor", "")));
            server.register("GET", base + "/tracks", request -> AppServer.ok(Map.of(
                    "tracks", tracks(t -> t.artistId.equals(artist.id)), "has_more", false, "next_cursor", "")));
            // A chart per artist: its tracks ranked in catalogue order.
            server.register("GET", "/luna/charts/chart_" + artist.id, request -> AppServer.ok(Map.of("chart",
                    chart("chart_" + artist.id, artist.name, t -> t.artistId.equals(artist.id)))));
        }
        server.register("GET", "/luna/artist/profile", request -> AppServer.ok(Map.of("artist_profile",
                Map.of("intro", "Artist " + request.param("artist_id")))));
        for (Catalogue.Album album : server.catalogue.albums) {
            server.register("GET", "/luna/albums/" + album.id, request -> AppServer.ok(Map.of("album_info", album(album),
                    "tracks", tracks(t -> t.albumId.equals(album.id)), "share_url", "")));
        }
        server.register("GET", "/luna/playlist/detail", request -> {
            Catalogue.Playlist playlist = playlist(request.param("playlist_id"));
            if (playlist == null) {
                return AppServer.error(1000005, "playlist not found");
            }
            // in the playlist's own order, as its tracks were added
            List<Map<String, Object>> tracks = playlist.trackIds.stream().map(server.catalogue::track)
                    .filter(java.util.Objects::nonNull).map(this::track).collect(Collectors.toList());
            // The favourites' tracks are the liked ones, and say so.
            tracks.forEach(t -> t.put("state", Map.of("is_collected", playlist.type == 1)));
            return AppServer.ok(Map.of("playlist", playlist(playlist), "tracks", tracks, "has_more", false, "next_cursor", ""));
        });
        server.register("GET", "/luna/me/playlist/wordcheck", request -> AppServer.ok(Map.of("is_passed",
                BLOCKED_WORDS.stream().noneMatch(w -> lower(request.param("content")).contains(w)))));
        server.register("POST", "/luna/me/playlist", request -> {
            List<Catalogue.Playlist> playlists = playlists();
            Catalogue.Playlist playlist = new Catalogue.Playlist("4" + (100 + playlists.size()), request.param("name"), me(request));
            playlists.add(playlist);
            privacy().put(playlist.id, Boolean.parseBoolean(request.param("is_private")));
            return AppServer.ok(Map.of("playlist", playlist(playlist)));
        });
        server.register("POST", "/luna/me/playlist/update", request -> {
            Catalogue.Playlist playlist = own(request);
            if (playlist == null) {
                return AppServer.error(1000005, "playlist not found");
            }
            if (request.param("name") != null && !request.param("name").isEmpty()) {
                playlist.title = request.param("name");
            }
            if (request.param("description") != null) {
                descriptions().put(playlist.id, request.param("description"));
            }
            if (request.param("is_private") != null) {
                privacy().put(playlist.id, Boolean.parseBoolean(request.param("is_private")));
            }
            if (request.param("cover_uri") != null && !request.param("cover_uri").isEmpty()) {
                covers().put(playlist.id, request.param("cover_uri"));
            }
            return AppServer.ok(Map.of("playlist_id", playlist.id, "name", playlist.title,
                    "description", descriptions().getOrDefault(playlist.id, ""), "is_private", privacy().getOrDefault(playlist.id, false),
                    "cover_uri", covers().getOrDefault(playlist.id, "cover_" + playlist.id)));
        });
        server.register("POST", "/luna/me/playlist/delete", request -> {
            List<String> ids = repeated(request.body, "playlist_ids");
            List<String> deleted = new ArrayList<>();
            playlists().removeIf(p -> ids.contains(p.id) && p.ownerId.equals(me(request)) && deleted.add(p.id));
            return AppServer.ok(Map.of("deleted_playlists", deleted));
        });
        server.register("POST", "/luna/me/playlist/track/append", request -> {
            Catalogue.Playlist playlist = own(request);
            if (playlist == null) {
                return AppServer.error(1000005, "playlist not found");
            }
            List<String> appended = new ArrayList<>();
            for (String id : repeated(request.body, "track_ids")) {
                if (server.catalogue.track(id) != null && !playlist.trackIds.contains(id)) {
                    playlist.trackIds.add(id);
                    appended.add(id);
                }
            }
            return AppServer.ok(Map.of("playlist_id", playlist.id, "appended_tracks", appended, "url_cover", cover(playlist.id)));
        });
        server.register("POST", "/luna/me/playlist/track/delete", request -> {
            Catalogue.Playlist playlist = own(request);
            if (playlist == null) {
                return AppServer.error(1000005, "playlist not found");
            }
            List<String> ids = repeated(request.body, "delete_track_ids");
            playlist.trackIds.removeAll(ids);
            return AppServer.ok(Map.of("playlist_id", playlist.id, "delete_track_ids", ids, "cover_uri", cover(playlist.id)));
        });
    }

    /** The signed-in user: the state's "me" (as MeEndpoints keeps it), else the catalogue's first user. */
    private String me(AppServer.Request request) {
        return String.valueOf(server.state.getOrDefault("me", server.catalogue.users.get(0).id));
    }

    private com.google.gson.JsonObject sug(String query) {
        String q = lower(query);
        List<Map<String, Object>> sugs = new ArrayList<>();
        for (Catalogue.Track t : server.catalogue.tracks) {
            if (!q.isEmpty() && lower(t.name).contains(q)) {
                sugs.add(Map.of("group_id", t.id, "suggestion", t.name, "content_type", "track", "entity", Map.of("track", track(t))));
            }
        }
        for (Catalogue.Artist a : server.catalogue.artists) {
            if (!q.isEmpty() && lower(a.name).contains(q)) {
                sugs.add(Map.of("group_id", a.id, "suggestion", a.name, "content_type", "artist", "entity", Map.of("artist", artist(a))));
            }
        }
        return AppServer.ok(Map.of("sugs", sugs));
    }

    private Map<String, Object> group(String type, String query) {
        String q = lower(query);
        List<Map<String, Object>> data = new ArrayList<>();
        if (!q.isEmpty()) {
            switch (type) {
                case "track":
                    tracks(t -> lower(t.name).contains(q)).forEach(e -> data.add(result(type, e)));
                    break;
                case "artist":
                    server.catalogue.artists.stream().filter(a -> lower(a.name).contains(q)).forEach(a -> data.add(result(type, artist(a))));
                    break;
                case "album":
                    albums(a -> lower(a.name).contains(q)).forEach(e -> data.add(result(type, e)));
                    break;
                default:
                    playlists().stream().filter(p -> lower(p.title).contains(q) && listed(p))
                            .forEach(p -> data.add(result(type, playlist(p))));
            }
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("id", type + "s"); // the group names the all tab gives a "view all" row
        group.put("next_cursor", "");
        group.put("has_more", false);
        group.put("display_view_all", data.size() > 3);
        group.put("display_title", type);
        group.put("data", data);
        return group;
    }

    private static Map<String, Object> result(String type, Map<String, Object> entity) {
        return Map.of("meta", Map.of("item_type", type), "entity", Map.of(type, entity));
    }

    private com.google.gson.JsonObject feed(Predicate<Catalogue.Track> filter) {
        List<Map<String, Object>> items = tracks(filter).stream()
                .map(t -> Map.<String, Object>of("type", "track", "entity", Map.of("track", t))).collect(Collectors.toList());
        return AppServer.ok(Map.of("items", items, "has_more", false));
    }

    private List<Map<String, Object>> discover() {
        List<Map<String, Object>> radios = new ArrayList<>();
        for (Catalogue.Artist a : server.catalogue.artists) {
            radios.add(Map.of("type", "radio", "entity", Map.of("radio", Map.of("radio_id", "radio_" + a.id,
                    "radio_name", a.name + " Radio", "subtitle", a.name))));
        }
        List<Map<String, Object>> playlists = playlists().stream().filter(this::listed)
                .map(p -> Map.<String, Object>of("type", "playlist", "entity", Map.of("playlist", playlist(p)))).collect(Collectors.toList());
        List<Map<String, Object>> charts = new ArrayList<>();
        for (Catalogue.Artist a : server.catalogue.artists) {
            List<Map<String, Object>> ranked = tracks(t -> t.artistId.equals(a.id)).stream()
                    .map(t -> Map.<String, Object>of("type", "ranked_track", "entity",
                            Map.of("ranked_track", Map.of("rank", Map.of("track_id", t.get("id")), "track", t))))
                    .collect(Collectors.toList());
            charts.add(Map.of("type", "discover_track_top_list", "inner_block_id", "chart_" + a.id, "title", a.name,
                    "desc", "Top tracks", "resources", ranked));
        }
        return List.of(
                Map.of("type", "discover_feed_radio", "title", "Radio", "inner_block",
                        List.of(Map.of("type", "discover_radio", "resources", radios)), "block_style", Map.of("row_size", 1)),
                Map.of("type", "discover_feed_playlist", "title", "Playlists", "inner_block",
                        List.of(Map.of("type", "discover_playlist", "resources", playlists)), "block_style", Map.of("row_size", 2)),
                Map.of("type", "discover_top_song_list", "title", "Charts", "inner_block", charts));
    }

    private Map<String, Object> chart(String id, String title, Predicate<Catalogue.Track> filter) {
        List<Map<String, Object>> ranks = new ArrayList<>();
        for (Map<String, Object> t : tracks(filter)) {
            ranks.add(Map.of("rank", Map.of("track_id", t.get("id")), "track", t));
        }
        return Map.of("id", id, "title", title, "count_tracks", ranks.size(), "track_ranks", ranks);
    }

    private List<Map<String, Object>> tracks(Predicate<Catalogue.Track> filter) {
        return server.catalogue.tracks.stream().filter(filter).map(this::track).collect(Collectors.toList());
    }

    private List<Map<String, Object>> albums(Predicate<Catalogue.Album> filter) {
        return server.catalogue.albums.stream().filter(filter).map(this::album).collect(Collectors.toList());
    }

    private Map<String, Object> track(Catalogue.Track t) {
        Catalogue.Album album = server.catalogue.album(t.albumId);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", t.id);
        map.put("name", t.name);
        map.put("duration", t.duration);
        map.put("vid", PlayingEndpoints.vid(t));
        map.put("status", 0);
        map.put("album", Map.of("id", album.id, "name", album.name, "url_cover", cover(album.id)));
        map.put("artists", List.of(link(t.artistId)));
        return map;
    }

    private Map<String, Object> album(Catalogue.Album a) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", a.id);
        map.put("name", a.name);
        map.put("artists", List.of(link(a.artistId)));
        map.put("count_tracks", server.catalogue.tracks.stream().filter(t -> t.albumId.equals(a.id)).count());
        map.put("url_cover", cover(a.id));
        return map;
    }

    /** An artist as the signed-in user sees it: followed when their collected artists hold it, which is then its one fan. */
    private Map<String, Object> artist(Catalogue.Artist a) {
        boolean followed = CoreDataEndpoints.collection(server, "artist").contains(a.id);
        return Map.of("id", a.id, "name", a.name, "url_avatar", cover(a.id),
                "count_tracks", server.catalogue.tracks.stream().filter(t -> t.artistId.equals(a.id)).count(),
                "count_albums", server.catalogue.albums.stream().filter(al -> al.artistId.equals(a.id)).count(),
                "state", Map.of("is_collected", followed, "follow_status", followed ? 1 : 0),
                "stats", Map.of("count_collected", followed ? 1 : 0));
    }

    private Map<String, Object> link(String artistId) {
        return Map.of("id", artistId, "name", server.catalogue.artist(artistId).name);
    }

    private Map<String, Object> playlist(Catalogue.Playlist p) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", p.id);
        map.put("title", p.title);
        map.put("desc", descriptions().getOrDefault(p.id, ""));
        map.put("url_cover", cover(p.id));
        map.put("owner", Map.of("id", p.ownerId, "nickname", server.catalogue.user(p.ownerId).nickname));
        map.put("count_tracks", p.trackIds.size());
        map.put("is_private", privacy().getOrDefault(p.id, false));
        map.put("type", p.type);
        return map;
    }

    /** Discover and search list the public playlists, not a user's favourites. */
    private boolean listed(Catalogue.Playlist p) {
        return p.type != 1 && !privacy().getOrDefault(p.id, false);
    }

    private Map<String, Object> cover(String id) {
        return Map.of("uri", covers().getOrDefault(id, "cover_" + id), "urls", List.of());
    }

    /** The playlists: the catalogue's, changed in place, and those created while the server runs. */
    private List<Catalogue.Playlist> playlists() {
        return server.catalogue.playlists;
    }

    private Catalogue.Playlist playlist(String id) {
        return id == null ? null : server.catalogue.playlist(id);
    }

    private Catalogue.Playlist own(AppServer.Request request) {
        Catalogue.Playlist playlist = playlist(request.param("playlist_id"));
        return playlist != null && playlist.ownerId.equals(me(request)) ? playlist : null;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Boolean> privacy() {
        return (Map<String, Boolean>) server.state.computeIfAbsent("explore_playlist_private", k -> new java.util.concurrent.ConcurrentHashMap<>());
    }

    /** The covers set by an update (an uploaded image's store uri), by playlist id. */
    @SuppressWarnings("unchecked")
    private Map<String, String> covers() {
        return (Map<String, String>) server.state.computeIfAbsent("explore_playlist_covers", k -> new java.util.concurrent.ConcurrentHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> descriptions() {
        return (Map<String, String>) server.state.computeIfAbsent("explore_playlist_desc", k -> new java.util.concurrent.ConcurrentHashMap<>());
    }

    /** Every value of a form field that is sent once per item (name=a&name=b). */
    static List<String> repeated(String body, String name) {
        List<String> values = new ArrayList<>();
        if (body == null) {
            return values;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && java.net.URLDecoder.decode(pair.substring(0, eq), java.nio.charset.StandardCharsets.UTF_8).equals(name)) {
                for (String v : java.net.URLDecoder.decode(pair.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8).split(",")) {
                    if (!v.isEmpty()) {
                        values.add(v);
                    }
                }
            }
        }
        return values;
    }

    private static List<String> strings(com.google.gson.JsonElement element) {
        List<String> values = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            element.getAsJsonArray().forEach(e -> values.add(e.getAsString()));
        }
        return values;
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }
}
