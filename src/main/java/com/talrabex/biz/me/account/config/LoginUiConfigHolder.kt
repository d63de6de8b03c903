/*
 * Holds the login UI configuration JSON, read from an asset with its $luna placeholders replaced
 * by color hex values, a drawable entry name and a web URL host. The text is built on the first
 * read of loginUiConfig and the cached string is returned on every later read.
 */
package com.talrabex.biz.me.account.config

import com.talrabex.biz.hybrid.toWebUrl
import com.talrabex.biz.me.R
import com.talrabex.common.util.AssetReader
import com.talrabex.common.util.ext.getColorHex
import com.talrabex.common.util.ext.resourceEntryName

object LoginUiConfigHolder {

    /**
     * A getter instead of a stored value, so the asset is not read until someone asks for it.
     */
    val loginUiConfig: String
        get() = loadLoginUiConfig()

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still build the string
     * once. No token is a prefix of another, so the order of the replace calls does not change the
     * result.
     */
    private val lazyUiConfig = lazy {
        AssetReader.readText("x_account_login_ui_config.json")
            .replace("\$lunaPrimaryColor", R.color.light_common_black.getColorHex())
            .replace(
                "\$lunaClickableTextColor",
                R.color.light_common_base3.getColorHex()
            )
            .replace(
                "\$lunaMainTextColor",
                R.color.light_common_base1.getColorHex()
            )
            .replace(
                "\$lunaSubTextColor",
                R.color.light_common_base5.getColorHex()
            )
            .replace(
                "\$lunaHintTextColor",
                R.color.light_common_base6.getColorHex()
            )
            .replace("\$lunaPageBackgroundColor", R.color.light_common_bg.getColorHex())
            .replace(
                "\$lunaProtocolCheckBoxSelectorName",
                R.drawable.me_login_protocol_checkbox.resourceEntryName()
            )
            .replace("\$lunaWebUrlHost", "".toWebUrl())
    }

    private fun loadLoginUiConfig(): String = lazyUiConfig.value
}
