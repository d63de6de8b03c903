package com.bytedance.sdk.account.open.tt;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755146;

        public static final int bd_open_error_tips_cancel = 2131755197;
        public static final int bd_open_network_error_confirm = 2131755198;
        public static final int bd_open_network_error_tips = 2131755199;
        public static final int bd_open_network_error_title = 2131755200;
        public static final int bd_open_ssl_cancel = 2131755201;
        public static final int bd_open_ssl_continue = 2131755202;
        public static final int bd_open_ssl_error = 2131755203;
        public static final int bd_open_ssl_expired = 2131755204;
        public static final int bd_open_ssl_mismatched = 2131755205;
        public static final int bd_open_ssl_notyetvalid = 2131755206;
        public static final int bd_open_ssl_ok = 2131755207;
        public static final int bd_open_ssl_untrusted = 2131755208;
        public static final int bd_open_ssl_warning = 2131755209;

        public static final int open_error_tips_cancel = 2131756438;
        public static final int open_error_tips_common = 2131756439;
        public static final int open_network_error_confirm = 2131756440;
        public static final int open_network_error_tips = 2131756441;
        public static final int open_network_error_title = 2131756442;
        public static final int open_title_bar_back = 2131756443;
        public static final int open_title_bar_title = 2131756444;

        private string() {
        }
    }

    public static final class layout {
        public static final int tt_bd_open_base_web_authorize = 2131493535;
        public static final int tt_bd_open_network_error_dialog = 2131493536;

        public static final int tt_open_header_view = 2131493537;
        public static final int tt_open_loading_view = 2131493538;

        private layout() {
        }
    }

    public static final class id {
        public static final int bd_open_header_view = 2131296474;
        public static final int bd_open_loading_group = 2131296475;
        public static final int bd_open_rl_container = 2131296476;
        public static final int bd_open_tv_confirm = 2131296477;
        public static final int bd_open_tv_content = 2131296478;
        public static final int bd_open_tv_title = 2131296479;
        public static final int loading_txt = 2131297718;
        public static final int progress_bar = 2131298149;
        public static final int txt_cancel = 2131298592;

        private id() {
        }
    }
}
