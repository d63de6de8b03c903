/*
 * Shows a titled two-column grid of bank activity cards read from the fragment arguments, opens a
 * card's H5 page on tap and reports impression and click events. initData pads an odd-length list
 * with an empty entry so every grid row is full. initViews pushes the titles and list into the
 * adapter, and initActions installs the click listener; both use the adapter made in
 * initRecyclerView and do nothing through ?. if it is missing. Impressions are tracked by child
 * index in visibleItems, checked after the first post and on every resume, and cleared on pause so
 * a later resume reports them again.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.marketing

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.framework.BaseFragment
import com.android.ttcjpaysdk.base.ktextension.dip2px
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5SchemeParamBuilder
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.base.ui.widget.GridSpaceItemDecoration
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.CJPayFrontMyBankCardProvider
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.R
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.data.CJPayMarketingBean
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.data.CJPaySingleBankActivityInfo
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils.CJPayBankCardViewUtils

class CJPayMarketingCardFragment : BaseFragment() {
    private lateinit var tvTitle: TextView
    private lateinit var tvSubTitle: TextView
    private lateinit var linearLayout: LinearLayout
    /**
     * Same list object as the bean's bank_activity_list, so padding it in initData also changes
     * the bean.
     */
    private var cardList: ArrayList<CJPaySingleBankActivityInfo>? = null
    private var marketingBean: CJPayMarketingBean? = null
    private lateinit var recyclerView: ExtendRecyclerView
    private var adapter: CJPayMarketingAdapter? = null
    /**
     * Child indices whose impression has already been reported since the last pause.
     */
    private val visibleItems: MutableSet<Int> = mutableSetOf()

    companion object {
        const val MARKETING_BANK_CARD_INFO = "marketing_bank_card_info"
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.cj_pay_fragment_marketing
    }

    override fun inOrOutWithAnimation(isInAnim: Boolean, isShow: Boolean) {
        //do nothing
    }

    override fun bindViews(view: View?) {
        view ?: return
        linearLayout = view.findViewById(R.id.cj_pay_root_layout_marketing)
        CJPayBankCardViewUtils.setViewBgWithStroke(activity, linearLayout)
        tvTitle = view.findViewById(R.id.cj_pay_marketing_bind_card_title)
        tvSubTitle = view.findViewById(R.id.cj_pay_marketing_bind_card_subtitle)
        recyclerView = view.findViewById(R.id.cj_pay_marketing_bind_card_rv)
        initRecyclerView()
    }

    override fun initData() {
        // A missing or differently typed argument leaves marketingBean null, and then cardList
        // stays null and the title views keep their layout text.
        marketingBean = arguments?.getSerializable(MARKETING_BANK_CARD_INFO) as? CJPayMarketingBean
        cardList = marketingBean?.bank_activity_info?.bank_activity_list

        // An empty list is mapped to null so it gets no padding entry.
        cardList?.let {
            if (it.isEmpty()) {
                null
            } else {
                it
            }
        }?.run {
            // For example 3 entries get a fourth empty one and fill two rows of the 2-column grid,
            // while 4 entries stay as they are.
            if (this.size % 2 == 1) {
                //为了适配新增一个空view
                val fakeItem = CJPaySingleBankActivityInfo()
                this.add(fakeItem)
            }
        }
    }

    override fun initViews(contentView: View?, savedInstanceState: Bundle?) {
        marketingBean?.let {
            tvTitle.text = it.promotion_title_info.main_title
            tvSubTitle.text = it.promotion_title_info.sub_title
            // The sub title shows only when the flag is on and the text is non-empty; otherwise it
            // is removed from layout.
            tvSubTitle.visibility = if (it.promotion_title_info.if_show_sub_title && it.promotion_title_info.sub_title.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            adapter?.notifyDataChanged(cardList ?: arrayListOf())
        }
    }

    override fun initActions(contentView: View?) {
        // Without a context no listener is installed, so taps on the cards do nothing.
        if (this.context == null) {
            return
        }
        adapter?.onMarketItemClickListener = object: CJPayMarketingAdapter.OnMarketItemClickListener{
            override fun onMarketItemClick(info: CJPaySingleBankActivityInfo) {
                // The click event is sent before the page is opened, and is sent even if no H5
                // service is available.
                uploadWalletBcardManagePlaceClick(info.bankcard_name)
                // When getIService yields null, the ?. skips opening the page; merchant_id and
                // app_id are passed as null when hostInfo is null.
                CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
                    ?.startH5ByScheme(
                        H5SchemeParamBuilder()
                            .setContext(this@CJPayMarketingCardFragment.context)
                            .setUrl(info.h5_url)
                            .setExtendParams(
                                mapOf(
                                    "merchant_id" to CJPayFrontMyBankCardProvider.hostInfo?.merchantId,
                                    "app_id" to CJPayFrontMyBankCardProvider.hostInfo?.appId,
                                    "source" to "wallet_bcard_manage"
                                )
                            )
                            .setHostInfo(CJPayHostInfo.toJson(CJPayFrontMyBankCardProvider.hostInfo))
                    )
            }

        }
    }

    private fun initRecyclerView() {
        // Two columns, matching the padding in initData and the span count given to the item
        // decoration.
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        adapter = CJPayMarketingAdapter(mContext)
        adapter?.setHasStableIds(true)
        recyclerView.adapter = adapter

        //item间距
        val horizontalSpacing = 12f.dip2px(context)
        val verticalSpacing = 12f.dip2px(context)
        recyclerView.addItemDecoration(
            GridSpaceItemDecoration(
                2,
                horizontalSpacing,
                verticalSpacing
            )
        )

        activity?.let {
            // Posted so the first visibility scan runs after the grid has had a chance to attach
            // its children; skipped if the activity is gone or finishing.
            recyclerView.post(Runnable {
                if (activity == null || activity!!.isFinishing) {
                    return@Runnable
                }
                refreshVisibility()
            })
        }
    }

    override fun onResume() {
        super.onResume()
        refreshVisibility()
    }

    override fun onPause() {
        super.onPause()
        this.visibleItems.clear()
    }

    fun refreshVisibility() {
        // onResume can run this before bindViews has assigned recyclerView.
        if (this::recyclerView.isInitialized.not()) return
        val childCount = recyclerView.childCount
        // Skips the scan when the number of reported indices equals the number of attached
        // children, e.g. 4 children with 4 reported indices.
        if (visibleItems.size == childCount) {
            return
        }
        for (i in 0 until childCount) {
            val child = recyclerView.getChildAt(i)
            val cardRect = Rect()
            // True when any part of the child is on screen, not only when it is fully shown.
            val if_visible = child.getGlobalVisibleRect(cardRect)
            val index = i
            if (!visibleItems.contains(index) && if_visible) {
                val resourceNo = cardList?.get(index)?.resource_no
                // Entries without a resource_no are neither reported nor recorded, so every later
                // scan checks them again.
                if (!resourceNo.isNullOrEmpty()) {
                    // A missing bank name is reported as an empty string, and the index is
                    // recorded so the impression is sent once per resume.
                    uploadWalletBcardManagePlaceImp(cardList?.get(index)?.bankcard_name ?: "")
                    visibleItems.add(index)
                }
            }
        }
    }

    private fun uploadWalletBcardManagePlaceImp(placeBankName: String) {
        // Payload is the common log params for the host merchant and app, plus the bank name and a
        // fixed source.
        val jsonObject = CJPayParamsUtils.getCommonLogParams(
            CJPayFrontMyBankCardProvider.hostInfo?.merchantId,
            CJPayFrontMyBankCardProvider.hostInfo?.appId
        ).apply {
            put("place_bank_name", placeBankName)
            put("source", "wallet_bcard_manage")
        }
        // Reported once per visible child index between pauses, via refreshVisibility.
        CJPayCallBackCenter.getInstance()
            .onEvent("wallet_bcard_manage_place_imp", jsonObject)
    }

    private fun uploadWalletBcardManagePlaceClick(placeBankName: String) {
        // Same payload as the impression event, sent under the click event name once per tap.
        val jsonObject = CJPayParamsUtils.getCommonLogParams(
            CJPayFrontMyBankCardProvider.hostInfo?.merchantId,
            CJPayFrontMyBankCardProvider.hostInfo?.appId
        ).apply {
            put("place_bank_name", placeBankName)
            put("source", "wallet_bcard_manage")
        }
        CJPayCallBackCenter.getInstance().onEvent(
            "wallet_bcard_manage_place_click",
            jsonObject
        )
    }
}
