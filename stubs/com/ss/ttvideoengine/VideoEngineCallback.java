// Stand-in for the media engine's playback callback.
// Playback states: 0 stopped, 1 playing, 2 paused, 3 finished. Load states: 1 playable, 2 stalled.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.utils.Error;

public interface VideoEngineCallback {
    default void onReadyForDisplay(TTVideoEngine engine) {}
    default void onPlaybackStateChanged(TTVideoEngine engine, int playbackState) {}
    default void onLoadStateChanged(TTVideoEngine engine, int loadState) {}
    default void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {}
    default void onBufferingUpdate(TTVideoEngine engine, int percent) {}
    default void onPrepare(TTVideoEngine engine) {}
    default void onPrepared(TTVideoEngine engine) {}
    default void onRenderStart(TTVideoEngine engine) {}
    default void onCompletion(TTVideoEngine engine) {}
    default void onError(Error error) {}
    default void onVideoStatusException(int status) {}
    default void onStreamChanged(TTVideoEngine engine, int type) {}
    default void onBufferStart(int startType, int playType, int flag) {}
    default void onBufferEnd(int bufferType) {}
    default void onVideoStreamBitrateChanged(Resolution resolution, int bitrate) {}
}
