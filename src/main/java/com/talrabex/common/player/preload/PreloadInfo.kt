/*
 * Preload request record whose fields are all private, and isResume defaults to false.
 */
package com.talrabex.common.player.preload

data class PreloadInfo(private var mediaId:String?, private var vid:String?, private var groupType:String?, private var preloadSettingSize:Int, private var isResume:Boolean = false)
