/*
 * Holds city, province and region, each non-null-typed and defaulting to an empty RegionInfo.
 */
package com.talrabex.biz.main.launch

import com.talrabex.common.arch.net.entity.BaseInfo

class LocationInfo: BaseInfo {
    var city: RegionInfo = RegionInfo()

    var province: RegionInfo = RegionInfo()


    var region: RegionInfo = RegionInfo()

}
