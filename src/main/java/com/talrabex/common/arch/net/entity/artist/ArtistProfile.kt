/*
 * Groups an artist's descriptive details, such as names, aliases, birth, career, intro and
 * nationality. Each one is optional and null by default.
 */
package com.talrabex.common.arch.net.entity.artist

import com.talrabex.common.arch.net.entity.BaseInfo

class ArtistProfile(
        var name: String? = null,
        var alias: List<String>? = null,
        var born: ArtistBirth? = null,
        var nameTranslation: String? = null,
        var career: ArtistCareer? = null,
        var intro: String? = null,
        var nationality: String? = null,
) : BaseInfo
