// Stand-in for the account SDK's resource table (a sign-in service, not rebuilt): the ids of the
// resources its login pages use, which this app ships in src/main/res (strings_pay.xml,
// ids_pay.xml, colors_pay.xml, the account_x_* layouts and icons).
package com.bytedance.account.sdk.login;

import com.talrabex.biz.main.R;

public final class LoginResources {
    private LoginResources() {
    }

    public static final class IdRes {
        public static final int area_code_container = R.id.area_code_container;
        public static final int area_code_tv = R.id.area_code_tv;
        public static final int btn_get_sms = R.id.btn_get_sms;
        public static final int btn_one_bind = R.id.btn_one_bind;
        public static final int btn_one_login = R.id.btn_one_login;
        public static final int btn_other_mobile_bind = R.id.btn_other_mobile_bind;
        public static final int btn_password_login = R.id.btn_password_login;
        public static final int cb_protocol = R.id.cb_protocol;
        public static final int content_root = R.id.content_root;
        public static final int divider = R.id.divider;
        public static final int divider2 = R.id.divider2;
        public static final int et_account = R.id.et_account;
        public static final int et_mobile = R.id.et_mobile;
        public static final int et_password = R.id.et_password;
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int iv_clear_account = R.id.iv_clear_account;
        public static final int iv_clear_input = R.id.iv_clear_input;
        public static final int iv_clear_password = R.id.iv_clear_password;
        public static final int iv_logo = R.id.iv_logo;
        public static final int iv_password_glance = R.id.iv_password_glance;
        public static final int login_page_container = R.id.login_page_container;
        public static final int sms_code_input_layout = R.id.sms_code_input_layout;
        public static final int tv_certification = R.id.tv_certification;
        public static final int tv_error_tip = R.id.tv_error_tip;
        public static final int tv_forget_password = R.id.tv_forget_password;
        public static final int tv_main_tips = R.id.tv_main_tips;
        public static final int tv_mobile = R.id.tv_mobile;
        public static final int tv_nickname = R.id.tv_nickname;
        public static final int tv_other_login = R.id.tv_other_login;
        public static final int tv_page_tip = R.id.tv_page_tip;
        public static final int tv_recent_login_tips = R.id.tv_recent_login_tips;
        public static final int tv_resend = R.id.tv_resend;
        public static final int tv_sub_tips = R.id.tv_sub_tips;
        public static final int tv_title = R.id.tv_title;
    }

