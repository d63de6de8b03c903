/*
 * Turns an audio quality and a summed file size into a selectable list item. The label pairs the
 * localized quality name with the formatted size in parentheses, and gets a VIP marker when
 * needVip is set.
 */
package com.talrabex.biz.download.quality

import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.download.R
import com.talrabex.common.arch.playable.AudioQuality
import com.talrabex.common.arch.widget.track.appendVipIcon
import com.talrabex.common.util.FileSizeFormatter
import com.talrabex.common.util.ext.getString4

/**
 * Builds the list item for this quality: its label with the total size, marked when VIP is needed.
 */
fun AudioQuality.toHolderData(
    fileSize: Long,
    needVip: Boolean
): QualityItem {
    val sizeDesc = FileSizeFormatter.formatSize(fileSize)
    val qualityDesc = when(this) {
        AudioQuality.GOOD -> getString4(R.string.download_audio_quality_good)
        AudioQuality.REGULAR -> getString4(R.string.download_audio_quality_regular)
        AudioQuality.EXCELLENT -> getString4(R.string.download_audio_quality_excellent)
        else -> {
            // Any other quality is reported and gets an empty name, so the label starts with a
            // space before the parenthesized size.
            ApmReporter.reportMessage("not support audio quality :$this")
            ""
        }
    }

    val intro = String.format("%s (%s)", qualityDesc, sizeDesc)

    return QualityItem(
        this,
        if (needVip) {intro.appendVipIcon()} else {intro}
    )
}
