/*
 * Four named quality tiers, each carrying a lowercase text label.
 */
package com.talrabex.common.player.quality

enum class VideoQuality(val label: String) {
    EXCELLENT("excellent"),

    HIGH("high"),

    GOOD("good"),

    REGULAR("regular");

    companion object {
    }
}
