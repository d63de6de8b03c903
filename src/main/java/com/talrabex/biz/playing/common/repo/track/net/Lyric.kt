/*
 * Lyric section of a track response; text, language and uploader default to empty values, and
 * translations may be null.
 */
package com.talrabex.biz.playing.common.repo.track.net

import com.talrabex.common.arch.net.entity.BaseInfo
import com.talrabex.common.arch.net.entity.user.UserBrief

class Lyric : BaseInfo {
  var content: String = ""
  var lang: String = ""
  var uploader: UserBrief = UserBrief()
  var translations: HashMap<String, String>? = null
}
