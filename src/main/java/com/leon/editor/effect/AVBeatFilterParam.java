/*
 * Adds a beat resource path to the base effect parameters and passes audio progress queries on to
 * a supplied provider.
 */
package com.leon.editor.effect;

public class AVBeatFilterParam extends AVBaseFilterParam implements AudioProgressProvider {
    /*
     * 节拍资源路径
     * */
    private String beatPath;
    private AudioProgressProvider obtainAudioProgressCallback;

    public AVBeatFilterParam(String effectPath, String beatPath, AudioProgressProvider provider) {
        super(effectPath);
        this.beatPath = beatPath;
        this.obtainAudioProgressCallback = provider;
    }

    public void setBeatPath(String beatPath) {
        this.beatPath = beatPath;

        // Raises the base flag so the next getParamUpdated poll returns true.
        this.setParamUpdated(true);
    }

    @Override
    public long getAudioProgress() {
        // With no provider, the progress reads as 0.
        if (obtainAudioProgressCallback != null) {
            return obtainAudioProgressCallback.getAudioProgress();
        }
        return 0L;
    }

    public String getBeatPath() {
        return beatPath;
    }
}
