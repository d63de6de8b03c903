/*
 * Enumerates three codecs, each pairing a lowercase codec name with a number from 1 to 3.
 */
package com.talrabex.common.player.media_player

enum class AVCodecType(val codecName: String, val number: Int) {

    AV_CODEC_H264("h264", 1), AV_CODEC_BYTEVC1("bytevc1", 2), AV_CODEC_AAC("aac", 3);

    companion object
}
