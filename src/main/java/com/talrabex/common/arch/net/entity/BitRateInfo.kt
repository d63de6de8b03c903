package com.talrabex.common.arch.net.entity

/**
 * One audio quality of a track, as the server lists it, with its file size in bytes.
 */
class BitRateInfo : BaseInfo {
    var quality: String = ""
    var size: Long = 0
}
