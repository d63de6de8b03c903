/*
 * Turns a track's lyric tag and extras into LyricBundle objects, serves them as an Observable and
 * caches up to ten bundles by playable id. loadLyric checks the cache and the tag when it is
 * called. It then defers building to a task on the io scheduler, which calls buildLyric, stores
 * the result and emits it once. Each method first gives PatchProxy a chance to supply the result.
 */
package com.talrabex.biz.playing.lyric

import androidx.collection.ArrayMap
import androidx.collection.LruCache
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.db.entity.lyrics.LyricsContainer
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.user_plugin.UserPlugin
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class LyricsLoader : BaseRepository(), UserPlugin {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Keyed by playableId; with a capacity of 10, the least recently used bundle is evicted when
     * an eleventh is added.
     */
    private val lyricCache: LruCache<String, LyricBundle> = LruCache(10)

    /**
     * 加载歌词
     */
    fun loadLyric(trackPlayable: TrackPlayable): Observable<LyricBundle> {
        val result = PatchProxy.proxy(
                arrayOf<Any>(trackPlayable),
                this,
                changeQuickRedirect,
                false,
                7658
          )
        if (result.isSupported
        ) {
            return result.result as Observable<LyricBundle>
        }
        // A cached bundle is emitted on the subscriber's thread, without the io scheduler used
        // below.
        lyricCache.get(trackPlayable.playableId)?.apply {
            return Observable.just(this)
        }
        val lyricEntry = trackPlayable.track.trackLyric
        val lyricTag = lyricEntry?.tag
        // Null or empty tags fail at once, so the create block only runs for tracks that had a tag
        // when loadLyric was called.
        if (lyricTag.isNullOrEmpty()) {
            return Observable.error(IllegalStateException("track lyric is null, track: $trackPlayable"))
        }
        return Observable
            .create<LyricBundle> { emitter ->
                if (PatchProxy.proxy(
                        arrayOf<Any>(emitter),
                        this,
                        changeQuickRedirect,
                        false,
                        7655
                  ).isSupported
                ) {
                    return@create
                }
                // buildLyric checks the tag again; a null result skips the cache and goes to
                // onError, otherwise the bundle is cached, then emitted and completed.
                buildLyric(trackPlayable)?.apply {
                    lyricCache.put(trackPlayable.playableId, this)
                }?.also {
                    emitter.onNext(it)
                    emitter.onComplete()
                } ?: emitter.onError(IllegalStateException("track lyric is null, track: $trackPlayable"))
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * 构建歌词
     */
    private fun buildLyric(trackPlayable: TrackPlayable?): LyricBundle? {
        val result = PatchProxy.proxy(
                arrayOf<Any?>(trackPlayable),
                this,
                changeQuickRedirect,
                false,
                7657
          )
        if (result.isSupported
        ) {
            return result.result as LyricBundle?
        }
        if (trackPlayable == null) return null
        val track = trackPlayable.track
        val lyric = track.trackLyric
        val lyricTag = lyric?.tag
        if (lyricTag == null || lyricTag!!.isEmpty()) return null
        val lyricContainer = LyricsContainer(lyricTag!!)
        var translations: ArrayMap<LyricsLanguage, LyricsContainer>? = null
        val extras = trackPlayable.track.trackLyric?.extras
        // Translations stay null when extras are null or empty; otherwise an ArrayMap is created
        // even if no key is recognised.
        if (extras != null && !extras.isEmpty()) {
            translations = ArrayMap()
            for ((key1, value) in extras) {
                // Extras keys that fromValue does not recognise, such as "en" instead of "EN", are
                // dropped.
                val key = LyricsLanguage.fromValue(key1)
                if (key != null) {
                    translations[key] = LyricsContainer(value)
                }
            }
        }
        return LyricBundle(lyricContainer, translations)
    }
}
