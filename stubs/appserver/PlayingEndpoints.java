// Part of the app's server stand-in (AppServer): the endpoints of the player and its queue.
// Each catalogue track streams from a small silent WAV file of this server's own (8-bit mono at
// 1 kHz, as long as the track), written on first use and named in the play info's video model.
// The server answers as for a user without a subscription.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers handlers on the shared server. The player, play-info and track answers all build the
 * same video model, keyed by the media id: the track id with a "v" in front, which trackIdOf
 * strips again. Recently played ids and reported actions live in the server's state map under
 * fixed keys, made on first use, and a newly reported id moves to the front. audioFile keeps the
 * temp WAV while its length is the 44 header bytes plus one byte of value 128 per unit of
 * track.duration (3000 gives 3044 bytes), and rewrites it otherwise.
 */
public final class PlayingEndpoints implements AppServer.Module {
    static final int RATE = 1000;

    @Override
    public void register(AppServer server) {
        Catalogue catalogue = server.catalogue;
        server.register("GET", "/luna/player", request -> {
            Catalogue.Track track = catalogue.track(trackIdOf(request.param("media_id")));
            if (track == null) {
                return AppServer.error(1000004, "media not found");
            }
            return AppServer.ok(Map.of("player_info", playerInfo(track, server)));
        });
        // What url_player_info names: the media's video model, for the engine's own fetch.
        server.register("GET", "/luna/play_info", request -> {
            Catalogue.Track track = catalogue.track(trackIdOf(request.param("media_id")));
            return track == null ? AppServer.error(1000004, "media not found") : AppServer.ok(Map.of("data", videoModel(track, server)));
        });
        server.register("GET", "/luna/track", request -> {
            Catalogue.Track track = catalogue.track(request.param("track_id"));
            if (track == null) {
                return AppServer.error(1000004, "track not found");
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("track", track(track, server));
            answer.put("lyric", Map.of("content", "[00:00.00]" + track.name + "\n[00:05.00]" + track.name, "lang", "en"));
            answer.put("track_stats", Map.of("count_collected", 0, "count_comment", 0, "count_shared", 0));
            answer.put("track_player", playerInfo(track, server));
            return AppServer.ok(answer);
        });
        // The Daily Mix: the catalogue's tracks that were not played yet (all of them again once
        // every one was), in a fresh order.
        server.register("POST", "/luna/feed/song-tab", request -> {
            List<String> played = new ArrayList<>();
            JsonElement reports = request.json().get("played_tracks");
            if (reports != null && reports.isJsonArray()) {
                for (JsonElement report : reports.getAsJsonArray()) {
                    JsonElement id = report.getAsJsonObject().get("track_id");
                    if (id != null) played.add(id.getAsString());
                }
            }
            List<Catalogue.Track> tracks = new ArrayList<>();
            for (Catalogue.Track track : catalogue.tracks) {
                if (!played.contains(track.id)) tracks.add(track);
            }
            // Once every track was played the mix starts over, as a feed that never runs dry.
            if (tracks.isEmpty()) tracks.addAll(catalogue.tracks);
            Collections.shuffle(tracks);
            List<Object> items = new ArrayList<>();
            for (Catalogue.Track track : tracks) {
                items.add(Map.of("type", "track", "entity", Map.of("track", track(track, server))));
            }
            return AppServer.ok(Map.of("items", items, "has_more", true));
        });
        server.register("GET", "/luna/me/recently-played", request -> {
            List<Object> tracks = new ArrayList<>();
            for (String id : recent(server)) {
                Catalogue.Track track = catalogue.track(id);
                if (track != null) tracks.add(track(track, server));
            }
            return AppServer.ok(Map.of("tracks", tracks, "total_num", tracks.size(), "next_cursor", ""));
        });
        server.register("POST", "/luna/me/recently-played", request -> {
            List<String> recent = recent(server);
            for (String id : ids(request.json().get("track_ids"))) {
                recent.remove(id);
                recent.add(0, id);
            }
            return AppServer.ok(null);
        });
        server.register("POST", "/luna/me/recently-played/delete", request -> {
            recent(server).removeAll(ids(request.json().get("track_ids")));
            return AppServer.ok(null);
        });
        server.register("POST", "/luna/action", request -> {
            JsonElement actions = request.json().get("actions");
            synchronized (server.state) {
                @SuppressWarnings("unchecked")
                List<JsonElement> reported = (List<JsonElement>) server.state.computeIfAbsent("playing_actions", k -> new ArrayList<>());
                if (actions != null && actions.isJsonArray()) actions.getAsJsonArray().forEach(reported::add);
            }
            return AppServer.ok(null);
        });
        server.register("POST", "/luna/track/mcheck", request -> {
            List<Object> statuses = new ArrayList<>();
            for (String id : ids(request.json().get("track_ids"))) {
                statuses.add(Map.of("track_id", id, "status", catalogue.track(id) == null ? 1 : 0));
            }
            return AppServer.ok(Map.of("track_status", statuses));
        });
    }

    static String vid(Catalogue.Track track) {
        return "v" + track.id;
    }

    static String trackIdOf(String vid) {
        return vid != null && vid.startsWith("v") ? vid.substring(1) : vid;
    }

    @SuppressWarnings("unchecked")
    static List<String> recent(AppServer server) {
        return (List<String>) server.state.computeIfAbsent("playing_recent", k -> Collections.synchronizedList(new ArrayList<>()));
    }

    static List<String> ids(JsonElement array) {
        List<String> ids = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement id : array.getAsJsonArray()) ids.add(id.getAsString());
        }
        return ids;
    }

    static Map<String, Object> track(Catalogue.Track track, AppServer server) {
        Catalogue catalogue = server.catalogue;
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", track.id);
        json.put("name", track.name);
        json.put("duration", track.duration);
        json.put("vid", vid(track));
        Catalogue.Album album = catalogue.album(track.albumId);
        // The play page's cover: the album's image on this server, cut to the size the app asks for.
        json.put("album", Map.of("id", track.albumId, "name", album == null ? "" : album.name, "url_player_bg",
                Map.of("urls", List.of("https://" + server.host() + "/img/"), "uri", "cover/" + track.albumId,
                        "template_prefix", "tplv", "template", "crop-center:${width}:${height}")));
        Catalogue.Artist artist = catalogue.artist(track.artistId);
        json.put("artists", List.of(Map.of("id", track.artistId, "name", artist == null ? "" : artist.name)));
        json.put("status", 0);
        json.put("label_info", Map.of("only_vip_playable", track.vipOnly));
        // The qualities of the play info's variants, each the size of this server's one file.
        long size = audioFile(track).length();
        json.put("bit_rates", List.of(Map.of("quality", "medium", "size", size), Map.of("quality", "higher", "size", size)));
        return json;
    }

    /** The track's play info: its media, where its video model is, and the model itself. */
    static Map<String, Object> playerInfo(Catalogue.Track track, AppServer server) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("media_id", vid(track));
        info.put("url_player_info", "https://" + server.host() + "/luna/play_info?media_id=" + vid(track));
        info.put("video_model", videoModel(track, server).toString());
        info.put("expire_at", System.currentTimeMillis() / 1000 + 3600);
        return info;
    }

    /**
     * The play info's video model: the audio variants a user without a subscription may play
     * (medium and higher), both the one file of this server's.
     */
    static JsonObject videoModel(Catalogue.Track track, AppServer server) {
        File file = audioFile(track);
        JsonArray variants = new JsonArray();
        for (String[] quality : new String[][] {{"medium", "360p"}, {"higher", "480p"}}) {
            JsonObject variant = new JsonObject();
            variant.addProperty("main_url", file.toURI().toString());
            variant.addProperty("file_hash", "h" + track.id);
            variant.addProperty("quality", quality[0]);
            variant.addProperty("definition", quality[1]);
            variant.addProperty("size", file.length());
            variant.addProperty("bitrate", track.duration > 0 ? file.length() * 8000 / track.duration : 0);
            variants.add(variant);
        }
        JsonObject model = new JsonObject();
        model.addProperty("status", 10);
        model.addProperty("video_id", vid(track));
        model.addProperty("media_type", "audio");
        model.addProperty("video_duration", track.duration / 1000.0);
        model.add("video_list", variants);
        return model;
    }

    static synchronized File audioFile(Catalogue.Track track) {
        File file = new File(System.getProperty("java.io.tmpdir"), "appserver-track-" + track.id + ".wav");
        int data = (int) (track.duration * RATE / 1000);
        if (file.length() == 44 + data) {
            return file;
        }
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            byte[] silence = new byte[data];
            java.util.Arrays.fill(silence, (byte) 128);
            out.write(silence);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }
}
