package com.talrabex.biz.download.quality

import com.talrabex.common.arch.playable.AudioQuality

/**
 * One row of the quality chooser: the quality and its label with the total size.
 */
class QualityItem(val quality: AudioQuality, val intro: CharSequence)
