/*
 * Names audio and video media by a string value and a number, and fromValue maps a string back to
 * its constant.
 */
package com.talrabex.common.player.media_player

enum class AVMediaType(val value: String, val number: Int) {
    MEDIA_AUDIO("audio", 1),
    MEDIA_VIDEO("video", 2);

    fun isAudio(): Boolean {
        return this == MEDIA_AUDIO
    }

    companion object {

        /**
         * Scans both constants in turn, so null, unknown or differently cased input returns null;
         * for example "Audio" matches nothing.
         */
        fun fromValue(type: String?): AVMediaType? {
            for (mt in AVMediaType.values()) {
                if (mt.value == type) {
                    return mt
                }
            }
            return null
        }
    }
}
