/*
 * Holds an artist's birth date as an optional string, null by default.
 */
package com.talrabex.common.arch.net.entity.artist

import com.talrabex.common.arch.net.entity.BaseInfo

class ArtistBirth(
        var birthDate: String? = null
): BaseInfo
