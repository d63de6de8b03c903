/*
 * Copies schema query parameters onto a SparkPageSchemaParam. applyParams checks 43 fixed keys in
 * turn. For each key found in queryItems, it passes the key, its raw string, the whole map and the
 * schema Uri to one SchemaValueParser method (parseBool, parseString, parseIntValue or
 * parseColorWithHash), then hands the result to that key's setter. Keys missing from the map are
 * skipped, so the param keeps whatever it held for them; the param object is the method's only
 * output.
 */
package com.bytedance.lynx.spark.schema.model;

import android.net.Uri;

import com.bytedance.lynx.spark.schema.parser.SchemaValueParser;

import java.util.Map;

/**
 * Final and without fields, so nothing is kept between calls and all work happens in the one
 * static method.
 */
public final class SchemaParamParser {

    /**
     * queryItems must be non-null, since get is called on it without a check; a key mapped to null
     * is skipped just like an absent key. Each block writes the key twice, for the lookup and for
     * the parser call, and the two match in every block, so a parser always sees the name under
     * which its value was found. A value that is present but empty still goes to the parser.
     */
    public static final void applyParams(SparkPageSchemaParam sparkPageSchemaParam, Map<String, String> queryItems, Uri schemaUri) {
        // The last argument is false only for the four integer keys __use_ttnet, dynamic,
        // ignore_cache_policy and thread_strategy. Every other call passes true, including the
        // integer keys lynxview_height, lynxview_width, preset_height and preset_width.
        String item = queryItems.get("__use_ttnet");
        if (item != null) {
            sparkPageSchemaParam.set_useTtnet(SchemaValueParser.parseIntValue("__use_ttnet", item, queryItems, schemaUri, false));
        }
        // Blocks follow the code-point order of the keys, which is why __use_ttnet comes first
        // ('_' sorts before lower-case letters) and preloadFonts sits between need_sec_link and
        // preset_height.
        String item2 = queryItems.get("block_back_press");
        if (item2 != null) {
            sparkPageSchemaParam.setBlockBackPress(SchemaValueParser.parseBool("block_back_press", item2, queryItems, schemaUri, true));
        }
        String item3 = queryItems.get("bundle");
        if (item3 != null) {
            sparkPageSchemaParam.setBundle(SchemaValueParser.parseString("bundle", item3, queryItems, schemaUri, true));
        }
        String item4 = queryItems.get("channel");
        if (item4 != null) {
            sparkPageSchemaParam.setChannel(SchemaValueParser.parseString("channel", item4, queryItems, schemaUri, true));
        }
        String item5 = queryItems.get("container_bg_color");
        if (item5 != null) {
            // This is one of five colour keys that go through parseColorWithHash; the others are
            // loading_bg_color, nav_bar_color, status_bar_bg_color and title_color. Each setter
            // gets whatever that method returns.
            sparkPageSchemaParam.setContainerBgColor(SchemaValueParser.parseColorWithHash("container_bg_color", item5, queryItems, schemaUri, true));
        }
        String item6 = queryItems.get("disable_back_press");
        if (item6 != null) {
            sparkPageSchemaParam.setDisableBackPress(SchemaValueParser.parseBool("disable_back_press", item6, queryItems, schemaUri, true));
        }
        String item7 = queryItems.get("disable_builtin");
        if (item7 != null) {
            sparkPageSchemaParam.setDisableBuiltin(SchemaValueParser.parseBool("disable_builtin", item7, queryItems, schemaUri, true));
        }
        String item8 = queryItems.get("disable_hardware_accelerate");
        if (item8 != null) {
            sparkPageSchemaParam.setDisableHardwareAccelerate(SchemaValueParser.parseBool("disable_hardware_accelerate", item8, queryItems, schemaUri, true));
        }
        String item9 = queryItems.get("disable_offline");
        if (item9 != null) {
            sparkPageSchemaParam.setDisableOffline(SchemaValueParser.parseBool("disable_offline", item9, queryItems, schemaUri, true));
        }
        String item10 = queryItems.get("disable_save_image");
        if (item10 != null) {
            sparkPageSchemaParam.setDisableSaveImage(SchemaValueParser.parseBool("disable_save_image", item10, queryItems, schemaUri, true));
        }
        String item11 = queryItems.get("dynamic");
        if (item11 != null) {
            sparkPageSchemaParam.setDynamic(SchemaValueParser.parseIntValue("dynamic", item11, queryItems, schemaUri, false));
        }
        String item12 = queryItems.get("enable_canvas");
        if (item12 != null) {
            sparkPageSchemaParam.setEnableCanvas(SchemaValueParser.parseBool("enable_canvas", item12, queryItems, schemaUri, true));
        }
        String item13 = queryItems.get("fallback_url");
        if (item13 != null) {
            sparkPageSchemaParam.setFallbackUrl(SchemaValueParser.parseString("fallback_url", item13, queryItems, schemaUri, true));
        }
        String item14 = queryItems.get("force_h5");
        if (item14 != null) {
            sparkPageSchemaParam.setForceH5(SchemaValueParser.parseBool("force_h5", item14, queryItems, schemaUri, true));
        }
        String item15 = queryItems.get("group");
        if (item15 != null) {
            sparkPageSchemaParam.setGroup(SchemaValueParser.parseString("group", item15, queryItems, schemaUri, true));
        }
        // Each block reads, parses and sets on its own, so an absent key never stops later keys
        // from being checked. A parser that throws, though, ends the method there: keys before it
        // stay applied and those after it are never reached.
        String item16 = queryItems.get("hide_loading");
        if (item16 != null) {
            sparkPageSchemaParam.setHideLoading(SchemaValueParser.parseBool("hide_loading", item16, queryItems, schemaUri, true));
        }
        String item17 = queryItems.get("hide_nav_bar");
        if (item17 != null) {
            sparkPageSchemaParam.setHideNavBar(SchemaValueParser.parseBool("hide_nav_bar", item17, queryItems, schemaUri, true));
        }
        String item18 = queryItems.get("hide_status_bar");
        if (item18 != null) {
            sparkPageSchemaParam.setHideStatusBar(SchemaValueParser.parseBool("hide_status_bar", item18, queryItems, schemaUri, true));
        }
        String item19 = queryItems.get("ignore_cache_policy");
        if (item19 != null) {
            sparkPageSchemaParam.setIgnoreCachePolicy(SchemaValueParser.parseIntValue("ignore_cache_policy", item19, queryItems, schemaUri, false));
        }
        String item20 = queryItems.get("initial_data");
        if (item20 != null) {
            sparkPageSchemaParam.setInitialData(SchemaValueParser.parseString("initial_data", item20, queryItems, schemaUri, true));
        }
        String item21 = queryItems.get("loading_bg_color");
        if (item21 != null) {
            sparkPageSchemaParam.setLoadingBgColor(SchemaValueParser.parseColorWithHash("loading_bg_color", item21, queryItems, schemaUri, true));
        }
        // Width and height are applied separately, so supplying only lynxview_height leaves the
        // stored width untouched.
        String item22 = queryItems.get("lynxview_height");
        if (item22 != null) {
            sparkPageSchemaParam.setLynxviewHeight(SchemaValueParser.parseIntValue("lynxview_height", item22, queryItems, schemaUri, true));
        }
        String item23 = queryItems.get("lynxview_width");
        if (item23 != null) {
            sparkPageSchemaParam.setLynxviewWidth(SchemaValueParser.parseIntValue("lynxview_width", item23, queryItems, schemaUri, true));
        }
        String item24 = queryItems.get("nav_bar_color");
        if (item24 != null) {
            sparkPageSchemaParam.setNavBarColor(SchemaValueParser.parseColorWithHash("nav_bar_color", item24, queryItems, schemaUri, true));
        }
        String item25 = queryItems.get("nav_btn_type");
        if (item25 != null) {
            sparkPageSchemaParam.setNavBtnType(SchemaValueParser.parseString("nav_btn_type", item25, queryItems, schemaUri, true));
        }
        // need_sec_link and sec_link_scene are checked and set separately; nothing here ties them
        // together, so one can be present without the other.
        String item26 = queryItems.get("need_sec_link");
        if (item26 != null) {
            sparkPageSchemaParam.setNeedSecLink(SchemaValueParser.parseBool("need_sec_link", item26, queryItems, schemaUri, true));
        }
        String item27 = queryItems.get("preloadFonts");
        if (item27 != null) {
            sparkPageSchemaParam.setPreloadFonts(SchemaValueParser.parseString("preloadFonts", item27, queryItems, schemaUri, true));
        }
        String item28 = queryItems.get("preset_height");
        if (item28 != null) {
            sparkPageSchemaParam.setPresetHeight(SchemaValueParser.parseIntValue("preset_height", item28, queryItems, schemaUri, true));
        }
        String item29 = queryItems.get("preset_safe_point");
        if (item29 != null) {
            sparkPageSchemaParam.setPresetSafePoint(SchemaValueParser.parseBool("preset_safe_point", item29, queryItems, schemaUri, true));
        }
        String item30 = queryItems.get("preset_width");
        if (item30 != null) {
            sparkPageSchemaParam.setPresetWidth(SchemaValueParser.parseIntValue("preset_width", item30, queryItems, schemaUri, true));
        }
        String item31 = queryItems.get("sec_link_scene");
        if (item31 != null) {
            sparkPageSchemaParam.setSecLinkScene(SchemaValueParser.parseString("sec_link_scene", item31, queryItems, schemaUri, true));
        }
        String item32 = queryItems.get("share_group");
        if (item32 != null) {
            sparkPageSchemaParam.setShareGroup(SchemaValueParser.parseBool("share_group", item32, queryItems, schemaUri, true));
        }
        String item33 = queryItems.get("show_close_all");
        if (item33 != null) {
            sparkPageSchemaParam.setShowCloseAll(SchemaValueParser.parseBool("show_close_all", item33, queryItems, schemaUri, true));
        }
        String item34 = queryItems.get("status_bar_bg_color");
        if (item34 != null) {
            sparkPageSchemaParam.setStatusBarBgColor(SchemaValueParser.parseColorWithHash("status_bar_bg_color", item34, queryItems, schemaUri, true));
        }
        // status_font_mode is passed on as the string parseString returns, not as a number or
        // boolean.
        String item35 = queryItems.get("status_font_mode");
        if (item35 != null) {
            sparkPageSchemaParam.setStatusFontMode(SchemaValueParser.parseString("status_font_mode", item35, queryItems, schemaUri, true));
        }
        String item36 = queryItems.get("surl");
        if (item36 != null) {
            sparkPageSchemaParam.setSurl(SchemaValueParser.parseString("surl", item36, queryItems, schemaUri, true));
        }
        String item37 = queryItems.get("thread_strategy");
        if (item37 != null) {
            sparkPageSchemaParam.setThreadStrategy(SchemaValueParser.parseIntValue("thread_strategy", item37, queryItems, schemaUri, false));
        }
        String item38 = queryItems.get("title");
        if (item38 != null) {
            sparkPageSchemaParam.setTitle(SchemaValueParser.parseString("title", item38, queryItems, schemaUri, true));
        }
        String item39 = queryItems.get("title_color");
        if (item39 != null) {
            sparkPageSchemaParam.setTitleColor(SchemaValueParser.parseColorWithHash("title_color", item39, queryItems, schemaUri, true));
        }
        String item40 = queryItems.get("trans_status_bar");
        if (item40 != null) {
            sparkPageSchemaParam.setTransStatusBar(SchemaValueParser.parseBool("trans_status_bar", item40, queryItems, schemaUri, true));
        }
        String item41 = queryItems.get("ui_running_mode");
        if (item41 != null) {
            sparkPageSchemaParam.setUiRunningMode(SchemaValueParser.parseBool("ui_running_mode", item41, queryItems, schemaUri, true));
        }
        // url, surl (set earlier) and fallback_url are three independent string keys; each is set
        // only when present, and this method does not choose between them.
        String item42 = queryItems.get("url");
        if (item42 != null) {
            sparkPageSchemaParam.setUrl(SchemaValueParser.parseString("url", item42, queryItems, schemaUri, true));
        }
        // This is the last block; the method then returns without reporting which keys were
        // applied, so the only record is the param object and the map itself.
        String item43 = queryItems.get("use_webview_title");
        if (item43 != null) {
            sparkPageSchemaParam.setUseWebviewTitle(SchemaValueParser.parseBool("use_webview_title", item43, queryItems, schemaUri, true));
        }
    }
}
