package com.talrabex.biz.playing.common.helper

/**
 * 将毫秒时间格式化为 "MM:SS" 字符串
 * @param milliseconds 毫秒
 * @return 格式化后的字符串，例如 "01:23"
 */
fun formatDuration(milliseconds: Long): String {
    // Negative input clamps to zero, and minutes are not capped, so 3,723,000 ms gives "62:03".
    val totalSeconds = if (milliseconds < 0) 0L else milliseconds / 1000
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60
    return String.format("%02d", minutes) + ":" + String.format("%02d", seconds)
}
