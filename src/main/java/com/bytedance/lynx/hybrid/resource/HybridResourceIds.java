/*
 * Holds a fixed table of named int identifiers in the nested Id class, which other code reads as
 * static fields; nothing here computes or changes them after initialisation. Names appear in
 * code-point order, so "action0" precedes "action_bar" and "listMode" precedes "list_item", and
 * the values strictly increase in that same order, with gaps, so no two names share a value. Every
 * field is an inline compile-time constant except hybrid_key_js_object_global_props, which the
 * static block assigns.
 */
package com.bytedance.lynx.hybrid.resource;

/**
 * Final and holding only the nested table, so entries are reached as HybridResourceIds.Id.<name>
 * without creating an instance.
 */
public final class HybridResourceIds {

    /**
     * Each field holds one identifier, from 2131296342 for action0 up to 2131298691 for
     * x86_support.
     */
    public static final class Id {
        public static final int action0 = 2131296342;
        public static final int action_bar = 2131296343;
        public static final int action_bar_activity_content = 2131296344;
        public static final int action_bar_container = 2131296345;
        public static final int action_bar_root = 2131296346;
        public static final int action_bar_spinner = 2131296347;
        public static final int action_bar_subtitle = 2131296348;
        public static final int action_bar_title = 2131296349;
        /**
         * Values are not consecutive: action_bar_title is 2131296349 and the next name,
         * action_container, is 2131296352, so an id cannot be derived by stepping from a
         * neighbour.
         */
        public static final int action_container = 2131296352;
        public static final int action_context_bar = 2131296353;
        public static final int action_divider = 2131296354;
        public static final int action_image = 2131296355;
        public static final int action_menu_divider = 2131296356;
        public static final int action_menu_presenter = 2131296357;
        public static final int action_mode_bar = 2131296358;
        public static final int action_mode_bar_stub = 2131296359;
        public static final int action_mode_close_button = 2131296360;
        public static final int action_text = 2131296361;
        public static final int actions = 2131296362;
        public static final int activity_chooser_view_content = 2131296363;
        public static final int add = 2131296365;
        public static final int alertTitle = 2131296368;
        public static final int async = 2131296435;
        public static final int blocking = 2131296489;
        public static final int bottom = 2131296492;
        public static final int buttonPanel = 2131296526;
        public static final int cancel_action = 2131296534;
        public static final int checkbox = 2131296547;
        public static final int chronometer = 2131296556;
        /**
         * Gaps can be wide, as from chronometer at 2131296556 to content at 2131297114, so reading
         * the named field is the only way to get a given id.
         */
        public static final int content = 2131297114;
        public static final int contentPanel = 2131297115;
        public static final int custom = 2131297133;
        public static final int customPanel = 2131297134;
        public static final int decor_content_parent = 2131297145;
        public static final int default_activity_button = 2131297154;
        public static final int edit_query = 2131297212;
        public static final int end = 2131297214;
        public static final int end_padder = 2131297216;
        public static final int expand_activities_button = 2131297225;
        public static final int expanded_menu = 2131297227;
        public static final int forever = 2131297451;
        public static final int group_divider = 2131297496;
        public static final int home = 2131297509;
        /**
         * A blank final assigned in the static block rather than inline, so unlike its neighbours
         * it is not a compile-time constant: readers load it from this class at run time instead
         * of having the value copied into their own code, and it cannot be used as a switch case
         * label.
         */
        public static final int hybrid_key_js_object_global_props;
        public static final int icon = 2131297523;
        public static final int icon_group = 2131297525;
        public static final int image = 2131297530;
        public static final int info = 2131297537;
        public static final int italic = 2131297573;
        public static final int left = 2131297679;
        public static final int line1 = 2131297685;
        public static final int line3 = 2131297686;
        public static final int listMode = 2131297689;
        public static final int list_item = 2131297690;
        public static final int log_switcher = 2131297719;
        public static final int media_actions = 2131297877;
        public static final int message = 2131297879;
        public static final int multiply = 2131297921;
        public static final int none = 2131297960;
        public static final int normal = 2131297961;
        public static final int notification_background = 2131297962;
        public static final int notification_main_column = 2131297963;
        public static final int notification_main_column_container = 2131297964;
        public static final int parentPanel = 2131298000;
        public static final int progress_circular = 2131298150;
        public static final int progress_horizontal = 2131298152;
        public static final int radio = 2131298184;
        public static final int right = 2131298209;
        public static final int right_icon = 2131298212;
        public static final int right_side = 2131298213;
        public static final int screen = 2131298252;
        public static final int scrollIndicatorDown = 2131298254;
        public static final int scrollIndicatorUp = 2131298255;
        public static final int scrollView = 2131298256;
        public static final int search_badge = 2131298263;
        public static final int search_bar = 2131298264;
        public static final int search_button = 2131298265;
        public static final int search_close_btn = 2131298266;
        public static final int search_edit_frame = 2131298268;
        public static final int search_go_btn = 2131298270;
        public static final int search_mag_icon = 2131298281;
        public static final int search_plate = 2131298282;
        public static final int search_src_text = 2131298287;
        public static final int search_voice_btn = 2131298293;
        public static final int select_dialog_listview = 2131298298;
        public static final int shortcut = 2131298328;
        public static final int spacer = 2131298348;
        public static final int split_action_bar = 2131298351;
        public static final int src_atop = 2131298355;
        public static final int src_in = 2131298356;
        public static final int src_over = 2131298357;
        public static final int start = 2131298368;
        public static final int status_bar_latest_event_content = 2131298375;
        public static final int submenuarrow = 2131298380;
        public static final int submit_area = 2131298381;
        public static final int tabMode = 2131298386;
        public static final int tag_transition_group = 2131298398;
        public static final int tag_unhandled_key_event_manager = 2131298399;
        public static final int tag_unhandled_key_listeners = 2131298400;
        public static final int text = 2131298412;
        public static final int text2 = 2131298414;
        public static final int textSpacerNoButtons = 2131298417;
        public static final int textSpacerNoTitle = 2131298418;
        public static final int time = 2131298434;
        public static final int title = 2131298440;
        public static final int titleDividerNoCustom = 2131298442;
        public static final int title_template = 2131298448;
        public static final int top = 2131298454;
        public static final int topPanel = 2131298455;
        public static final int uniform = 2131298629;
        public static final int up = 2131298631;
        public static final int wrap_content = 2131298689;
        /**
         * The last and largest value; any name sorting after x86_support would need a value above
         * 2131298691 to keep the order intact.
         */
        public static final int x86_support = 2131298691;

        static {
            // Runs once, when Id is first initialised; 2131297520 falls between home (2131297509)
            // and icon (2131297523), so this field also keeps the table's increasing order.
            hybrid_key_js_object_global_props = 2131297520;
        }
    }
}
