/*
 * Holds an artist's occupations as an optional list, null by default.
 */
package com.talrabex.common.arch.net.entity.artist

import com.talrabex.common.arch.net.entity.BaseInfo

class ArtistCareer(
        var occupation: List<String>? = null
) : BaseInfo
