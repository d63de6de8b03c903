/*
 * Stores a Quality as its enum name and reads it back by that name.
 */
package com.talrabex.common.arch.db.cache

import com.bytedance.common.utility.Logger
import com.talrabex.common.player.quality.Quality

class QualityConverter {
    fun toQuality(value: String): Quality {
        // A name that matches no Quality is logged and falls back to Quality.HIGHER instead of
        // throwing.
        return try {
            Quality.valueOf(value)
        } catch (e: Exception) {
            Logger.e("异常数据", e.message)
            Quality.HIGHER
        }
    }

    fun fromQuality(quality: Quality): String {
        return quality.name
    }
}
