/*
 * Response to the uploader token request; it adds storage credentials in uploaderInfo to the base
 * response fields.
 */
package com.talrabex.common.arch.upload.internal

import com.talrabex.common.arch.net.BaseResponse
import com.talrabex.common.arch.net.entity.StorageCredentials

class GetUploaderInfoResponse : BaseResponse() {
    val uploaderInfo = StorageCredentials()
}
