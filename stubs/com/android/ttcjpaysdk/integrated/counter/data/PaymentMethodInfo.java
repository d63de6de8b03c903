// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): one row of the integrated cashier's pay
// methods; it has the fields of the other cashier's row and the Douyin-pay ones.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.ui.data.IconTips;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayPaymentMethodInfo;

import java.util.ArrayList;

public class PaymentMethodInfo extends CJPayPaymentMethodInfo {
    public String sub_title_color = "";
    /** The row's index among the Douyin-pay sub methods. */
    public int index;
    public String front_bank_code = "";
    public String split_Line_text = "";
    /** "3" for one-step pay. */
    public String identity_verify_way = "";
    /** The Douyin-pay entry's sub methods. */
    public ArrayList<PaymentMethodInfo> subMethodInfo = new ArrayList<>();
    public PayTypeItemInfo.PayTypeData pay_type_data = new PayTypeItemInfo.PayTypeData();
    public VoucherInfo voucher_info = new VoucherInfo();
    public IconTips icon_tips = new IconTips();

    public static class VoucherInfo {
        public String vouchers_label = "";
        /** In cents. */
        public long order_sub_fixed_voucher_amount;
        public ArrayList<Voucher> vouchers = new ArrayList<>();
    }

    public static class Voucher {
        public String voucher_no = "";
        public String label = "";
    }
}
