/*
 * Response to the image upload request. data stays null until filled, and then carries the
 * uploaded image's uri and URL list, which default to an empty string and an empty list.
 */
package com.talrabex.common.arch.upload.internal

import com.talrabex.common.arch.net.BaseResponse
import com.talrabex.common.arch.net.entity.BaseInfo

class TTImageUpdateResponse : BaseResponse() {
    var data: ImageData? = null

    class ImageData : BaseInfo {
        var uri: String = ""
            set(value) {
                field = value
            }

        var urlList = emptyList<String>()
            set(value) {
                field = value
            }
    }
}
