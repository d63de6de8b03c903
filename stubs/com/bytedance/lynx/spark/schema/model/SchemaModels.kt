// Stand-in for the Spark schema models (the Spark container SDK, not served): the parameters a
// hybrid schema URL carries, as the in-tree parsers (SchemaParser, SchemaParamParser,
// PageSchemaParser, PopupSchemaParser) fill them.
package com.bytedance.lynx.spark.schema.model

import android.net.Uri
import com.bytedance.lynx.hybrid.base.HybridKitType
import com.bytedance.lynx.spark.schema.type.SparkColor
import java.io.Serializable

open class SparkSchemaParam : Serializable {
    var engineType: HybridKitType = HybridKitType.UNKNOWN
    var url: String = ""
    var surl: String = ""
    var fallbackUrl: String = ""
    var hideLoading: Boolean = false
    var needSecLink: Boolean = false
    var secLinkScene: String = ""

    /** A web page loads `url`, a Lynx page its template `surl`; each falls back on the other. */
    fun adjustValues() {
        if (engineType == HybridKitType.LYNX && surl.isEmpty()) surl = url
        if (engineType == HybridKitType.WEB && url.isEmpty()) url = fallbackUrl
    }
}

open class SparkPageSchemaParam : SparkSchemaParam() {
    var _useTtnet = 0
    var blockBackPress = false
    var bundle = ""
    var channel = ""
    var containerBgColor: SparkColor? = null
    var disableBackPress = false
    var disableBuiltin = false
    var disableHardwareAccelerate = false
    var disableOffline = false
    var disableSaveImage = false
    var dynamic = 0
    var enableCanvas = false
    var forceH5 = false
    var group = ""
    var hideNavBar = false
    var hideStatusBar = false
    var ignoreCachePolicy = 0
    var initialData = ""
    var loadingBgColor: SparkColor? = null
    var lynxviewHeight = 0
    var lynxviewWidth = 0
    var navBarColor: SparkColor? = null
    var navBtnType = ""
    var preloadFonts = ""
    var presetHeight = 0
    var presetSafePoint = false
    var presetWidth = 0
    var shareGroup = false
    var showCloseAll = false
    var statusBarBgColor: SparkColor? = null
    var statusFontMode = ""
    var threadStrategy = 0
    var title = ""
    var titleColor: SparkColor? = null
    var transStatusBar = false
    var uiRunningMode = false
    var useWebviewTitle = false
}

open class SparkPopupSchemaParam : SparkSchemaParam() {
    var width = 0
    var height = 0
    var dragHeight = 0
    var maskBgColor: SparkColor? = null
    var containerBgColor = 0
    var disableOutsideClickClose = false
    var enablePullDownClose = false
    var transitionAnimation = ""
    var dragDownThreshold = 0
    var dragDownCloseThreshold = 0
    var peekDownCloseThreshold = 0
}

/** Fills the parameters every schema shares from its query. */
object SchemaParamFiller {
    fun fillParams(param: SparkSchemaParam, queryMap: Map<String, String>, uri: Uri) {
        queryMap["url"]?.let { param.url = it }
        queryMap["surl"]?.let { param.surl = it }
        queryMap["fallback_url"]?.let { param.fallbackUrl = it }
        queryMap["need_sec_link"]?.let { param.needSecLink = it == "1" }
        queryMap["sec_link_scene"]?.let { param.secLinkScene = it }
    }
}

/** Fills a popup's shared parameters and the drag height given in pixels. */
object PopupSchemaParamFiller {
    fun fillPopupSchemaParams(param: SparkPopupSchemaParam, queryMap: Map<String, String>, uri: Uri) {
        SchemaParamFiller.fillParams(param, queryMap, uri)
        queryMap["drag_height"]?.toIntOrNull()?.let { param.dragHeight = it }
    }
}
