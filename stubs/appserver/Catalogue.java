// Part of the app's server stand-in (AppServer): its own small catalogue of artists, albums,
// tracks, playlists and users. Endpoints answer from it; what users change lives in AppServer.state.
package appserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Catalogue {
    public static final class Artist {
        public String id;
        public String name;

        Artist(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static final class Album {
        public String id;
        public String name;
        public String artistId;

        Album(String id, String name, String artistId) {
            this.id = id;
            this.name = name;
            this.artistId = artistId;
        }
    }

    public static final class Track {
        public String id;
        public String name;
        public String albumId;
        public String artistId;
        /** Milliseconds. */
        public long duration;
        /** Only subscribers hear it whole; others get its preview. None of the catalogue's is, unless a test makes one so. */
        public boolean vipOnly;

        Track(String id, String name, String albumId, String artistId, long duration) {
            this.id = id;
            this.name = name;
            this.albumId = albumId;
            this.artistId = artistId;
            this.duration = duration;
        }
    }

    public static final class Playlist {
        public String id;
        public String title;
        public String ownerId;
        public List<String> trackIds;
        /** 1: the owner's favourite tracks, which liking a track fills; 2: a playlist of their own. */
        public int type = 2;

        Playlist(String id, String title, String ownerId, String... trackIds) {
            this.id = id;
            this.title = title;
            this.ownerId = ownerId;
            this.trackIds = new ArrayList<>(Arrays.asList(trackIds));
        }
    }

    public static final class User {
        public String id;
        public String nickname;

        User(String id, String nickname) {
            this.id = id;
            this.nickname = nickname;
        }
    }

    public final List<Artist> artists = new ArrayList<>(Arrays.asList(
            new Artist("101", "Mira Vale"), new Artist("102", "The Lantern Trio"), new Artist("103", "Oskar Dune")));
    public final List<Album> albums = new ArrayList<>(Arrays.asList(
            new Album("201", "Harbour Lights", "101"), new Album("202", "Slow River", "102"),
            new Album("203", "Sand and Glass", "103")));
    public final List<Track> tracks = new ArrayList<>(Arrays.asList(
            new Track("301", "Morning Tide", "201", "101", 182_000), new Track("302", "Quay Walk", "201", "101", 205_000),
            new Track("303", "Reed Song", "202", "102", 241_000), new Track("304", "Still Water", "202", "102", 198_000),
            new Track("305", "Dune Road", "203", "103", 223_000), new Track("306", "Glass Wind", "203", "103", 176_000)));
    public final List<Playlist> playlists = new ArrayList<>(Arrays.asList(
            favourites("403", "501"), favourites("404", "502"),
            new Playlist("401", "Quiet Evenings", "501", "303", "304", "306"),
            new Playlist("402", "On the Road", "502", "305", "301")));
    /** Where the catalogue is licensed; requests from elsewhere get the unsupported-region status. */
    public final List<String> regions = new ArrayList<>(Arrays.asList("CN"));

    public final List<User> users = new ArrayList<>(Arrays.asList(new User("501", "ada"), new User("502", "ben")));

    private static Playlist favourites(String id, String ownerId) {
        Playlist playlist = new Playlist(id, "Favourites", ownerId);
        playlist.type = 1;
        return playlist;
    }

    /** The user's favourite tracks (type 1). */
    public Playlist favourites(String ownerId) {
        return playlists.stream().filter(p -> p.type == 1 && p.ownerId.equals(ownerId)).findFirst().orElse(null);
    }

    public Track track(String id) {
        return tracks.stream().filter(t -> t.id.equals(id)).findFirst().orElse(null);
    }

    public Artist artist(String id) {
        return artists.stream().filter(a -> a.id.equals(id)).findFirst().orElse(null);
    }

    public Album album(String id) {
        return albums.stream().filter(a -> a.id.equals(id)).findFirst().orElse(null);
    }

    public Playlist playlist(String id) {
        return playlists.stream().filter(p -> p.id.equals(id)).findFirst().orElse(null);
    }

    public User user(String id) {
        return users.stream().filter(u -> u.id.equals(id)).findFirst().orElse(null);
    }
}
