/*
 * screen_on event; style defaults to STYLE_LOCK, STYLE_NOTICE is the other constant, and isPlaying
 * is an Int.
 */
package com.talrabex.biz.playing.common.tea

class ScreenOnEvent : BasePlayingEvent("screen_on") {

  var isPlaying: Int = 0

  var style: String = STYLE_LOCK

  companion object {

    /**
     * 系统锁屏
     */
    const val STYLE_LOCK = "lock"
    /**
     * Android 通知栏
     */
    const val STYLE_NOTICE = "notice"
  }
}
