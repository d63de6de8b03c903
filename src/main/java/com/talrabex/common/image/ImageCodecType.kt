package com.talrabex.common.image

/**
 * The image format that image URLs ask the server for, by the suffix of their template.
 */
enum class ImageCodecType(val staticSuffix: String) {
    JPEG("jpeg"),
    WEBP("webp");

    companion object {
        /** The format the app asks for. */
        val instance: ImageCodecType
            get() = WEBP

        fun getDefault(): ImageCodecType = instance

        fun getDefaultType(): ImageCodecType = instance

        /** The newest format the app decodes. */
        fun latest(): ImageCodecType = WEBP
    }
}
