/*
 * Holds the constants the checkout counter shares: integer indices that pick a screen, server
 * response code strings, countdown timing values, string keys that tag each payment method and
 * pre-pay variant, and intent or bundle parameter names. The class has no logic. Its only mutable
 * member is the static CJ_PAY_PAY_SIGN, which starts null and can be reassigned by any code that
 * reads the class.
 */
package com.android.ttcjpaysdk.thirdparty.data;

public class CJPayCounterConstant {

    /*---------------------界面索引--------------------------*/
    public static final int CJ_PAY_PAYMENT_CONFIRM_FRAGMENT_SHOW_TYPE = 0;
    /**
     * Screen indices are not a dense range: no constant here takes 5, the agreement screens take 6
     * and 7, and the SMS exception and fingerprint guide screens take 8 and 9, so code that sizes
     * arrays or loops by index must allow for the gap.
     */
    public static final int CJ_PAY_PAYMENT_METHOD_FRAGMENT_SHOW_TYPE = 1;
    public static final int CJ_PAY_PASSWORD_FRAGMENT_SHOW_TYPE = 2;
    public static final int CJ_PAY_PAYMENT_COMPLETE_SHOW_TYPE = 3;
    public static final int CJ_PAY_SMS_CODE_FRAGMENT_SHOW_TYPE = 4;
    public static final int CJ_PAY_SMS_CODE_RECEIVED_EXCEPTION_FRAGMENT_SHOW_TYPE = 8;

    /*---------------------签约功能的界面索引---------------------------*/
    public static final int CJ_PAY_AGREEMENT_LIST_FRAGMENT_SHOW_TYPE = 6;
    public static final int CJ_PAY_AGREEMENT_DETAIL_FRAGMENT_SHOW_TYPE = 7;

    /*---------------------指纹支付引导相关常量---------------------------*/
    public static final int CJ_PAY_FINGERPRINT_GUIDE_SHOW_TYPE = 9;

    /**
     * The nested class is not static, but every member is a static final compile-time constant, so
     * each code is read as CJPayCheckoutCounterResponseCode.NAME without any instance.
     */
    public class CJPayCheckoutCounterResponseCode {

        public static final String RESPONSE_REAL_NAME_CONFLICT_VERIFY = "CD001801";

        /*-----------------------------支付返回码常量集合------------------------*/
        public static final String RESPONSE_NEED_UNION_PASS = "GW400009";
        /**
         * Most codes start with a letter prefix, but RESPONSE_LIMIT_ERROR is bare digits, so code
         * that groups responses by prefix would not catch it.
         */
        public static final String RESPONSE_LOGIN_INVALID = "GW400008";
        public static final String RESPONSE_SUCCEED = "CD000000";
        public static final String RESPONSE_ACCOUNT_LIMITED = "CD001001";
        public static final String RESPONSE_INSUFFICIENT = "CD005002";
        public static final String RESPONSE_LIMIT_ERROR = "4009";
        public static final String RESPONSE_WRONG_CARD_INFO = "CD005006";
        public static final String RESPONSE_PAY_BEYOND_AMOUNT_LIMIT = "CD005008";
        public static final String RESPONSE_PAY_BEYOND_AMOUNT_LIMIT_DAILY = "CD005009";
        public static final String RESPONSE_UPLOAD_ID = "CD005010";
        /**
         * RESPONSE_UPLOAD_ID and RESPONSE_UPLOAD_ID_CARD_VERIFY hold the same string, so a switch
         * may list only one of them as a case label, and either name matches the same response.
         */
        public static final String RESPONSE_UPLOAD_ID_CARD_VERIFY = "CD005010";
        public static final String RESPONSE_UPLOAD_ID_NO_BLOCK = "CD005015";
        public static final String RESPONSE_FAST_PAY_LIMITED = "CD002008";
        public static final String RESPONSE_INSUFFICIENT_FAST_PAY = "CD005024";
        public static final String RESPONSE_PAY_AGAIN = "CD005027";
        public static final String RESPONSE_INPUT_PWD_VERIFY = "CD002005";
        public static final String RESPONSE_INPUT_PHONE_VERIFY = "CD002003";
        public static final String RESPONSE_SMS_CODE_VERIFY = "CD002001";
        public static final String RESPONSE_NEED_FACE_CHECK = "CD002104";
        public static final String RESPONSE_FINGERPRINT_VERIFY = "CD002006";
        public static final String RESPONSE_PWD_WRONG = "CD006003";
        public static final String RESPONSE_PWD_WRONG_LOCK = "CD006004";
        public static final String RESPONSE_PWD_WRONG_LOCKED = "CD006007";
        public static final String RESPONSE_PWD_WRONG_VERIFY_FAILED = "CD006012";
        public static final String RESPONSE_FINGER_PRINT_SERVER_VERIFY_FAILED = "CD006008";
        public static final String RESPONSE_FINGERPRINT_CHECK_FAILED = "CD002012";
        public static final String RESPONSE_NEED_FACE_CHECK_FAILED = "CD002011";
        /**
         * These income codes are named after their own values, so the name says nothing about how
         * a caller treats each one.
         */
        public static final String RESPONSE_INCOME_CD005102 = "CD005102";
        public static final String RESPONSE_INCOME_CD005103 = "CD005103";
        public static final String RESPONSE_INCOME_CD005104 = "CD005104";
        public static final String RESPONSE_INCOME_CD005105 = "CD005105";
        public static final String RESPONSE_INCOME_CD005111 = "CD005111";
        public static final String RESPONSE_INCOME_CD005112 = "CD005112";
        public static final String RESPONSE_INCOME_CD005113 = "CD005113";
        public static final String RESPONSE_INCOME_CD005114 = "CD005114";
        public static final String RESPONSE_COMBINE_PAY_LIMITED = "CD005022";
    }

