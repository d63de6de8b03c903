// Stand-in for the TTVideoEngine media engine, which no registry serves. It decodes nothing and
// makes no sound: it reads the media the app hands it (a local file, a direct URL, or the chosen
// variant of a VideoModel), reports buffering while it reads, takes the duration from a WAV
// header or else from the model, and then runs playback on the clock of the thread that made it
// (the main thread if that one has no looper): prepare,
// render start, play, pause, seek, position and completion, through VideoEngineCallback.
// Its data loader keeps what it read or preloaded per cache key, as getCacheInfo reports.
package com.ss.ttvideoengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.metrics.IMediaMetrics;
import com.ss.ttvideoengine.model.IVideoModel;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.utils.Error;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TTVideoEngine {
    public static final String DOMAIN_STREAM = "kTTVideoErrorDomainHTTPDemuxer";
    public static final int STATE_STOPPED = 0, STATE_PLAYING = 1, STATE_PAUSED = 2, STATE_FINISHED = 3;

    private static final Map<String, DataLoaderHelper.DataLoaderCacheInfo> cache = new ConcurrentHashMap<>();
    private static final Map<String, PreloaderVideoModelItem> preloads = new ConcurrentHashMap<>();
    private static String cacheDir;
    private static DataLoaderListener dataLoaderListener;

    // Callbacks come on the thread that made the engine (the player's), or else the main thread.
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final Map<Integer, Long> options = new HashMap<>();
    private VideoEngineCallback callback;
    private VideoInfoListener videoInfoListener;
    private VideoEngineInfoListener infoListener;
    private DataSource dataSource;
    private Resolution resolution = Resolution.Undefine;
    private String localUrl, directUrl, cacheKey, videoId, playPath;
    private VideoModel videoModel;
    private PlaybackParams params = new PlaybackParams();
    private int state = STATE_STOPPED;
    private int startTime;
    private long duration = -1;
    private long positionAtStart;
    private long clockStart;
    private int generation;
    private final Runnable completion = this::complete;

    /**
     * Both arguments are ignored in this stub, while the real engine sets up a player of the given
     * type with this context.
     */
    public TTVideoEngine(Context context, int type) {
    }

    // ---- static data loader ----

    public static void setTTDNSServerHost(String host) {
    }

    public static void setStringValue(int key, String value) {
        if (key == 0) cacheDir = value;
    }

    public static void setIntValue(int key, int value) {
    }

    public static void setDataLoaderListener(DataLoaderListener listener) {
        dataLoaderListener = listener;
    }

    /**
     * This starts nothing in the stub, while the real call starts the engine's media data loader.
     */
    public static void startDataLoader(Context context) {
    }

    public static DataLoaderHelper.DataLoaderCacheInfo getCacheInfo(String key) {
        return key == null ? null : cache.get(key);
    }

    public static void addTask(PreloaderVideoModelItem item) {
        VideoInfo info = item.videoModel.pick(item.resolution);
        if (info == null) return;
        preloads.put(item.videoModel.videoRef.mVideoId, item);
        new Thread(() -> {
            PreLoaderItemCallBackInfo result;
            try {
                byte[] bytes = read(info.mMainUrl, item.preloadSize, null);
                store(info.mFileHash, bytes, info.mSize > 0 ? info.mSize : bytes.length);
                result = new PreLoaderItemCallBackInfo(2);
            } catch (Exception e) {
                result = new PreLoaderItemCallBackInfo(3);
                result.preloadError = new Error(DOMAIN_STREAM, -1, String.valueOf(e));
            }
            if (!item.cancelled && item.listener != null) item.listener.onCallBackListener(result);
        }).start();
    }

    public static void cancelPreloadTaskByVideoId(String videoId) {
        PreloaderVideoModelItem item = preloads.remove(videoId);
        if (item != null && !item.cancelled) {
            item.cancelled = true;
            if (item.listener != null) item.listener.onCallBackListener(new PreLoaderItemCallBackInfo(5));
        }
    }

    private static byte[] read(String path, long limit, ProgressSink sink) throws Exception {
        File file = new File(path);
        InputStream in;
        long total;
        if (file.isFile()) {
            in = new java.io.FileInputStream(file);
            total = file.length();
        } else {
            java.net.URLConnection connection = new URL(path).openConnection();
            total = connection.getContentLengthLong();
            in = connection.getInputStream();
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((limit <= 0 || out.size() < limit) && (n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                if (sink != null && total > 0) sink.progress((int) (out.size() * 100 / total));
            }
            return out.toByteArray();
        }
    }

    private static void store(String key, byte[] bytes, long mediaSize) throws Exception {
        if (key == null || key.isEmpty()) return;
        DataLoaderHelper.DataLoaderCacheInfo info = new DataLoaderHelper.DataLoaderCacheInfo();
        if (cacheDir != null) {
            File file = new File(cacheDir, key);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            info.mLocalFilePath = file.getAbsolutePath();
        }
        info.mMediaSize = mediaSize;
        info.mCacheSizeFromZero = bytes.length;
        cache.put(key, info);
    }

    private interface ProgressSink {
        void progress(int percent);
    }

    /** Duration in ms of a PCM WAV file, -1 when the bytes are no WAV. */
    private static long wavDuration(byte[] b) {
        if (b.length < 44 || b[0] != 'R' || b[1] != 'I' || b[8] != 'W') return -1;
        long byteRate = (b[28] & 0xff) | (b[29] & 0xff) << 8 | (b[30] & 0xff) << 16 | (long) (b[31] & 0xff) << 24;
        return byteRate <= 0 ? -1 : (b.length - 44) * 1000L / byteRate;
    }

    // ---- options and source ----

    public void setIntOption(int key, int value) {
        options.put(key, (long) value);
    }

    public int getIntOption(int key) {
        Long value = options.get(key);
        return value == null ? 0 : value.intValue();
    }

    public long getLongOption(int key) {
        Long value = options.get(key);
        return value == null ? 0 : value;
    }

    public void setCacheControlEnabled(boolean enabled) {
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setPlayAPIVersion(int version, String auth) {
    }

    public void setLocalURL(String path) {
        clearSource();
        localUrl = path;
    }

    public void setEncodedKey(String key) {
    }

    public void setVideoModel(IVideoModel model) {
        clearSource();
        videoModel = (VideoModel) model;
    }

    public void setVideoID(String videoId) {
        clearSource();
        this.videoId = videoId;
    }

    public void setDirectUrlUseDataLoader(String url, String cacheKey, String videoId) {
        clearSource();
        directUrl = url;
        this.cacheKey = cacheKey;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void configResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public void setVideoEngineCallback(VideoEngineCallback callback) {
        this.callback = callback;
    }

    public void setVideoInfoListener(VideoInfoListener listener) {
        videoInfoListener = listener;
    }

    public void setVideoEngineInfoListener(VideoEngineInfoListener listener) {
        infoListener = listener;
    }

    public void setPlaybackParams(PlaybackParams params) {
        syncPosition();
        this.params = params;
        schedule();
    }

    private void clearSource() {
        stopClock();
        state = STATE_STOPPED;
        localUrl = directUrl = cacheKey = videoId = playPath = null;
        videoModel = null;
        duration = -1;
        generation++;
    }

    public String getCurrentPlayPath() {
        return playPath;
    }

    /** Audio only: there is never a texture surface. */
    public TextureSurface getTextureSurface() {
        return null;
    }

    public static class TextureSurface {
        public int getIntOption(int key, int subKey) {
            return 0;
        }
    }

    public VideoEngineLogger getLogger() {
        return null;
    }

    public IMediaMetrics getMetrics(int which) {
        return null;
    }

    public static class VideoEngineLogger {
        public String getTraceID() {
            return null;
        }
    }

    // ---- playback ----

    public int getPlaybackState() {
        return state;
    }

    public long getDuration() {
        return Math.max(duration, 0);
    }

    public int getCurrentPlaybackTime() {
        if (duration < 0) return -1;
        if (state != STATE_PLAYING) return (int) positionAtStart;
        long now = positionAtStart + (long) ((SystemClock.uptimeMillis() - clockStart) * params.getSpeed());
        return (int) Math.min(now, duration);
    }

    public void play() {
        if (state == STATE_PLAYING) return;
        if (state == STATE_PAUSED && duration >= 0) {
            setState(STATE_PLAYING);
            schedule();
            return;
        }
        int run = ++generation;
        if (callback != null) callback.onPrepare(this);
        new Thread(() -> load(run)).start();
    }

    private void load(int run) {
        try {
            VideoModel model = videoModel;
            if (model == null && localUrl == null && directUrl == null && videoId != null && dataSource != null) {
                model = fetchModel(dataSource.apiForFetcher(Collections.singletonMap("video_id", videoId), 2));
            }
            String path = localUrl != null ? localUrl : directUrl;
            String key = cacheKey;
            long modelDuration = -1;
            if (path == null && model != null) {
                VideoInfo info = model.pick(resolution);
                if (info == null) throw new IllegalStateException("no variant to play");
                path = info.mMainUrl;
                key = info.mFileHash;
                modelDuration = (long) (model.videoRef.mVideoDuration * 1000);
            }
            if (path == null) throw new IllegalStateException("no source");
            DataLoaderHelper.DataLoaderCacheInfo cached = getCacheInfo(key);
            byte[] bytes = read(path, 0, percent -> post(run, () -> {
                if (callback != null) callback.onBufferingUpdate(this, percent);
            }));
            store(key, bytes, bytes.length);
            long wav = wavDuration(bytes);
            long length = wav >= 0 ? wav : modelDuration;
            if (length < 0) throw new IllegalStateException("unknown duration of " + path);
            final String playing = path;
            final String usingKey = key;
            post(run, () -> prepared(playing, length, usingKey, cached));
        } catch (Exception e) {
            Error error = new Error(videoModel == null && videoId != null
                    ? com.ss.ttvideoengine.fetcher.VideoInfoFetcher.DOMAIN : DOMAIN_STREAM, -499988, String.valueOf(e));
            post(run, () -> {
                if (callback != null) callback.onError(error);
            });
        }
    }

    private VideoModel fetchModel(String url) throws Exception {
        org.json.JSONObject json = new org.json.JSONObject(new String(read(url, 0, null), "UTF-8"));
        if (json.optJSONObject("data") != null) json = json.optJSONObject("data");
        com.ss.ttvideoengine.model.VideoRef ref = new com.ss.ttvideoengine.model.VideoRef();
        ref.extractFields(json);
        VideoModel model = new VideoModel();
        model.setVideoRef(ref);
        if (videoInfoListener != null) {
            handler.post(() -> videoInfoListener.onFetchedVideoInfo(model));
        }
        return model;
    }

    private void post(int run, Runnable action) {
        handler.post(() -> {
            if (run == generation) action.run();
        });
    }

    private void prepared(String path, long length, String key, DataLoaderHelper.DataLoaderCacheInfo cached) {
        playPath = path;
        duration = length;
        positionAtStart = Math.min(startTime, length);
        if (infoListener != null && cached != null) {
            VideoEngineInfos infos = new VideoEngineInfos();
            infos.key = "mdlhitcachesize";
            infos.usingMDLPlayTaskKey = key;
            infos.usingMDLHitCacheSize = cached.mCacheSizeFromZero;
            infoListener.onVideoEngineInfos(infos);
        }
        if (callback == null) return;
        callback.onLoadStateChanged(this, 1);
        callback.onPrepared(this);
        callback.onRenderStart(this);
        setState(STATE_PLAYING);
        schedule();
    }

    public void pause() {
        if (state != STATE_PLAYING) return;
        syncPosition();
        setState(STATE_PAUSED);
    }

    public void stop() {
        generation++;
        stopClock();
        positionAtStart = 0;
        duration = -1;
        if (state != STATE_STOPPED) setState(STATE_STOPPED);
    }

    public void release() {
        generation++;
        stopClock();
        state = STATE_STOPPED;
        callback = null;
    }

    public void seekTo(int position, SeekCompletionListener listener) {
        if (duration < 0) {
            startTime = position;
        } else {
            positionAtStart = Math.max(0, Math.min(position, duration));
            clockStart = SystemClock.uptimeMillis();
            schedule();
        }
        handler.post(() -> {
            if (listener != null) listener.onCompletion(duration >= 0);
        });
    }

    private void setState(int newState) {
        state = newState;
        if (callback != null) callback.onPlaybackStateChanged(this, newState);
    }

    private void syncPosition() {
        if (state == STATE_PLAYING) positionAtStart = getCurrentPlaybackTime();
        clockStart = SystemClock.uptimeMillis();
        handler.removeCallbacks(completion);
    }

    private void schedule() {
        handler.removeCallbacks(completion);
        if (state != STATE_PLAYING) return;
        clockStart = SystemClock.uptimeMillis();
        long left = (long) ((duration - positionAtStart) / Math.max(params.getSpeed(), 0.01f));
        handler.postDelayed(completion, Math.max(left, 0));
    }

    private void stopClock() {
        handler.removeCallbacks(completion);
    }

    private void complete() {
        if (state != STATE_PLAYING) return;
        positionAtStart = duration;
        setState(STATE_FINISHED);
        if (callback != null) callback.onCompletion(this);
    }
}
