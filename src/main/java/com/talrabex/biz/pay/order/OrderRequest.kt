/*
 * Describes one immutable order that can be created only through Builder, because the constructor
 * is private. Each Builder setter stores its value and returns the same Builder for chaining,
 * unless a supported PatchProxy result supplies the return value instead. Fields that are never
 * set stay null, while needLoading stays true.
 */
package com.talrabex.biz.pay.order

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Each value is nullable because the builder lets it be left unset; extra is private, so code
 * outside the class cannot read it.
 */
class OrderRequest private constructor(
    /**
     * 金额
     */
    val amount: Int?,

    val offerId: String?,

    val offerType: String?,

    /**
     * 充值来源
     */
    val fromAction: String?,

    /**
     * 购买id
     */
    val purchaseId: String?,

    /**
     * 是否显示loading
     */
    val needLoading: Boolean,

    /**
     * 额外参数
     */
    private val extra: HashMap<String, String>?
) {

    /**
     * Keeps mutable state across builds, so reusing one builder carries earlier values forward.
     * For example, after setAmount(100) and build, a later setOfferId and build produces a second
     * order that still has amount 100.
     */
    class Builder {

        private var offerType: String? = null
        private var amount: Int? = null
        private var fromAction: String? = null
        private var offerId: String? = null
        private var purchaseId: String? = null
        private var extra: HashMap<String, String>? = null
        private var needLoading = true

        fun setOfferId(offerId: String): Builder {
            val result = PatchProxy.proxy(arrayOf<Any>(offerId), this, quickRedirect, false, 6904)
            if (result.isSupported) {
                return result.result as Builder
            }
            this.offerId = offerId
            return this
        }

        fun setOfferType(offerType: String): Builder {
            val result = PatchProxy.proxy(arrayOf<Any>(offerType), this, quickRedirect, false, 6902)
            if (result.isSupported) {
                return result.result as Builder
            }
            this.offerType = offerType
            return this
        }

        fun setFromAction(fromAction: String): Builder {
            val result = PatchProxy.proxy(arrayOf<Any>(fromAction), this, quickRedirect, false, 6906)
            if (result.isSupported) {
                return result.result as Builder
            }
            this.fromAction = fromAction
            return this
        }

        /**
         * Takes a non-null Int, but an amount that is never set reaches the order as null, not 0.
         */
        fun setAmount(amount: Int): Builder {
            val result = PatchProxy.proxy(arrayOf<Any>(amount), this, quickRedirect, false, 6903)
            if (result.isSupported) {
                return result.result as Builder
            }
            this.amount = amount
            return this
        }

        fun setPurchaseId(purchaseId: String): Builder {
            val result = PatchProxy.proxy(arrayOf<Any>(purchaseId), this, quickRedirect, false, 6907)
            if (result.isSupported) {
                return result.result as Builder
            }
            this.purchaseId = purchaseId
            return this
        }

        /**
         * Unlike the other setters, this one has no redirect check, so it always assigns.
         */
        fun setNeedLoading(needLoading: Boolean): Builder {
            this.needLoading = needLoading
            return this
        }

        /**
         * A supported redirect returns its own OrderRequest; otherwise the constructor receives
         * the builder's current fields in declaration order.
         */
        fun build(): OrderRequest {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6905)
            if (result.isSupported) {
                return result.result as OrderRequest
            }
            return OrderRequest(
                amount,
                offerId,
                offerType,
                fromAction,
                purchaseId,
                needLoading,
                extra)
        }

        /**
         * Shared by every Builder instance, because it lives in the companion.
         */
        companion object {

            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }
    }

}