    public class CJPayCheckoutCounterTimeParams {
        /**
         * COUNT_DOWN_ING and COUNT_DOWN_DONE only need to differ from each other to tell a running
         * countdown from a finished one.
         */
        public static final int COUNT_DOWN_ING=0;
        public static final int COUNT_DOWN_DONE=17;
        /**
         * The tick interval is in milliseconds, while the total carries no unit in its name.
         */
        public static final int COUNT_DOWN_TIME_INTERNAL_MILLISECOND = 1000;
        public static final int COUNT_DOWN_TOTAL_TIME = 60;
    }

    /*-----------------------------用于标示支付方式-----------------------*/
    public static String CJ_PAY_PAY_SIGN;
    public static final String CJ_PAY_KEY_FOR_BALANCE = "balance";
    /**
     * Keys are compared as exact strings and differ in case style, for example "bankCard" against
     * "quickpay", so a lookup must match case exactly.
     */
    public static final String CJ_PAY_KEY_FOR_BANK_CARD = "bankCard";
    public static final String CJ_PAY_KEY_FOR_QUICK_PAY = "quickpay";
    public static final String CJ_PAY_KEY_FOR_CREDIT_PAY = "creditpay";
    public static final String CJ_PAY_KEY_FOR_ADD_BANK_CARD = "addcard";
    public static final String CJ_PAY_KEY_FOR_ADD_NORMAL_BANK_CARD = "addnormalcard";
    public static final String CJ_PAY_KEY_FOR_ADD_SPECIFIC_BANK_CARD = "addspecificcard";
    public static final String CJ_PAY_KEY_FOR_BALANCE_AND_BANK_CARD = "balanceAndBankCard";
    public static final String CJ_PAY_KEY_FOR_PAY_AFTER_USE = "pay_after_use";
    public static final String CJ_PAY_KEY_FOR_INCOME = "income";
    public static final String CJ_PAY_KEY_FOR_ALL_PAYMENT = "allPayment";
    public static final String CJ_PAY_KEY_FOR_COMBINE = "combinepay";

    /**
     * The pre-pay keys form a separate set from the method keys above; for example
     * "Pre_Pay_Balance" is not equal to "balance".
     */
    public static final String CJ_PAY_KEY_PRE_PAY_BALANCE = "Pre_Pay_Balance";
    public static final String CJ_PAY_KEY_PRE_PAY_NEW_CARD = "Pre_Pay_NewCard";
    public static final String CJ_PAY_KEY_PRE_PAY_BANK_CARD = "Pre_Pay_BankCard";
    public static final String CJ_PAY_KEY_PRE_PAY_COMBINE = "Pre_Pay_Combine";
    public static final String CJ_PAY_KEY_PRE_PAY_PAY_AFTER_USE = "Pre_Pay_PayAfterUse";
    public static final String CJ_PAY_KEY_PRE_PAY_CREDIT = "Pre_Pay_Credit";
    public static final String CJ_PAY_KEY_PRE_PAY_INCOME = "Pre_Pay_Income";
    /**
     * Combine types are numeric strings, so they must be compared with equals, not parsed and
     * compared as numbers against other key sets.
     */
    public static final String CJ_PAY_KEY_COMBINE_TYPE_BALANCE_BANK_CARD = "3";
    public static final String CJ_PAY_KEY_COMBINE_TYPE_INCOME_BANK_CARD = "129";

    /**
     * Each parameter name is the constant's own name in lower case.
     */
    public static final String PARAM_SOURCE = "param_source";
    public static final String PARAM_BIND_CARD_INFO = "param_bind_card_info";
    public static final String PARAM_CHECKOUT_COUNTER_BIND_CARD = "param_checkout_counter_bind_card";
    public static final String PARAM_CHECKOUT_COUNTER_UNION_PASS = "param_checkout_counter_union_pass";
    public static final String PARAM_CLOSE_WEBVIEW = "param_close_webview";

}
