package com.talrabex.common.arch.net.entity

import com.talrabex.common.arch.tea.DataContext
import com.talrabex.common.tea.GroupType

/**
 * A genre the taste builder offers, from the launch answer's boost setting.
 */
class BoostGenre : DataContext(), BaseInfo {
    var genreId: Int = 0
    var name: String = ""
    var urlPic: UrlInfo = UrlInfo()

    override fun groupId(): String? = genreId.toString()

    override fun groupType(): GroupType? = GroupType.GENRE
}
