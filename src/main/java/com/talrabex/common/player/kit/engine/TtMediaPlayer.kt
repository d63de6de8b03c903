/*
 * Wraps a TTVideoEngine behind the IPlayer interface. The constructor stores its options and
 * builds and configures a single engine, prepareAsync chooses a media source from a params map,
 * and start, pause, stop and seekTo forward to that engine. Engine events come back through three
 * listener objects, which relay them to the PlayerEventListener or BufferListener and write into
 * the shared playerInfo status. getPlaybackInfo returns that status object, and reset replaces it.
 * Seek results arrive through this class's own SeekCompletionListener.onCompletion, so a prepare
 * call is expected before start or seekTo.
 */
package com.talrabex.common.player.kit.engine

import android.content.Context
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.SparseArray
import android.util.SparseIntArray
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.cache.AVCacheType
import com.talrabex.common.player.kit.PlayerLog
import com.talrabex.common.player.kit.api.BufferListener
import com.talrabex.common.player.kit.api.IPlayer
import com.talrabex.common.player.kit.resolution.ResolutionMapper
import com.talrabex.common.player.kit.data_loader.PlayerDataLoaderListener
import com.talrabex.common.player.kit.model.PlayerModels
import com.talrabex.common.player.kit.model.VideoPlayerModel
import com.talrabex.common.player.media_player.AVMediaType
import com.talrabex.common.player.quality.Quality
import com.ss.android.agilelogger.ALog
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.AppInfo
import com.ss.ttvideoengine.DataLoaderHelper
import com.ss.ttvideoengine.DataSource
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.SeekCompletionListener
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineCallback
import com.ss.ttvideoengine.VideoEngineInfoListener
import com.ss.ttvideoengine.VideoEngineInfos
import com.ss.ttvideoengine.VideoInfoListener
import com.ss.ttvideoengine.metrics.IMediaMetrics
import com.ss.ttvideoengine.model.IVideoModel
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.utils.Error
import com.ss.ttvideoengine.utils.TTVideoEngineLog
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * Construction calls initEngine at once, so the engine exists before any other method runs;
 * engineOptions is read at keys 0 to 3 and valueSuppliers at key 4.
 */
