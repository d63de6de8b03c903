/*
 * Data holder for boost preferences: genre and language lists plus a needSet flag, all nullable
 * and null by default.
 */
package com.talrabex.biz.main.launch

import com.talrabex.common.arch.net.entity.BaseInfo
import com.talrabex.common.arch.net.entity.BoostGenre
import com.talrabex.common.arch.net.entity.BoostLang

class BoostSetting:BaseInfo {
    var genres: List<BoostGenre>? = null
    var langs: List<BoostLang>? = null
    var needSet: Boolean? = null
}
