/*
 * Caller context whose scene is sent as the scene_tag request extra.
 */
package com.talrabex.common.image

data class ImageCallerContext(
    val scene: String
)
