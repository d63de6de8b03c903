/*
 * Subclasses FileProvider without overriding anything, so it behaves exactly as FileProvider.
 */
package com.talrabex.biz.share.open_sdk

import androidx.core.content.FileProvider

class ShareSdkFileProvider : FileProvider() {
}
