// Stand-in for the CJPay SDK (a billing service, not rebuilt): the card-sign (supplementary sign) beans: the card
// being signed again, and the pay server's answers to sending its SMS code and to signing it.
package com.android.ttcjpaysdk.thirdparty.supplementarysign.data

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo
import java.io.Serializable
import org.json.JSONObject

class CJPaySSUpdateCardInfoBean : CJPayObject, Serializable {
    @JvmField var bank_card_id: String = ""
    @JvmField var bank_mobile_no: String = ""
}

/** The member-product answers: "MP000000" is success. */
open class CJPaySSResponseBean : CJPayObject {
    @JvmField var code: String = ""
    @JvmField var msg: String = ""
    @JvmField var button_info: CJPayButtonInfo = CJPayButtonInfo()

    fun isResponseOK() = code == "MP000000"
}

class CJPaySSSendSignSmsBean : CJPaySSResponseBean() {
    @JvmField var sms_token: String = ""
}

class CJPaySSSignCardBean : CJPaySSResponseBean() {
    @JvmField var card_info: CardInfo = CardInfo()

    class CardInfo : CJPayObject {
        @JvmField var bank_card_id: String = ""

        fun toJson(): JSONObject? = CJPayJsonParser.toJsonObject(this)
    }
}
