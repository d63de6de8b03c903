/*
 * Receives AVLog messages, with level, tag and text, in place of Android's Log.
 */
package com.leon.editor.log;

public interface LogListener {
    void onLog(int level, String tag, String msg);
}
