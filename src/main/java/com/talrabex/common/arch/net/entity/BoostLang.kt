package com.talrabex.common.arch.net.entity

import com.talrabex.common.arch.tea.DataContext
import com.talrabex.common.tea.GroupType

/**
 * A song language the taste builder offers, from the launch answer's boost setting.
 */
class BoostLang : DataContext(), BaseInfo {
    var langCode: String = ""
    var name: String = ""
    var icon: UrlInfo = UrlInfo()
    var waterMark: UrlInfo = UrlInfo()
    var backgroundColor: String? = null

    override fun groupId(): String? = langCode

    override fun groupType(): GroupType? = GroupType.Language
}