    public static final class StringRes {
        public static final int account_x_bind_mobile_success = R.string.account_x_bind_mobile_success;
        public static final int account_x_bind_mobile_tip = R.string.account_x_bind_mobile_tip;
        public static final int account_x_bind_with_other_mobile = R.string.account_x_bind_with_other_mobile;
        public static final int account_x_cancel = R.string.account_x_cancel;
        public static final int account_x_carrier_certify_service = R.string.account_x_carrier_certify_service;
        public static final int account_x_carrier_one_bind_with_protocol = R.string.account_x_carrier_one_bind_with_protocol;
        public static final int account_x_carrier_text_mobile = R.string.account_x_carrier_text_mobile;
        public static final int account_x_carrier_text_telecom = R.string.account_x_carrier_text_telecom;
        public static final int account_x_carrier_text_unicom = R.string.account_x_carrier_text_unicom;
        public static final int account_x_check_protocol_before_bind = R.string.account_x_check_protocol_before_bind;
        public static final int account_x_check_protocol_tip = R.string.account_x_check_protocol_tip;
        public static final int account_x_doing_login = R.string.account_x_doing_login;
        public static final int account_x_douyin_login = R.string.account_x_douyin_login;
        public static final int account_x_email_box = R.string.account_x_email_box;
        public static final int account_x_forget_password = R.string.account_x_forget_password;
        public static final int account_x_get_sms_code = R.string.account_x_get_sms_code;
        public static final int account_x_github_login = R.string.account_x_github_login;
        public static final int account_x_input_sms_code = R.string.account_x_input_sms_code;
        public static final int account_x_login = R.string.account_x_login;
        public static final int account_x_login_fail = R.string.account_x_login_fail;
        public static final int account_x_login_with_protocol = R.string.account_x_login_with_protocol;
        public static final int account_x_mobile_num = R.string.account_x_mobile_num;
        public static final int account_x_mobile_num_error_tips = R.string.account_x_mobile_num_error_tips;
        public static final int account_x_mobile_one_login_protocol_and_privacy_policy = R.string.account_x_mobile_one_login_protocol_and_privacy_policy;
        public static final int account_x_mobile_or_email = R.string.account_x_mobile_or_email;
        public static final int account_x_network_error = R.string.account_x_network_error;
        public static final int account_x_one_login = R.string.account_x_one_login;
        public static final int account_x_password_login = R.string.account_x_password_login;
        public static final int account_x_protocol_prefix_text = R.string.account_x_protocol_prefix_text;
        public static final int account_x_qq_login = R.string.account_x_qq_login;
        public static final int account_x_resend_count_down = R.string.account_x_resend_count_down;
        public static final int account_x_resend_sms_code = R.string.account_x_resend_sms_code;
        public static final int account_x_safe_env_one_login_with_protocol = R.string.account_x_safe_env_one_login_with_protocol;
        public static final int account_x_send_sms_code_to = R.string.account_x_send_sms_code_to;
        public static final int account_x_switch_login_type = R.string.account_x_switch_login_type;
        public static final int account_x_toutiao_login = R.string.account_x_toutiao_login;
        public static final int account_x_user_cancel = R.string.account_x_user_cancel;
        public static final int account_x_weibo_login = R.string.account_x_weibo_login;
        public static final int account_x_weixin_login = R.string.account_x_weixin_login;
    }

    public static final class string {
        public static final int account_x_bind_mobile_success = R.string.account_x_bind_mobile_success;
        public static final int account_x_cancel = R.string.account_x_cancel;
        public static final int account_x_carrier_text_mobile = R.string.account_x_carrier_text_mobile;
        public static final int account_x_carrier_text_telecom = R.string.account_x_carrier_text_telecom;
        public static final int account_x_carrier_text_unicom = R.string.account_x_carrier_text_unicom;
        public static final int account_x_conflict_change_mobile_num = R.string.account_x_conflict_change_mobile_num;
        public static final int account_x_conflict_mobile_is_bind = R.string.account_x_conflict_mobile_is_bind;
        public static final int account_x_mobile_num_error_tips = R.string.account_x_mobile_num_error_tips;
    }

    public static final class LayoutRes {
        public static final int account_x_activity_login = R.layout.account_x_activity_login;
        public static final int account_x_fragment_common_one_login = R.layout.account_x_fragment_common_one_login;
        public static final int account_x_fragment_mobile_one_bind = R.layout.account_x_fragment_mobile_one_bind;
        public static final int account_x_fragment_mobile_sms_bind = R.layout.account_x_fragment_mobile_sms_bind;
        public static final int account_x_fragment_password_login = R.layout.account_x_fragment_password_login;
        public static final int account_x_fragment_sms_code_input = R.layout.account_x_fragment_sms_code_input;
    }

    public static final class ColorRes {
        public static final int account_x_primary_color = R.color.account_x_primary_color;
        public static final int account_x_tips_text_color = R.color.account_x_tips_text_color;
    }

    public static final class DrawableRes {
        public static final int account_x_ic_douyin = R.drawable.account_x_ic_douyin;
        public static final int account_x_ic_github = R.drawable.account_x_ic_github;
        public static final int account_x_ic_password = R.drawable.account_x_ic_password;
        public static final int account_x_ic_qq = R.drawable.account_x_ic_qq;
        public static final int account_x_ic_toutiao = R.drawable.account_x_ic_toutiao;
        public static final int account_x_ic_weibo = R.drawable.account_x_ic_weibo;
        public static final int account_x_ic_weixin = R.drawable.account_x_ic_weixin;
    }
}
