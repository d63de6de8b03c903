/*
 * Holds a fixed table of named int identifiers in the nested ColorIds class, read as static
 * fields. SparkTextPrimary and SparkBGPrimary are passed by SchemaConsts.Colors.DefaultColors to
 * ColorUtils.getContextColor, and they are the two entries set in a static block rather than
 * inline. As in HybridResourceIds.Id, names sort in code-point order and values strictly increase
 * with them, so no two names share a value.
 */
package com.bytedance.lynx.spark.schema;

/**
 * Final and holding only the nested table, so entries are reached as
 * SchemaResources.ColorIds.<name> without an instance.
 */
public final class SchemaResources {

    /**
     * Upper-case letters sort before lower-case ones in code-point order. That is why BGPrimary,
     * the two Spark entries and TextPrimary come first and take the four lowest values, 2131034112
     * to 2131034117.
     */
    public static final class ColorIds {
        public static final int BGPrimary = 2131034112;
        /**
         * A blank final set in the static block, so it is read from this class at run time instead
         * of being copied into callers; DefaultColors.getBackgroundColor passes it to
         * ColorUtils.getContextColor.
         */
        public static final int SparkBGPrimary;
        /**
         * Follows the same pattern as SparkBGPrimary; DefaultColors.getTextColor is the reader
         * shown for it.
         */
        public static final int SparkTextPrimary;
        public static final int TextPrimary = 2131034117;
        /**
         * Every _dark/_light pair in this table sits on adjacent lines with values one apart, dark
         * first because it sorts first. For example,
         * abc_background_cache_hint_selector_material_dark is 2131034118 and its _light partner is
         * 2131034119.
         */
        public static final int abc_background_cache_hint_selector_material_dark = 2131034118;
        public static final int abc_background_cache_hint_selector_material_light = 2131034119;
        public static final int abc_btn_colored_borderless_text_material = 2131034120;
        public static final int abc_btn_colored_text_material = 2131034121;
        public static final int abc_color_highlight_material = 2131034122;
        public static final int abc_decor_view_status_guard = 2131034123;
        public static final int abc_decor_view_status_guard_light = 2131034124;
        public static final int abc_hint_foreground_material_dark = 2131034125;
        public static final int abc_hint_foreground_material_light = 2131034126;
        public static final int abc_primary_text_disable_only_material_dark = 2131034127;
        public static final int abc_primary_text_disable_only_material_light = 2131034128;
        public static final int abc_primary_text_material_dark = 2131034129;
        public static final int abc_primary_text_material_light = 2131034130;
        public static final int abc_search_url_text = 2131034131;
        public static final int abc_search_url_text_normal = 2131034132;
        public static final int abc_search_url_text_pressed = 2131034133;
        public static final int abc_search_url_text_selected = 2131034134;
        public static final int abc_secondary_text_material_dark = 2131034135;
        public static final int abc_secondary_text_material_light = 2131034136;
        public static final int abc_tint_btn_checkable = 2131034137;
        public static final int abc_tint_default = 2131034138;
        public static final int abc_tint_edittext = 2131034139;
        public static final int abc_tint_seek_thumb = 2131034140;
        public static final int abc_tint_spinner = 2131034141;
        public static final int abc_tint_switch_track = 2131034142;
        public static final int accent_material_dark = 2131034143;
        public static final int accent_material_light = 2131034144;
        /**
         * androidx_core_ripple_material_light has no _dark partner, and the value jumps from
         * 2131034144 (accent_material_light) to 2131034158, so one id cannot be computed from
         * another.
         */
        public static final int androidx_core_ripple_material_light = 2131034158;
        public static final int androidx_core_secondary_text_default_material_light = 2131034159;
        public static final int background_floating_material_dark = 2131034167;
        public static final int background_floating_material_light = 2131034168;
        public static final int background_material_dark = 2131034170;
        public static final int background_material_light = 2131034171;
        public static final int bright_foreground_disabled_material_dark = 2131034178;
        public static final int bright_foreground_disabled_material_light = 2131034179;
        public static final int bright_foreground_inverse_material_dark = 2131034180;
        public static final int bright_foreground_inverse_material_light = 2131034181;
        public static final int bright_foreground_material_dark = 2131034182;
        public static final int bright_foreground_material_light = 2131034183;
        public static final int button_material_dark = 2131034186;
        public static final int button_material_light = 2131034187;
        /**
         * Another jump, from 2131034187 for button_material_light to 2131034552 here.
         */
        public static final int dim_foreground_disabled_material_dark = 2131034552;
        public static final int dim_foreground_disabled_material_light = 2131034553;
        public static final int dim_foreground_material_dark = 2131034554;
        public static final int dim_foreground_material_light = 2131034555;
        public static final int error_color_material_dark = 2131034562;
        public static final int error_color_material_light = 2131034563;
        public static final int foreground_material_dark = 2131034574;
        public static final int foreground_material_light = 2131034575;
        public static final int highlighted_text_material_dark = 2131034582;
        public static final int highlighted_text_material_light = 2131034583;
        public static final int material_blue_grey_800 = 2131034664;
        public static final int material_blue_grey_900 = 2131034665;
        public static final int material_blue_grey_950 = 2131034666;
        public static final int material_deep_teal_200 = 2131034668;
        public static final int material_deep_teal_500 = 2131034669;
        public static final int material_grey_100 = 2131034670;
        public static final int material_grey_300 = 2131034671;
        /**
         * "material_grey_50" sorts after "material_grey_300" because names are compared character
         * by character, not numerically: '5' follows '3', so it takes 2131034672, after
         * 2131034671.
         */
        public static final int material_grey_50 = 2131034672;
        public static final int material_grey_600 = 2131034673;
        public static final int material_grey_800 = 2131034674;
        public static final int material_grey_850 = 2131034675;
        public static final int material_grey_900 = 2131034676;
        public static final int notification_action_color_filter = 2131034749;
        public static final int notification_icon_bg_color = 2131034750;
        public static final int notification_material_background_media_default_color = 2131034751;
        public static final int primary_dark_material_dark = 2131034768;
        public static final int primary_dark_material_light = 2131034769;
        public static final int primary_material_dark = 2131034770;
        public static final int primary_material_light = 2131034771;
        public static final int primary_text_default_material_dark = 2131034773;
        public static final int primary_text_default_material_light = 2131034774;
        public static final int primary_text_disabled_material_dark = 2131034775;
        public static final int primary_text_disabled_material_light = 2131034776;
        public static final int ripple_material_dark = 2131034790;
        public static final int ripple_material_light = 2131034791;
        public static final int secondary_text_default_material_dark = 2131034795;
        public static final int secondary_text_default_material_light = 2131034796;
        public static final int secondary_text_disabled_material_dark = 2131034797;
        public static final int secondary_text_disabled_material_light = 2131034798;
        /**
         * switch_thumb_ entries start at 2131035014, well above
         * secondary_text_disabled_material_light at 2131034798.
         */
        public static final int switch_thumb_disabled_material_dark = 2131035014;
        public static final int switch_thumb_disabled_material_light = 2131035015;
        public static final int switch_thumb_material_dark = 2131035016;
        public static final int switch_thumb_material_light = 2131035017;
        public static final int switch_thumb_normal_material_dark = 2131035018;
        public static final int switch_thumb_normal_material_light = 2131035019;
        public static final int tooltip_background_dark = 2131035030;
        /**
         * The largest value in this table, 2131035031, is still below 2131296342, the smallest
         * value in HybridResourceIds.Id, so the two tables never overlap.
         */
        public static final int tooltip_background_light = 2131035031;

        static {
            // Runs once, when ColorIds is first initialised, for instance at the first read of
            // either field from DefaultColors; 2131034115 and 2131034116 fall between BGPrimary
            // and TextPrimary in the ordering.
            SparkBGPrimary = 2131034115;
            SparkTextPrimary = 2131034116;
        }
    }
}
