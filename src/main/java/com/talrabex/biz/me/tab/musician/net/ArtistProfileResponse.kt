/*
 * A response that wraps one nullable artist profile.
 */
package com.talrabex.biz.me.tab.musician.net

import com.talrabex.common.arch.net.BaseResponse
import com.talrabex.common.arch.net.entity.artist.ArtistProfile

class ArtistProfileResponse : BaseResponse() {
    var artistProfile: ArtistProfile? = null
}
