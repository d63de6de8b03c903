/*
 * Region name and ISO code, both strings that default to empty.
 */
package com.talrabex.biz.main.launch

import com.talrabex.common.arch.net.entity.BaseInfo

class RegionInfo: BaseInfo {
    var name: String = ""

    var isoCode: String = ""

}
