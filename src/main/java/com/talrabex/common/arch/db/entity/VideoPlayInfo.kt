/*
 * Keeps playback data for one media item: its id, URL player info, an expiry in seconds, and a
 * JSON string that is turned into a VideoModel on demand. getVideoModel parses and caches the
 * model, and getMediaType derives and caches the media type from that model. Setting
 * videoModelString drops the cached model, so the next read parses the new string. Expiry is
 * judged against ServerTimeSynchronizer time, and the public methods first give PatchProxy the
 * chance to supply the result.
 */
package com.talrabex.common.arch.db.entity

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import com.talrabex.common.arch.net.ServerTimeSynchronizer
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.ext.getMediaType
import com.talrabex.common.player.media_player.AVMediaType
import com.talrabex.common.util.TimeFormatter
import com.ss.android.agilelogger.ALog
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.model.VideoRef
import org.json.JSONObject
import java.util.Calendar
import java.util.TimeZone

/**
 * Playback info of a media item; the VideoModel is parsed lazily from videoModelString.
 */
class VideoPlayInfo : Grouped {
    var mediaId : String = ""
        set(value) {
            val patchProxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15215)
            if (patchProxy.isSupported) {
                return
            }
            field = value
        };
    var urlPlayerInfo : String = ""
        set(value) {
            val patchProxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15220)
            if (patchProxy.isSupported) {
                return
            }
            field = value
        };
    var expireAt : Long = 0L;
    /**
     * Marked transient, so serializers that honor the modifier, such as Gson, skip it. After
     * deserialization it is null, and getVideoModel rebuilds it from videoModelString.
     */
    @Transient private var videoModel: VideoModel? = null

    /**
     * Set only by updateMediaType. It stays null while no model can be parsed, and toString prints
     * this field directly rather than computing it.
     */
    private var mediaType: AVMediaType? = null

    @SerializedName("video_model")
    var videoModelString : String = ""
        set(value) {
            val patchProxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15224)
            if (patchProxy.isSupported) {
                return
            }
            field = value
            // Clearing the cached model makes the next getVideoModel call parse the new string.
            videoModel = null
        };

    fun getMediaType(): AVMediaType? {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 15225)
        if (patchProxy.isSupported) {
            return patchProxy.result as AVMediaType?
        }
        // While the cache is null, each call runs updateMediaType again, so an unparsable string
        // is parsed again on every call.
        return mediaType ?: run {
            updateMediaType()
            return@run mediaType
        }
    }



    companion object {
        var patchRedirect: ChangeQuickRedirect? = null;
        private val instance = VideoPlayInfo()

        /**
         * Returns the companion's single instance, so every caller that receives it shares and
         * mutates the same object.
         */
        fun getVideoPlayInfo(): VideoPlayInfo {
            val patchProxy =
                PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 15214)
            return if (patchProxy.isSupported) {
                patchProxy.result as VideoPlayInfo
            } else {
                instance
            }
        }
    }

    fun getVideoModel(): VideoModel? {
        val patchProxy =
            PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 15221)
        if (patchProxy.isSupported) {
            return patchProxy.result as VideoModel?
        }
        // A cached model skips parsing. A failed parse leaves the cache null, so a non-empty but
        // invalid string is parsed again on each call.
        if(videoModel != null) {
            return videoModel
        }
        if(videoModel == null && videoModelString.isNotEmpty()) {
            videoModel = stringToVideoModel(videoModelString)
        }
        return videoModel
    }

    private fun isValidRef(ref: VideoRef) : Boolean {
        // A ref counts as valid only when mStatus equals 10; any other status makes
        // stringToVideoModel return null.
        return ref.mStatus == 10
    }

    private fun stringToVideoModel(json: String): VideoModel? {
        val patchProxy =
            PatchProxy.proxy(arrayOf(json), this, patchRedirect, false, 15223)
        if (patchProxy.isSupported) {
            return patchProxy.result as VideoModel?
        }
        if (json.isEmpty()) {
            return null
        }
        try {
            val videoModel = VideoModel()
            val ref = VideoRef()
            // A malformed string makes the JSONObject constructor throw, and the catch below turns
            // that into null.
            ref.extractFields(JSONObject(json))
            if (!isValidRef(ref)) {
                return null
            }
            videoModel.setVideoRef(ref)
            return videoModel
        } catch (e: Throwable) {
            // Logs only when the logger's level sorts at or before ERROR, initializing LazyLogger
            // first if needed. The message includes the full JSON.
            if (LazyLogger.getLogLevel().compareTo(LazyLogger.LogLevel.ERROR) <= 0) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.e(LazyLogger.buildTag("stringToVideoModel"), "stringToVideoModel error: $json", e)
            }
            return null
        }


    }

    private fun updateMediaType() {
        val patchProxy =
            PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 15216)
        if (patchProxy.isSupported) {
            return
        }
        getVideoModel()?.let { mediaType = it.getMediaType() }
    }

    fun isExpired(): Boolean {
        val patchProxy =
            PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 15226)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        // expireAt is in seconds and the check is inclusive. For example, a server time of
        // 5,000,999 ms gives 5,000 seconds, so an expireAt of 5,000 already counts as expired.
        return currentTimeSeconds() >= expireAt
    }

    private fun currentTimeSeconds(): Long {
        val patchProxy =
            PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 15218)
        return if (patchProxy.isSupported) {
            patchProxy.result as Long
        } else {
            ServerTimeSynchronizer.getServerTime() / 1000
        }
    }

    private fun currentTimeString(): String {
        val patchProxy =
            PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 15217)
        return if (patchProxy.isSupported) {
            patchProxy.result as String
        } else {
            // timeInMillis is the same instant whatever zone the Calendar uses. It comes from the
            // device clock, not the server time that isExpired uses.
            val c: Calendar =
                Calendar.getInstance(TimeZone.getTimeZone("UTC")) // gives you current time in utc
            TimeFormatter.formatTime(c.timeInMillis, 1)
        }
    }

    private fun expireTimeString(): String {
        val patchProxy =
            PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 15219)
        return if (patchProxy.isSupported) {
            patchProxy.result as String
        } else {
            // Multiplied by 1000 to match the millisecond value that currentTimeString passes to
            // formatTime.
            TimeFormatter.formatTime(expireAt * 1000, 1)
        }
    }

    override fun toString(): String {
        val patchProxy =
            PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 15222)
        if (patchProxy.isSupported) {
            return patchProxy.result as String
        }
        // Each call reads server time twice, once for "current" and once through isExpired. It
        // prints mediaType as cached, which is null until getMediaType has found a type.
        return "\n                mediaId: ${mediaId}\n" +
                "                urlPlayerInfo: ${urlPlayerInfo}\n" +
                "                expireAt: ${expireAt},${expireTimeString()}\n" +
                "                current: ${currentTimeSeconds()},${currentTimeString()}\n" +
                "                isExpired: ${isExpired()}\n" +
                "                mMediaType: ${mediaType} \n" +
                "                videoModelString: $videoModelString\"\n            "
    }
}
