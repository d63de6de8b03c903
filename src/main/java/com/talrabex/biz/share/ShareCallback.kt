package com.talrabex.biz.share

import com.talrabex.common.arch.sync.net.ShareInfo

/**
 * Receives the outcome of one share attempt together with the content that was shared.
 */
interface ShareCallback {
    /**
     * 分享结果触发后的回调
     *   - ShareResult: 成功 | 失败状态以及状态信息
     *   - ShareInfo: 参与分享的内容
     */
    fun onResult(result: ShareResult, shareInfo: ShareInfo?)
}
