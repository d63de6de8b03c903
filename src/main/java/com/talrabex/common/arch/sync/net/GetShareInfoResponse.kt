/*
 * Wraps the share_info object returned by the share-info request.
 */
package com.talrabex.common.arch.sync.net

import com.google.gson.annotations.SerializedName
import com.talrabex.common.arch.net.BaseResponse

class GetShareInfoResponse(@SerializedName("share_info") val shareInfo: ShareInfo) :
    BaseResponse()
