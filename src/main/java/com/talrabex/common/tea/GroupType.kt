/*
 * Lists group kinds, each with an integer value used in parcels and a string label that toString
 * returns. fromValue and fromLabel scan the entries in declaration order and return the first
 * match, falling back to None.
 */
package com.talrabex.common.tea

enum class GroupType(
    val value: Int,
    val label: String
) {
    Auto(-1, "auto"),
    None(0, ""),
    All(1000000, "music"),
    Track(1, "track"),
    Playlist(2, "playlist"), //歌单
    Album(3, "album"),
    /**
     * Channel and CHANNEL share the label "channel", so fromLabel("channel") always returns
     * Channel (value 4). CHANNEL can be reached only through fromValue(22).
     */
    Channel(4, "channel"),
    Artist(5, "artist"),
    User(6, "user"),
    Personalized(7, "personalized"),
    Gif(8, "gif"),
    Vibe(9, "vibes"),
    LyricsPoster(10, "lyrics_poster"),
    Collection(11, "collection"), // 我喜欢的页面
    Recently(12, "recently"), // 最近播放页面
    Download(13, "download"), // 本地下载页面
    Chart(14, "chart"),
    Ad(15, "ad"),
    Radio(16, "radio"),
    DailyMix(17, "dailymix"),
    /**
     * This label is capitalized and fromLabel compares case-sensitively, so fromLabel("campaign")
     * yields None.
     */
    Campaign(18, "Campaign"),
    LocalMusic(19, "local_music"),
    ENTRY(20, "entry"),
    CATEGORY(21, "category"),
    CHANNEL(22, "channel"),
    GENRE(23, "genre"),
    Episode(24, "episode"),
    Show(25, "show"),
    Podcast(26, "podcast"),
    PodcastGenre(27, "podcast_genre"),
    LyricsVideo(28, "lyrics_video"),
    PodcastChart(29, "podcast_chart"),
    PodcastChannel(30, "podcast_channel"),
    PodcastTag(31, "podcast_tag"),
    // Misc
    YDMHashTag(32, "hashtag"),
    Comment(33, "comment"),
    HighMode(34, "high_mode"),
    HighModeRadio(35, "reco_radio"),
    Language(36, "language"),       //语种选择

    ;

    companion object {
        fun fromValue(value: Int): GroupType {
            values()
                .forEach {
                    if (it.value == value) {
                        return it
                    }
                }

            // Any unmatched value, for example 99, returns None, whose value is 0.
            return None
        }

        fun fromLabel(label: String): GroupType {
            values()
                .forEach {
                    if (it.label == label) {
                        return it
                    }
                }

            return None
        }
    }

    override fun toString(): String {
        return label
    }
}