class TtMediaPlayer constructor(
    context: Context,
    seekEnabled: Boolean = false,
    engineOptions: SparseIntArray? = null,
    valueSuppliers: SparseArray<Any>? = null,
    cacheConfig: PlayerModels? = null
) : IPlayer, SeekCompletionListener {

    /**
     * Captured in init from the thread that constructs the player.
     */
    private val threadId: Long
    /**
     * A var because reset swaps in a fresh status; the listeners, stop, getPlaybackInfo and
     * ApiDataSource all write fields of whichever instance is current.
     */
    private var playerInfo = IPlayer.PlayerStatus()
    /**
     * One instance is reused: setPlaySpeed mutates its speed and hands the same object to the
     * engine again.
     */
    private val playbackParams = PlaybackParams()
    /**
     * Holds the same engine as the engine field, set in initEngine; stop and getPlaybackInfo read
     * metrics through this reference.
     */
    private val engineRef = AtomicReference<TTVideoEngine>()
    private val cacheConfig: PlayerModels?
    private var playPath: String? = null
    private var bufferListener: BufferListener? = null
    private var playerListener: IPlayer.PlayerEventListener? = null
    @Volatile
    private var videoModel: VideoModel? = null
    private var engine: TTVideoEngine? = null
    private var metrics: IMediaMetrics? = null
    /**
     * Set to true only when engineOptions key 2 equals 1.
     */
    private var debugLog = true
    private var seekEnabled = false
    private var engineOptions: SparseIntArray? = null
    private var valueSuppliers: SparseArray<Any>? = null
    /**
     * Filled from the cachekey_vid param in prepareAsync.
     */
    private var cacheVideoId: String? = null
    /**
     * -1 means no speed has been set yet; getPlaySpeed reports 1.0 in that case.
     */
    private var playSpeed: Float = -1.0f
    /**
     * Set from init_start_time_ms, or from the seek-offset supplier, and used by
     * getCurrentPosition when the engine has no position yet.
     */
    private var startTime: Int = 0 // 播放开始时间
    /**
     * 0 after initEngine and 1 after stop; copied into playerInfo at render start.
     */
    private var playState: Int = -1 //播放状态

    /**
     * Receives the engine's lifecycle events, logs most of them when PlayerLog is enabled, and
     * forwards them to playerListener, or to bufferListener for some buffer events.
     */
    private val engineCallback = object : VideoEngineCallback {
        override fun onReadyForDisplay(engine: TTVideoEngine) {
            if (PlayerLog.isEnabled()) PlayerLog.log(
                "Luna.TTMediaPlayer",
                "onReadyForDisplay() called with: engine = [$engine]"
            )
            playerListener?.onReadyForDisplay()
        }

        override fun onPlaybackStateChanged(engine: TTVideoEngine, playbackState: Int) {
            if (PlayerLog.isEnabled()) PlayerLog.log(
                "Luna.TTMediaPlayer",
                "onPlaybackStateChanged() called with: engine = [" + engine + "], playbackState = [" + playbackState + "]"
            )
            // Engine state 1 maps to onPlaying, 2 to onPaused and 0 to onStopped; any other state,
            // such as the 3 that isFinished checks, produces no callback.
            playerListener?.let {
                when (playbackState) {
                    1 -> it.onPlaying()
                    2 -> it.onPaused()
                    0 -> it.onStopped()
                }
            }
        }

        override fun onLoadStateChanged(engine: TTVideoEngine, loadState: Int) {
            if (PlayerLog.isEnabled()) PlayerLog.log(
                "Luna.TTMediaPlayer",
                "onLoadStateChanged() called with: engine = [" + engine + "], loadState = [" + loadState + "]"
            )
            playerListener?.onLoadStateChanged(loadState)
        }

        override fun onVideoSizeChanged(engine: TTVideoEngine, width: Int, height: Int) {
            if (PlayerLog.isEnabled()) PlayerLog.log(
                "Luna.TTMediaPlayer",
                "onVideoSizeChanged() called with: engine = [" + engine + "], width = [" + width + "]" +
                        ", height = [" + height + "]"
            )
            playerInfo.width = width
            playerInfo.height = height
            playerListener?.onVideoSizeChanged(width, height)
        }

        override fun onBufferingUpdate(engine: TTVideoEngine, percent: Int) {
            if (PlayerLog.isEnabled()) PlayerLog.log(
                "Luna.TTMediaPlayer",
                "onBufferingUpdate() called with: engine = [" + engine + "], percent = [" + percent + "]"
            )
            // Converts the percent into a buffered time: a 200000 ms duration at 25 percent gives
            // 50000.
            val duration = (getDuration() * (percent / 100f)).toLong()
            playerListener?.onBufferingUpdate(duration, percent)
        }

        override fun onPrepare(engine: TTVideoEngine) {
            if (PlayerLog.isEnabled()) PlayerLog.log(
                "Luna.TTMediaPlayer",
                "onPrepare() called with: engine = [$engine]"
            )
            playerListener?.onPrepare()
        }

        override fun onPrepared(engine: TTVideoEngine) {
            if (PlayerLog.isEnabled()) PlayerLog.log(
                "Luna.TTMediaPlayer",
                "onPrepared() called with: engine = [$engine]"
            )
            playerListener?.onPrepared()
            // prepareAsync clears playPath, so it is filled once per prepare, from the engine's
            // current play path.
            if (playPath.isNullOrEmpty()) {
                playPath = this@TtMediaPlayer.engine?.getCurrentPlayPath()
            }
        }

        override fun onRenderStart(engine: TTVideoEngine?) {
            if (PlayerLog.isEnabled()) PlayerLog.log(
                "Luna.TTMediaPlayer",
                "onRenderStart() called with: engine = [$engine]"
            )
            // Takes a snapshot of several engine options at the first rendered frame; nothing is
            // copied when the engine is null.
            this@TtMediaPlayer.engine?.let {
                playerInfo.option45 = it.getIntOption(45)
                playerInfo.option46 = it.getIntOption(46)
                playerInfo.option59 = it.getIntOption(59)
                playerInfo.option58 = it.getIntOption(58)
                playerInfo.longOption60 = it.getLongOption(60)
                playerInfo.option47 = it.getIntOption(47)
                playerInfo.option371 = it.getIntOption(371);
                // Reads option 23, sub-key 2, from the texture surface, which gives 0 when there
                // is no texture surface.
                playerInfo.textureOption = this@TtMediaPlayer.getSurfaceOption(23, 2);
                playerInfo.setPlayState(this@TtMediaPlayer.playState);
                playerInfo.option667 = it.getIntOption(667)
                it.getLogger()?.getTraceID()?.let { traceId -> playerInfo.traceId = traceId }
            }
            playerListener?.onRenderStart()
        }

        override fun onCompletion(engine: TTVideoEngine) {
            if (PlayerLog.isEnabled()) PlayerLog.log(
                "Luna.TTMediaPlayer",
                "onCompletion() called with: engine = [$engine]"
            )
            playerListener?.onCompletion()
        }

        override fun onError(error: Error) {
            if (PlayerLog.isEnabled()) PlayerLog.log(
                "Luna.TTMediaPlayer",
                "onError() called with: error = [$error]"
            )
            playerListener?.onError(error.code, error.internalCode, error)
        }

        override fun onVideoStatusException(status: Int) {
            // Statuses outside the two listed groups are passed on with a null errorInfo; the
            // second argument is always 0.
            var errorInfo: String? = null
            when (status) {
                3, 4, 20, 30, 1000 -> {
                    errorInfo = "Transcoding, play failed."
                }
                40, 1002 -> {
                    errorInfo = "Video deleted, play failed."
                }
            }
            if (PlayerLog.isEnabled()) PlayerLog.log(
                "Luna.TTMediaPlayer",
                "onVideoStatusException() called with: status = [$status]"
            )
            playerListener?.onVideoStatusException(status, 0, errorInfo)
        }

        override fun onStreamChanged(engine: TTVideoEngine?, type: Int) {
            if (PlayerLog.isEnabled()) PlayerLog.log(
                "Luna.TTMediaPlayer",
                "onStreamChanged() called with: type = [$type]"
            )
        }

        override fun onBufferStart(startType: Int, playType: Int, flag: Int) {
            // Start type 1 goes to bufferListener and 0 to playerListener; other values are
            // dropped.
            when (startType) {
                1 -> {
                    bufferListener?.onBufferStart(playType, flag)
                }
                0 -> {
                    playerListener?.onBufferStart(playType, flag)
                }
            }
        }

        override fun onBufferEnd(bufferType: Int) {
            // Same routing as onBufferStart: type 0 ends at playerListener and type 1 at
            // bufferListener.
            when (bufferType) {
                0 -> {
                    playerListener?.onBufferFinished()
                }
                1 -> {
                    bufferListener?.onBufferEnd()
                }
            }
        }

        override fun onVideoStreamBitrateChanged(resolution: Resolution?, bitrate: Int) {
            if (PlayerLog.isEnabled()) PlayerLog.log(
                "Luna.TTMediaPlayer",
                "onVideoStreamBitrateChanged() called with: resolution = [" + resolution + "], bitrate = [" + bitrate + "]"
            )
            // The engine's Resolution is translated through ResolutionMapper before it reaches the
            // listener.
            playerListener?.onVideoStreamBitrateChanged(
                ResolutionMapper.convert(resolution),
                bitrate
            )
        }
    }
    private val videoInfoListener = object : VideoInfoListener {
        override fun onFetchedVideoInfo(videoModel: VideoModel?): Boolean {
            // Stores the model and also wraps it into playerInfo, so the status carries the model
            // that was fetched last.
            this@TtMediaPlayer.videoModel = videoModel
            playerInfo.playerModel = VideoPlayerModel(videoModel)
            // Returns false to the engine for every model.
            return false
        }

    }
    private val engineInfoListener = object : VideoEngineInfoListener {
        override fun onVideoEngineInfos(infos: VideoEngineInfos) {
            if (infos.key == "usingUrlInfos") {
                // Keeps only the first of the URL infos currently in use.
                playerInfo.urlInfo = infos.urlInfos?.first()
            }

            // 这里面的逻辑，用来判断命中缓存的情况
            if (TextUtils.equals(
                    infos.key,
                    "mdlcacheend"
                )
            ) {
                playerListener?.onMdlCacheEnd()
            }
            if (infos.key == "mdlhitcachesize") {
                // The task key looks up cache info. For example, 300 bytes cached from zero out of
                // 1000 sets CACHE, and 1000 out of 1000 sets LOCAL; a larger cached size leaves
                // cacheType unchanged.
                val usingKey = infos.usingMDLPlayTaskKey
                val hitCacheSize = infos.usingMDLHitCacheSize
                val cacheInfo = TTVideoEngine.getCacheInfo(usingKey)
                cacheInfo?.let {
                    val mediaSize: Long = it.mMediaSize
                    val cacheSizeFromZero: Long = it.mCacheSizeFromZero
                    if (cacheSizeFromZero < mediaSize) {
                        // 缓存未完全命中
                        playerInfo.cacheType = AVCacheType.CACHE
                    } else if (cacheSizeFromZero == mediaSize) {
                        // 完全命中了缓存
                        playerInfo.cacheType = AVCacheType.LOCAL
                    }
                }
                // Logs only at INFO level or more verbose, and initializes LazyLogger on first
                // use.
                if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.i(
                        LazyLogger.threadTag("Luna.TTMediaPlayer"), buildString {
                            append("VideoEngineInfoListener")
                            append(" key: ${infos.key}")
                            append(", usingKey: $usingKey")
                            append(", hitCacheSize: $hitCacheSize")
                            append(", mMediaSize: ${cacheInfo?.mMediaSize}")
                            append(", mCacheSizeFromZero: ${cacheInfo?.mCacheSizeFromZero}")
                            append(", mLocalFilePath: ${cacheInfo?.mLocalFilePath}")
                        }
                    )
                }
            }
        }
    }

    init {
        // The context goes into the engine's global AppInfo, which initEngine and ensureCacheDir
        // read.
        AppInfo.mContext = context
        this.seekEnabled = seekEnabled
        this.engineOptions = engineOptions
        this.valueSuppliers = valueSuppliers
        threadId = Thread.currentThread().id
        this.cacheConfig = cacheConfig
        // Must run after the fields above are set, because initEngine reads engineOptions and
        // seekEnabled.
        initEngine()
    }

    fun setPlayerListener(listener: IPlayer.PlayerEventListener?) {
        playerListener = listener
    }

    fun isSeekEnabled(): Boolean {
        // True only below Android O and only when the constructor flag was set.
        return (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) && seekEnabled
    }

    private fun initEngine() {
        // The null check makes the engine, its options and its listeners get set up only once.
        if (engine == null) {
            var enableMDLEngine = 0
            var enableLog = 0
            var logNotifyLevel = 0
            var engineType = 0
            // Keys 0 to 3 give the engine type, the MDL flag, the log switch and the log notify
            // level; without engineOptions all of them stay 0.
            if (engineOptions != null) {
                engineType = engineOptions!![0]
                enableMDLEngine = engineOptions!![1]
                enableLog = engineOptions!![2]
                logNotifyLevel = engineOptions!![3]
            }
            TTVideoEngine.setTTDNSServerHost("203.0.113.10")
            TTVideoEngineLog.turnOn(1, enableLog)
            debugLog = enableLog == 1;
            TTVideoEngineLog.setLogNotifyLevel(2, logNotifyLevel)
            engine = TTVideoEngine(AppInfo.mContext, engineType)
            // engineRef mirrors the new engine so that metrics reads go through the same object.
            engineRef.set(engine)
            playState = 0;
            // 按 option id 配置播放引擎
            engine?.apply {
                setIntOption(27, 1)
                setIntOption(15, 1)
                setIntOption(416, 0)
                setIntOption(314, 1)
                setCacheControlEnabled(true)
                setIntOption(402, 1)
                setIntOption(509, 1)
                setIntOption(28, 3)
                setIntOption(18, 1)
                setIntOption(21, 1)
                setIntOption(415, 1)
                setIntOption(541, 1)
                // Uses the raw constructor flag, while the start-time line below requires
                // isSeekEnabled as well.
                if (this@TtMediaPlayer.seekEnabled) setIntOption(7, 1)
                setIntOption(206, enableMDLEngine)
                setIntOption(522, 1)
                // Applies a start time only when startTime is positive and isSeekEnabled holds.
                if (isSeekEnabled() && this@TtMediaPlayer.startTime > 0) setStartTime(this@TtMediaPlayer.startTime)
                setIntOption(12, 1)
                setIntOption(160, 1)
                // These static settings apply to the engine globally: key 0 gets the cache
                // directory from ensureCacheDir("music") and key 1 gets an int value.
                TTVideoEngine.setStringValue(
                    0,
                    ensureCacheDir("music").absolutePath
                )
                TTVideoEngine.setIntValue(
                    1,
                    104857600
                )
                setIntOption(14, 52428800)
                setIntOption(0, 300)
                // The data loader listener is installed and the loader started through static
                // calls, each time an engine is created here.
                TTVideoEngine.setDataLoaderListener(PlayerDataLoaderListener())
                TTVideoEngine.startDataLoader(AppInfo.mContext)
                // Callbacks are registered last, after all options are set.
                setVideoEngineCallback(engineCallback)
                setVideoInfoListener(videoInfoListener)
                setVideoEngineInfoListener(engineInfoListener)
            }
        }
    }

    /**
     * Builds the subdirectory under the internal cache dir, or under the external cache dir when
     * external storage reports mounted, and creates it if it is missing.
     */
    private fun ensureCacheDir(path: String): File {
        val context = AppInfo.mContext
        var cacheDir = File(context.cacheDir, path)
        if (isExternalStorageWritable()) {
            cacheDir = File(context.externalCacheDir, path)
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return cacheDir
    }

    private fun isExternalStorageWritable(): Boolean {
        // Any throwable while the storage state is queried counts as not writable and is logged at
        // ERROR level.
        return try {
            Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
        } catch (t: Throwable) {
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.e(LazyLogger.threadTag("Luna.TTMediaPlayer"), "isExternalStorageWritable false", t)
            }
            false
        }
    }

    /**
     * Resets playPath and metrics and then reads everything from params; when params is null no
     * source is set and url is ignored. Source priority is local_file, then video_model, then
     * video_id, then the direct url.
     */
    fun prepareAsync(url: String?, params: Map<String, Any>?) {
        if (PlayerLog.isEnabled()) PlayerLog.log("Luna.TTMediaPlayer", "prepareAsync url:$url")
        playPath = null
        metrics = null
        var cacheKeyGenerate: String? = null
        var cacheKeyVid: String? = null
        params?.let {
            // These two keys are later passed to setDirectUrlUseDataLoader and to ApiDataSource.
            it["cachekey_generate"]?.let { cacheKeyGenerate = it.toString() }
            it["cachekey_vid"]?.let { cacheKeyVid = it.toString(); cacheVideoId = cacheKeyVid }
            (it["engine_version"] as? Int)?.let {
                engine?.setPlayAPIVersion(
                    it,
                    ""
                )
            }
            if (it["local_file"] != null) {
                val filePath = it["local_file"] as? String
                val key = it["decrypt_key"] as? String
                // A local file is played with the optional decrypt key, and no network source is
                // set.
                engine?.setLocalURL(filePath)
                engine?.setEncodedKey(key)
            } else if (it["video_model"] != null) {
                val model = it["video_model"]
                engine?.setVideoModel(model as? IVideoModel)
            } else if (it["video_id"] != null) {
                val vid = it["video_id"].toString()
                setVideoId(vid)
            } else {
                // A blank or null url sets no source in this branch.
                if (!url.isNullOrBlank()) {
                    engine?.setDirectUrlUseDataLoader(url, cacheKeyGenerate, cacheKeyVid)
                }
            }
            (it["data_source_api"] as? String)?.let {
                engine?.setDataSource(
                    ApiDataSource(
                        it,
                        this,
                        params,
                        Ref.ObjectRef<String?>().also { it.element = cacheKeyGenerate },
                        Ref.ObjectRef<String?>().also { it.element = cacheKeyVid },
                        url
                    )
                )
            };
            (it["config_resolution"] as? Resolution)?.let { engine?.configResolution(it) }
            (it["init_start_time_ms"] as? Int)?.let {
                // The seek-offset supplier wins over the param: init_start_time_ms 5000 with a
                // supplier returning 12000 gives startTime 12000.
                var startOffset = it
                getSeekOffset()?.let { startOffset = it }
                startTime = startOffset
                engine?.setStartTime(startOffset)
            }
            (it["play_speed"] as? Float)?.takeIf { Math.abs(it - 1.0f) > 0.01f }?.let {
                setPlaySpeed(
                    it
                )
            }
            playerInfo.userSelectedQuality = it["user_selected_quality"] as? String
            playerInfo.playQuality = it["play_quality"] as? Quality
            playerInfo.playerInfoStatus = it["player_info_status"] as? String
            playerInfo.mediaType = it["media_type"] as? AVMediaType
            // LOCAL for a local file, otherwise ONLINE; engineInfoListener may later change it to
            // CACHE or LOCAL.
            playerInfo.cacheType =
                if (it["local_file"] != null) AVCacheType.LOCAL else AVCacheType.ONLINE
        }
    }

    override fun prepare(params: Map<String, Any>?) {
        // Passes no url, so only the sources in params can be used.
        prepareAsync(null, params)
    }

    override fun reset() {
        // Only the status object is replaced; the engine and its source are left as they are.
        playerInfo = IPlayer.PlayerStatus()
    }

    private fun getSurfaceOption(optionKey: Int, optionSubKey: Int): Int {
        // Returns 0 when there is no engine or no texture surface.
        engine?.textureSurface?.run {
            return getIntOption(optionKey, optionSubKey)
        }
        return 0;
    }

    fun setVideoId(videoId: String?) {
        // Does nothing when the engine is null.
        engine?.apply {
            setVideoID(videoId)
        }
    }

    override fun start() {
        if (PlayerLog.isEnabled()) PlayerLog.log("Luna.TTMediaPlayer", "start mPlayer = $engine")
        engine?.apply {
            play();
        }
    }

    override fun pause() {
        engine?.apply {
            pause();
        }
    }

    override fun stop() {
        if (PlayerLog.isEnabled()) PlayerLog.log("Luna.TTMediaPlayer", "stop  mPlayer = $engine")
        // Metrics are captured before stop so that getPlaybackInfo can still report them
        // afterwards.
        metrics = engineRef.get()?.getMetrics(0)

        engine?.apply {
            // Option 315 is read while the engine is still running, before stop.
            playerInfo.longOption315 = this.getLongOption(315)
            stop()
        }
        playState = 1;
    }

    override fun release() {
        engine?.apply {
            // The callback is cleared before release so that no further events reach the
            // listeners.
            setVideoEngineCallback(null)
            release()
        }
    }

    override fun seekTo(offset: Int) {
        engine?.let {
            // Progress is the offset as a fraction of the duration: 30000 of 120000 gives 0.25.
            val process = (offset * 1.0 / it.duration).toFloat()
            if (PlayerLog.isEnabled()) PlayerLog.log(
                "Luna.TTMediaPlayer",
                "seekTo -> process: $process, offset: $offset"
            )
            playerListener?.onSeekProgress(offset, process)
            // Passes this as the SeekCompletionListener, so the result arrives in
            // onCompletion(success).
            it.seekTo(offset, this)
        }
    }

    override fun isPlaying(): Boolean {
        // Each state query returns false when the engine is null.
        return engine?.getPlaybackState() == 1
    }

    override fun isPaused(): Boolean {
        return engine?.getPlaybackState() == 2
    }

    override fun isStopped(): Boolean {
        return engine?.getPlaybackState() == 0
    }

    fun isFinished(): Boolean {
        // State 3 has no matching listener callback in onPlaybackStateChanged.
        return engine?.getPlaybackState() == 3
    }

    override fun getDuration(): Long {
        return engine?.duration ?: 0L
    }

    override fun getCurrentPosition(): Int {
        // A null position or -1 falls back to the seek-offset supplier, and then to startTime.
        val position = engine?.currentPlaybackTime
        if (position != null && position != -1) {
            return position
        }
        val offset = getSeekOffset()
        return offset ?: startTime
    }

    override fun getPlaybackInfo(): IPlayer.PlayerStatus {
        engineRef.get()?.run {
            // Prefers the metrics captured at stop, then the engine's live metrics; with neither,
            // playerInfo is returned without a metrics update.
            val metrics = this@TtMediaPlayer.metrics ?: getMetrics(0) ?: return@run
            playerInfo.metrics = IPlayer.PlayerMetrics().apply {
                readHeadDuration = metrics.popMetricLong("ffr_read_head_duration")
                readFirstDataDuration = metrics.popMetricLong("ffr_read_first_data_duration")
                decodeDuration = metrics.popMetricLong("ffr_decode_duration")
                renderDuration = metrics.popMetricLong("ffr_render_duration")
                playbackBufferingDuration =
                    metrics.popMetricLong("ffr_playback_buffering_duration")
                prenderDuration = metrics.popMetricLong("ffr_prender_duration")
            }
        }
        return playerInfo
    }

    // 设置播放倍速
    override fun setPlaySpeed(speed: Float) {
        // Stores the speed and pushes it to the engine at once.
        this.playSpeed = speed;
        playbackParams.speed = speed;
        engine?.setPlaybackParams(playbackParams)
    }

    /**
     * Reports 1.0 until a speed has been set.
     */
    override fun getPlaySpeed(): Float = if (playSpeed == -1.0f) 1.0f else playSpeed

    override fun onCompletion(success: Boolean) {
        // Called by the engine when a seekTo started in seekTo finishes, and passed on as
        // onSeekEnd.
        if (PlayerLog.isEnabled()) PlayerLog.log("Luna.TTMediaPlayer", "onSeekEnd() -> success: $success");
        playerListener?.onSeekEnd(success)
    }

    /**
     * Delegates to the engine's static cache lookup for the given key.
     */
    fun getCacheInfo(s: String): DataLoaderHelper.DataLoaderCacheInfo? = TTVideoEngine.getCacheInfo(s)

    // 下标 4 存放返回起播位置的回调
    private fun getSeekOffset(): Int? {
        // Key 4 of valueSuppliers is expected to hold a function that returns an Int or null; the
        // result is null when nothing is stored there.
        val callback = valueSuppliers?.get(4) as? () -> Any?
        return callback?.invoke() as Int?
    }

    /**
     * Returns the value last set from prepareAsync, or 0.
     */
    fun getStartTime(): Int = startTime

    /**
     * Built in prepareAsync when data_source_api is present, and keeps a reference to the player
     * so that it can mark the status.
     */
    class ApiDataSource(
        val baseUrl: String,
        val player: TtMediaPlayer,
        val params: Map<String, Any>?,
        val cacheKeyGenerate: Ref.ObjectRef<String?>,
        val cacheKeyVid: Ref.ObjectRef<String?>,
        val url: String?
    ) : DataSource {

        override fun apiForFetcher(params: Map<String, String>?, version: Int): String {
            // Marks on the player's current status that the API source was used.
            player.playerInfo.apiUsed = true
            var apiString = baseUrl
            // Each param is appended as &key=value in map order: base B with a=1 and b=2 gives
            // B&a=1&b=2.
            if (params != null) {
                params.forEach { (k, v) ->
                    apiString += "&$k=$v"
                }
            }
            // Logs regardless of PlayerLog.isEnabled.
            PlayerLog.log("Luna.TTMediaPlayer", "apiString: $apiString");
            return apiString
        }
    }

    companion object

}
