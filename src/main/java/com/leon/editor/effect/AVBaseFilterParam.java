/*
 * Holds an effect resource path and a one-shot changed flag. The constructor and setters raise the
 * flag, and getParamUpdated reports it and clears it, so each change is seen by a single poll.
 */
package com.leon.editor.effect;

public class AVBaseFilterParam {

    private boolean mParamUpdated = false;
    /*
    * 特效资源路径
    * */
    private String mEffectPath = "";

    public AVBaseFilterParam(String effectPath) {
        this.mEffectPath = effectPath;
        mParamUpdated = true;
    }

    public void setEffectPath(String filePath) {
        this.mEffectPath = filePath;
        mParamUpdated = true;
    }

    public String getEffectPath() {
        return mEffectPath;
    }

    public void setParamUpdated(boolean updated) {
        this.mParamUpdated = updated;
    }

    /**
     * A true result resets the flag, so a second call returns false until a setter runs again.
     */
    public final boolean getParamUpdated() {
        if (mParamUpdated) {
            mParamUpdated = false;
            return true;
        }
        return false;
    }
}
