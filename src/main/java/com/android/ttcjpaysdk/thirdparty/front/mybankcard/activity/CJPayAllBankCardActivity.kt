/*
 * Shows the full list of a user's bank cards handed over through the launching Intent, with a
 * footer button that starts the bind-card flow and an optional insurance banner.
 * startAllCardsActivity packs the card list, bottom text and event parameters into extras, and
 * onCreate reads them in initData before initViews builds the title bar, insurance entry and
 * RecyclerView from them. While the bind-card service runs, setIsQueryConnecting shows a
 * touch-blocking overlay and turns off swipe-to-finish, and the service callbacks clear both. The
 * activity registers with EventManager and closes itself when a card is added or unbound,
 * unregistering in onDestroy.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.CJPayAddBankCardSucceedEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayUntiedBankCardSucceedEvent
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFrontBindCardCallBack
import com.android.ttcjpaysdk.base.service.ICJPayFrontBindCardService
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager
import com.android.ttcjpaysdk.base.ui.SwipeToFinishView
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseActivity
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.CJPayFrontMyBankCardProvider
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.R
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.fragment.CJPayBankCardRVAdapter
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils.CJPayBankCardPageEventUtil
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils.CJPayBankCardPageUtil
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils.CJPayBankCardViewUtils
import com.android.ttcjpaysdk.thirdparty.utils.CJPayInsurancePageUtils

import kotlin.jvm.JvmStatic

import org.json.JSONObject

class CJPayAllBankCardActivity: CJPayBaseActivity(), Observer {

    /**
     * Filled once from the Intent in initData and handed to the adapter. It is cleared first, so
     * it holds only the cards from the extras.
     */
    private var cardList = ArrayList<CJPayCard>()
    private var bottomText = ""
    /**
     * Raw event-info string from the launcher, passed unchanged to the add-card and card-detail
     * click events. It is empty when the extra is absent.
     */
    private var cardAddEventParam = ""

    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var addBankCardBtn: LinearLayout
    private lateinit var footerView: LinearLayout
    private lateinit var tvBottomText: TextView
    private lateinit var recyclerView: ExtendRecyclerView
    private lateinit var rvAdapter: CJPayBankCardRVAdapter
    private lateinit var rootView: RelativeLayout
    private lateinit var mCJPayTextLoadingView: CJPayTextLoadingView
    /**
     * True from the moment the bind-card flow starts until a service callback or the fallback in
     * gotoBindCard clears it.
     */
    private var mIsQueryConnecting = false
    /**
     * Overlay that becomes visible during a request, so taps land on its empty click listener
     * instead of on the views beneath it.
     */
    private lateinit var mViewClick: View
    private lateinit var mInsuranceTitle: LinearLayout
    private lateinit var mInsuranceTitleText: TextView

    companion object {
        private const val KEY_PARAM_BOTTOM_TEXT = "key_param_bottom_text"
        private const val KEY_PARAM_CARD_LIST = "key_param_card_list"
        private const val KEY_PARAM_EVENT_PARAMS = "key_param_event_params"

        /**
         * Callable from Java as a static method. A null activity starts nothing, but the
         * transition helper is still called with that null. The card list is written as a
         * Serializable extra, which initData reads back with getSerializableExtra.
         */
        @JvmStatic
        fun startAllCardsActivity(
            activity: Activity?, cardList: ArrayList<CJPayCard>,
            bottomText: String?, eventInfo: String?
        ) {
            activity?.let { safeActivity ->
                val intent = Intent(safeActivity, CJPayAllBankCardActivity::class.java)
                intent.putExtra(KEY_PARAM_CARD_LIST, cardList)
                intent.putExtra(KEY_PARAM_BOTTOM_TEXT, bottomText)
                intent.putExtra(KEY_PARAM_EVENT_PARAMS, eventInfo)
                safeActivity.startActivity(intent)
            }
            CJPayActivityUtils.executeActivityAddOrRemoveAnimation(activity)
        }
    }

    override fun getLayout(): Int = R.layout.cj_pay_activity_all_bank_cards

    /**
     * setStatusBar runs before the base activity's onCreate, so the window flags and theme are in
     * place first. initData must run before initViews because initRecyclerView reads bottomText
     * and cardList.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setStatusBar()
        super.onCreate(savedInstanceState)
        EventManager.register(this)
        initData()
        initViews()
    }

    /**
     * A missing or wrongly typed card-list extra leaves cardList empty. Missing strings become
     * empty strings rather than null.
     */
    private fun initData() {
        intent?.let {
            cardList.clear()
            (it.getSerializableExtra(KEY_PARAM_CARD_LIST) as? ArrayList<CJPayCard>)?.let { data ->
                cardList.addAll(data)
            }
            bottomText = it.getStringExtra(KEY_PARAM_BOTTOM_TEXT) ?: ""
            cardAddEventParam = it.getStringExtra(KEY_PARAM_EVENT_PARAMS) ?: ""
        }
    }

    private fun initViews() {
        // Replaces the inherited swipe-to-finish view with one bound to this activity and a fully
        // transparent background.
        this.mSwipeToFinishView = SwipeToFinishView(this)
        mSwipeToFinishView.setBackgroundColor("#00000000")
        mCJPayTextLoadingView = findViewById(R.id.cj_pay_my_bank_card_loading_view)
        mViewClick = findViewById(R.id.view_click)
        mViewClick.visibility = View.GONE
        // Swallows touches while a request is in progress
        mViewClick.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
            }
        })
        mInsuranceTitle = findViewById(R.id.cj_pay_all_card_insurance_title)
        mInsuranceTitleText = findViewById(R.id.cj_pay_insurance_title_text)
        mInsuranceTitleText.setText(R.string.cj_pay_bank_card_insurance_title)
        mInsuranceTitle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                CJPayInsurancePageUtils.gotoInsuranceDetail(
                    this@CJPayAllBankCardActivity,
                    "wallet_bcard_manager_all_page",
                    CJPayFrontMyBankCardProvider.hostInfo
                )
                // Logs the click with the banner's current text after the detail page is opened.
                uploadBCardInsuranceTitleEvent(mInsuranceTitleText.getText().toString(), true)
            }

        })
        // The banner keeps its layout-defined visibility unless the entrance flag is true. The
        // impression event is logged only in that case, once per creation.
        if (CJPayBankCardPageUtil.getInsuranceEntranceInfo()) {
            mInsuranceTitle.visibility = View.VISIBLE
            uploadBCardInsuranceTitleEvent(mInsuranceTitleText.getText().toString(), false)
        }
        initStatusBar()
        initTitleBar()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // The footer is inflated without a parent and attached through addFooterView, so it
        // scrolls after the last card row.
        val footer = layoutInflater.inflate(R.layout.cj_pay_view_bank_card_footer_layout, null)
        footerView = footer.findViewById(R.id.cj_pay_bank_card_footer_layout)
        tvBottomText = footer.findViewById(R.id.cj_pay_bottom_title)
        // Blank or whitespace-only text leaves the bottom label in its layout default state.
        if (!bottomText.isNullOrBlank()){
            tvBottomText.visibility = View.VISIBLE
            tvBottomText.text = bottomText
        }
        addBankCardBtn = footer.findViewById(R.id.cj_pay_bank_card_footer_container)
        CJPayBankCardViewUtils.setViewBackgroundColor(this, addBankCardBtn)
        addBankCardBtn.setOnClickListener(object : CJPayDebouncingOnClickListener(){
            override fun doClick(v: View) {
                gotoBindCard()
                // The add-card event is uploaded even when gotoBindCard returns early because of
                // an invalid click or no network.
                CJPayBankCardPageEventUtil.uploadClickAddCardEvent(cardAddEventParam)
            }
        })
        recyclerView = findViewById(R.id.cj_pay_bank_card_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addFooterView(footerView)
        recyclerView.isNestedScrollingEnabled = false
        rvAdapter = CJPayBankCardRVAdapter(this)
        rvAdapter.setPageScenes("all_cards")
        rvAdapter.setBankCardItemClickListener(object :
            CJPayBankCardRVAdapter.BankCardItemClickListener {
            override fun cardItemClick(card: CJPayCard?) {
                // Detail-click logging is skipped when no application context is set. The item
                // click does nothing else on this page.
                if (CJPayHostInfo.applicationContext != null) {
                    CJPayBankCardPageEventUtil.uploadClickDetailEvent(
                        CJPayHostInfo.applicationContext!!,
                        card,
                        cardAddEventParam
                    )
                }
            }
        })
        recyclerView.adapter = rvAdapter
        // Pushes the intent's cards into the adapter once. Nothing here refreshes them later,
        // because add or unbind events close the page instead.
        rvAdapter.dataChangedNotify(cardList)
    }

    private fun initStatusBar() {
        rootView = findViewById(R.id.root_all_bank_cards)
        CJPayThemeManager.getInstance().setStatusBar(this, rootView, true)
    }

    private fun initTitleBar() {
        ivBack = findViewById(R.id.cj_pay_back_view)
        ivBack.setOnClickListener(object : CJPayDebouncingOnClickListener(){
            override fun doClick(v: View?) {
                finish()
            }
        })
        tvTitle = findViewById(R.id.cj_pay_title_view)
        tvTitle.text = getStringRes(CJPayHostInfo.applicationContext, R.string.cj_pay_all_bank_cards)
    }

    private fun gotoBindCard() {
        // Rapid repeat clicks are dropped before any state changes, on top of the debouncing in
        // the footer listener.
        if (!CJPayBasicUtils.isClickValid()) return
        if (!CJPayBasicUtils.isNetworkAvailable(this)) {
            CJPayBasicUtils.displayToast(
                this,
                getStringRes(CJPayHostInfo.applicationContext, R.string.cj_pay_network_error)
            )
            return
        }
        // 开启loading框
        mCJPayTextLoadingView.show()
        // From here until a callback or the fallback below runs, the overlay blocks taps and
        // swipe-to-finish is off.
        setIsQueryConnecting(true)
        // 走绑卡
        val iCJPayService =
            CJPayServiceManager.getInstance().getIService(ICJPayFrontBindCardService::class.java)
        // The bind flow starts only when the response bean shared through
        // CJPayMyBankCardBaseActivity exists and the service is registered. Its need_auth_guide
        // flag is passed through, and both callbacks end the loading state the same way.
        CJPayMyBankCardBaseActivity.mMyBankCardResponseBean?.let { res ->
            iCJPayService?.startMyBankCardBindCardProcess(
                this,
                res.need_auth_guide,
                "wallet_bcard_manage", "card_sign", 4,
                CJPayHostInfo.toJson(CJPayFrontMyBankCardProvider.hostInfo), false,
                object : ICJPayFrontBindCardCallBack {
                    override fun onResult(result: String?) {
                        mCJPayTextLoadingView.hide()
                        setIsQueryConnecting(false)
                    }

                    override fun onBindCardResult(result: JSONObject?) {
                        mCJPayTextLoadingView.hide()
                        setIsQueryConnecting(false)
                    }
                })
        }
        // If either precondition was missing, no callback will arrive, so the loading state is
        // cleared here to keep the page usable.
        if (CJPayMyBankCardBaseActivity.mMyBankCardResponseBean == null || iCJPayService == null) {
            mCJPayTextLoadingView.hide()
            setIsQueryConnecting(false)
        }
    }

    private fun setIsQueryConnecting(isQueryConnecting: Boolean) {
        mIsQueryConnecting = isQueryConnecting
        mViewClick.visibility = if (isQueryConnecting) View.VISIBLE else View.GONE
        // Swiping is the inverse of loading: swipe-to-finish is disabled exactly while the overlay
        // is shown.
        mSwipeToFinishView.setEnableSwipe(!isQueryConnecting)
    }

    private fun setStatusBar() {
        // The statusBarColor setter needs Lollipop or later. On older devices, only
        // supportMultipleTheme runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor("#00000000")
            // Hides both the navigation and status bars in sticky immersive mode, so swiping shows
            // them only briefly.
            val option = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            window.decorView.systemUiVisibility = option
        }
        supportMultipleTheme()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so no events are delivered after destruction.
        EventManager.unregister(this)
    }

    override fun finish() {
        super.finish()
        // Every close path, including the back button and onEvent, plays the add/remove transition
        // here after the activity is marked finishing.
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(this)
    }

    override fun onEvent(event: BaseEvent) {
        if (event is CJPayUntiedBankCardSucceedEvent || event is CJPayAddBankCardSucceedEvent) {
            // finish already runs the add/remove transition, and the fade animation is then
            // applied after it.
            finish()
            CJPayActivityUtils.executeActivityFadeInOrOutAnimation(this)
        }
    }

    /**
     * Tells EventManager which event types reach onEvent. Only these two are delivered to this
     * page.
     */
    override fun listEvents(): Array<Class<out BaseEvent>> {
        return arrayOf(
            CJPayAddBankCardSucceedEvent::class.java,
            CJPayUntiedBankCardSucceedEvent::class.java
        )
    }

    private fun uploadBCardInsuranceTitleEvent(title: String?, clicked: Boolean) {
        try {
            // merchantId and appId fall back to empty strings when the provider has no hostInfo.
            var paramsJson = CJPayParamsUtils.getCommonLogParams(
                if (CJPayFrontMyBankCardProvider.hostInfo != null) CJPayFrontMyBankCardProvider.hostInfo.merchantId else "",
                if (CJPayFrontMyBankCardProvider.hostInfo != null) CJPayFrontMyBankCardProvider.hostInfo.appId else ""
            )
            paramsJson.put("show_onestep", 0)
            CJPayMyBankCardBaseActivity.mMyBankCardResponseBean?.let {
                // needidentify is inverted: it is 0 when the member is authenticated and 1
                // otherwise. haspass is 1 when a password is set. Both are omitted when no
                // response bean is cached.
                paramsJson.put("needidentify", if (it.member.is_authed) 0 else 1)
                paramsJson.put("haspass", if (it.member.is_set_pwd) 1 else 0)
            }
            paramsJson.put("source", "wallet_bcard_manage")
            paramsJson.put("insurance_title", title)
            paramsJson.put("page_name", "wallet_bcard_manager_all_page")
            // The same parameters go to a click event or an impression event, depending on the
            // flag.
            if (clicked) {
                CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_insurance_title_click", paramsJson)
            } else {
                CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_insurance_title_imp", paramsJson)
            }
        } catch (e: Exception) {

        }
    }
}
