/*
 * Holds one radio entry's fields from the network, with its icon and image kept as UrlInfo values,
 * and turns itself into a Radio.
 */
package com.talrabex.common.arch.net.entity.radio

import com.talrabex.common.arch.db.entity.Radio
import com.talrabex.common.arch.net.entity.BaseInfo
import com.talrabex.common.arch.net.entity.UrlInfo

class RadioInfo : BaseInfo {

    var radioId: String = ""

    var radioName: String = ""

    var iconUrl: UrlInfo = UrlInfo()

    var imageUrl: UrlInfo = UrlInfo()

    var backgroundColor: String? = null

    var fromFeed: Boolean? = null

    var subtitle: String = ""

    var radioType: String = ""

    /**
     * Makes a new Radio and assigns this object to its data.
     */
    fun toRadio(): Radio = Radio().also { radio -> radio.data = this }

    companion object {
        private val EMPTY = RadioInfo()
    }

}
