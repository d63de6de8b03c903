/*
 * Builds analytics events for the bank-card management page and the account-follow flow, and sends
 * them through CJPayCallBackCenter. The click and add events start from a JSON string the caller
 * passes in, then tag page_scenes as all_cards. The three follow events instead start from common
 * log params for the host's merchant and app ids. They then receive the bind-card fields stored by
 * setBindCardBizLogParams. Those fields are object-wide state, so whichever values were set last
 * go out with every later follow event, and they default to 0 and an empty source. Every upload
 * catches exceptions and only prints them, so bad input drops that event without notice.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils

import android.content.Context
import android.text.TextUtils

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.CJPayFrontMyBankCardProvider
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.R

import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

object CJPayBankCardPageEventUtil {

    /**
     * Sent as the "from" value on every follow event.
     */
    const val BANK_CARD_PAGE_SOURCE: String = "wallet_bcard_manage"
    const val EVENT_WALLET_BCARD_MANAGE_ALL_CLICK: String = "wallet_bcard_manage_all_click"
    const val EVENT_WALLET_BCARD_MANAGE_PLACE_IMP: String = "wallet_bcard_manage_place_imp"
    const val EVENT_WALLET_BCARD_MANAGE_PLACE_CLICK: String = "wallet_bcard_manage_place_click"

    const val PAGE_SCENES: String = "page_scenes"
    const val PAGE_SCENES_ALL_CARDS: String = "all_cards"
    const val PAGE_SCENES_MY_CARDS: String = "my_cards"
    const val FOLLOW_STATUS: String = "follow_status"
    const val FROM = "from"
    /**
     * Expected values for the followStatus arguments.
     */
    const val FOLLOW_FAILED = 0
    const val FOLLOW_SUCCESSED = 1

    /**
     * Process-wide, because this is an object. Any caller's setBindCardBizLogParams replaces the
     * values for all later follow events.
     */
    private var needIdentify: Int = 0
    private var haspass: Int = 0
    private var show_onestep: Int = 0
    private var source: String = ""

    @JvmStatic
    fun setBindCardBizLogParams(needIdentify: Int,
                                haspass: Int,
                                show_onestep: Int,
                                source: String) {
        this.needIdentify = needIdentify
        this.haspass = haspass
        this.show_onestep = show_onestep
        this.source = source
    }

    /**
     * cardAddEventParam must parse as a JSON object. Otherwise the JSONException is caught below
     * and nothing is sent. With a null card, both bank fields are sent as empty strings.
     */
    fun uploadClickDetailEvent(context: Context, card: CJPayCard?, cardAddEventParam: String) {
        try {
            CJPayCallBackCenter.getInstance().onEvent("wallet_bcard_manage_clickdetail", JSONObject(cardAddEventParam).apply {
                if (card != null) {
                    put("bank_name", card.bank_name)
                    // Putting the literal first means a null card_type falls to the credit label.
                    // For example, "DEBIT" gives the debit string, and "CREDIT" or null gives the
                    // credit string.
                    put("bank_type", if ("DEBIT" == card.card_type) context.resources.getString(R.string.cj_pay_debit_card) else context.resources.getString(R.string.cj_pay_credit_card))
                } else {
                    put("bank_name", "")
                    put("bank_type", "")
                }
                put(PAGE_SCENES, PAGE_SCENES_ALL_CARDS)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same parsing rule as above: an unparsable string drops the event.
     */
    fun uploadClickAddCardEvent(cardAddEventParam: String){
        try {
            CJPayCallBackCenter.getInstance().onEvent("wallet_bcard_manage_add", JSONObject(cardAddEventParam).apply {
                put(PAGE_SCENES, PAGE_SCENES_ALL_CARDS)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun uploadWalletAddcardByteacountFollowImp(followStatus: Int){
        try {
            // If hostInfo is null, both ids are passed on as null.
            val logParams = CJPayParamsUtils.getCommonLogParams(CJPayFrontMyBankCardProvider.hostInfo?.merchantId, CJPayFrontMyBankCardProvider.hostInfo?.appId)
            // The bind-card fields go in first. The event-specific puts that follow overwrite any
            // key of the same name.
            buildBindCardBizLogParams(logParams)
            CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_byteacount_follow_imp", logParams.apply {
                put(FROM, BANK_CARD_PAGE_SOURCE)
                put(FOLLOW_STATUS, followStatus)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * buttonName is recorded as given, alongside the follow status.
     */
    fun uploadWalletAddcardByteacountFollowClick(followStatus: Int, buttonName: String) {
        try {
            val logParams = CJPayParamsUtils.getCommonLogParams(CJPayFrontMyBankCardProvider.hostInfo?.merchantId, CJPayFrontMyBankCardProvider.hostInfo?.appId)
            buildBindCardBizLogParams(logParams)
            CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_byteacount_follow_click", logParams.apply {
                put(FROM, BANK_CARD_PAGE_SOURCE)
                put(FOLLOW_STATUS, followStatus)
                put("button_name", buttonName)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The result value is passed through unchanged under the "result" key.
     */
    fun uploadWalletAddcardByteacountFollowResult(result: Int) {
        try {
            val logParams = CJPayParamsUtils.getCommonLogParams(CJPayFrontMyBankCardProvider.hostInfo?.merchantId, CJPayFrontMyBankCardProvider.hostInfo?.appId)
            buildBindCardBizLogParams(logParams)
            CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_byteacount_follow_result", logParams.apply {
                put(FROM, BANK_CARD_PAGE_SOURCE)
                put("result", result)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Mutates params in place and returns nothing. A JSONException stops the remaining puts but
     * leaves the fields already added.
     */
    fun buildBindCardBizLogParams(params: JSONObject) {
        try {
            params.put("needidentify", needIdentify)
            params.put("haspass", haspass)
            params.put("show_onestep", show_onestep)
            // When source is empty, including when it was never set, the key is left out rather
            // than sent blank.
            if (!TextUtils.isEmpty(source)) {
                params.put("source", source)
            }
            // Always sent as an empty string.
            params.put("choose_status", "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

}
