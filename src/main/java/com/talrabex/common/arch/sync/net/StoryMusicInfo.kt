/*
 * Carries a single storyMusicId, which starts as an empty string.
 */
package com.talrabex.common.arch.sync.net

import com.talrabex.common.arch.net.entity.BaseInfo

class StoryMusicInfo: BaseInfo {
    val storyMusicId: String = ""
}
