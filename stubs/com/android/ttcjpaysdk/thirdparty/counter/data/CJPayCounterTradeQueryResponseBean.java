// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the trade-result answer as the result
// page's guides read it: the trade and the password-free guides.
package com.android.ttcjpaysdk.thirdparty.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.base.ui.data.CJPayResultGuideInfo;

public class CJPayCounterTradeQueryResponseBean implements CJPayObject {
    public TradeInfo trade_info = new TradeInfo();
    public CJPayProtocolGroupContentsBean nopwd_guide_info;
    public CJPayResultGuideInfo result_guide_info;

    public static class TradeInfo implements CJPayObject {
        public String trade_no = "";
        /** The pay method the trade was paid with. */
        public String ptcode = "";
        /** The trade repeats an earlier payment. */
        public boolean trade_again;

        public boolean isTradeAgain() {
            return trade_again;
        }
    }
}
