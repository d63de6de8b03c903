/*
 * Runs the real-name authorization panel: it binds views from the given content view, fills in the
 * icon, titles, info rows and the agreement line of clickable spans, and hands clicks to listener
 * interfaces the caller registers. Tapping next step puts the button into a loading state, and
 * only setLoadingView(false) or a dialog shown through showDialog gives it back. Agreement spans
 * open an H5 page, the agreement service, or a list panel inflated from a ViewStub, and the last
 * two are sized by the shared boardHeight. Every dialog goes through showDialog, which stores it
 * in mErrorDialog so that its button handlers can dismiss it.
 */
package com.android.ttcjpaysdk.base.auth.wrapper

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.auth.CJPayRealNameAuthService
import com.android.ttcjpaysdk.base.auth.R
import com.android.ttcjpaysdk.base.auth.data.CJPayProtocolGroupContents
import com.android.ttcjpaysdk.base.auth.data.TTCJPayDisplayContent
import com.android.ttcjpaysdk.base.auth.data.TTCJPayMultiAgreement
import com.android.ttcjpaysdk.base.auth.ktextension.setBgStyle
import com.android.ttcjpaysdk.base.auth.utils.CJPayAuthLogUtils
import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayAgreementService
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomRoundCornerImageView
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingClickableSpan

import org.json.JSONObject

/**
 * Owns no layout of its own: every view comes from contentView, and it acts as the single click
 * listener for the close icon, the tip icon, the next step button and the reject text.
 */
class CJPayRealNameAuthWrapper(contentView : View) : BaseWrapper(contentView), View.OnClickListener {
    /**
     * These lookups run when the object is built, so the layout passed in must contain each id,
     * because every field is declared non-null.
     */
    private val closeImageView : ImageView = contentView.findViewById(R.id.iv_close)
    private var iconImageView : CJPayCustomRoundCornerImageView = contentView.findViewById(R.id.iv_icon)
    private val titleTextView : TextView = contentView.findViewById(R.id.tv_title)
    private val authTitleTextView : TextView = contentView.findViewById(R.id.tv_auth_title)
    private val authInfoTip: ImageView = contentView.findViewById(R.id.cj_pay_auth_info_tip)
    private val authInfoLayout: LinearLayout = contentView.findViewById(R.id.auth_info)
    private val userAgreementTextView : TextView = contentView.findViewById(R.id.tv_user_agreement)
    private val nextStepButton : CJPayCustomButton = contentView.findViewById(R.id.btn_next_step)
    private val progressLoading : ProgressBar = contentView.findViewById(R.id.iv_loading)
    private val rejectTextView : TextView = contentView.findViewById(R.id.tv_reject)
    private val agreementViewStub : ViewStub = contentView.findViewById(R.id.view_stub_multi_agreement)

    /**
     * Set only by initMultiAgreement when rootView is non-null; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var agreementLLRoot: LinearLayout

    private var onCloseClickListener : OnCloseClickListener? = null
    private var onTipClickListener: OnTipClickListener? = null
    private var onNextStepClickListener : OnNextStepClickListener? = null
    private var onRejectClickListener : OnRejectClickListener? = null
    private var mErrorDialog: CJPayCommonDialog? = null
    /**
     * Stays null until setAgreements gets a non-empty multi-agreement list, so clicks on those
     * spans do nothing without it.
     */
    var agreementListWrapper: CJPayAgreementListWrapper? = null
    /**
     * Read when a span is clicked, not when it is built, so the caller may set it after
     * setAgreements and still have it passed to the list panel and the agreement activity.
     */
    var boardHeight = 0

    companion object {
        private const val CJ_PAY_FRAGMENT_SHOW_TYPE_AGREEMENT_LIST = 0
        private const val CJ_PAY_FRAGMENT_SHOW_TYPE_AGREEMENT_DETAIL = 1
    }

    init {
        // The init block comes after the property initializers, so every view field is already
        // bound when bindView runs.
        bindView()
    }

    /**
     * Sets the default authorization icon, which setIcon later replaces only when it is given a
     * non-empty URL.
     */
    private fun bindView(){
        iconImageView.setImageResource(R.drawable.cj_pay_icon_authorization)
        closeImageView.setOnClickListener(this)
        authInfoTip.setOnClickListener(this)
        nextStepButton.setOnClickListener(this)
        rejectTextView.setOnClickListener(this)
    }

    /**
     * Expects JSON with string values btn_color, text_color and corner_radius, for example
     * {"btn_color":"#FF0000","text_color":"#FFFFFF","corner_radius":"4"}. A missing key yields "",
     * which makes parseColor or parseInt throw; the catch then leaves the button unstyled, because
     * the parsing happens before either setter runs.
     */
    fun setStyle(style: String) {
        if (!TextUtils.isEmpty(style)) {
            try {
                val jsonObject = JSONObject(style)
                val btnColor = Color.parseColor(jsonObject.optString("btn_color"))
                val btnTextColor = Color.parseColor(jsonObject.optString("text_color"))
                val cornerRadius = Integer.parseInt(jsonObject.optString("corner_radius"))
                nextStepButton.setBgStyle(context, btnColor, btnColor, cornerRadius)
                nextStepButton.setTextColor(btnTextColor)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setIconAndTitle(content : TTCJPayDisplayContent){
        setIcon(content.display_url)
        setTitle(content.display_desc)
    }

    /**
     * The listener may deliver a null bitmap, and that null is set on the view as is.
     */
    fun setIcon(url : String) {
        if(!TextUtils.isEmpty(url)){
            ImageLoader.getInstance().loadImage(url,object : ImageLoader.OnImageLoaderListener {
                override fun loadFinished(bitmap: Bitmap?) {
                    iconImageView.setImageBitmap(bitmap)
                }
            })
        }
    }

    /**
     * An empty title keeps whatever text the layout or an earlier call set.
     */
    fun setTitle(title : String){
        if (!TextUtils.isEmpty(title)){
            titleTextView.text = title
        }
    }

    fun setAuthTitle(authTitle : String){
        if (!TextUtils.isEmpty(authTitle)){
            authTitleTextView.text = authTitle
        }
    }

    /**
     * Rows are appended, so a second call adds to the existing ones rather than replacing them.
     * Inflating with a null parent means the item's root layout_ attributes are dropped, and
     * addView gives it default LinearLayout params.
     */
    fun setAuthInfo(infoList : List<String>) {
        for (info in infoList) {
            val item = LayoutInflater.from(context).inflate(R.layout.cj_pay_item_auth_info_layout, null)
            val infoText: TextView = item.findViewById(R.id.cj_pay_auth_info_text)
            infoText.text = info
            authInfoLayout.addView(item)
        }
    }

    /**
     * Builds the resource prefix followed by one "《title》" span per entry. Each span covers the
     * title plus its two bracket characters. For example, with a prefix of length 5, a first title
     * "ab" gets the span 5..9 and start moves to 9, where the next span begins.
     */
    fun setAgreements(contentList : List<TTCJPayDisplayContent>, multiList: List<TTCJPayMultiAgreement>) {
        val agreementTitle = context.resources.getString(R.string.cj_pay_authorization_agreements)
        var start = agreementTitle.length
        val texBuilder = SpannableStringBuilder(agreementTitle)
        for (i in contentList.indices) {
            val item = contentList[i]
            val title = item.display_desc
            val jumpUrl = item.display_url
            texBuilder.append("《$title》")
            texBuilder.setSpan(object : NoLineColorSpan() {
                override fun doClick(widget: View) {
                    // If no H5 service is registered, the click does nothing.
                    val service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
                    val builder = H5ParamBuilder()
                            .setContext(context)
                            .setUrl(jumpUrl)
                            .setTitle(title)
                            .setHostInfo(CJPayHostInfo.toJson(CJPayRealNameAuthService.getHostInfo()))
                    service?.startH5(builder)
                }
            }, start, start + title.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            start += title.length + 2
        }
        // The list panel has to exist before the multi-agreement spans can reach it; if rootView
        // is null it stays null and those spans do nothing.
        if (multiList.isNotEmpty()){
            this.initMultiAgreement()
        }
        multiList.let { list ->
            for(multiAgreement in list){
                val displayDesc = multiAgreement.one_display_desc
                texBuilder.append("《$displayDesc》")
                texBuilder.setSpan(object : NoLineColorSpan() {
                    override fun doClick(widget: View) {
                        // Hands the clicked agreement group to the list panel, along with the
                        // current boardHeight.
                        agreementListWrapper?.showWithAnim(multiAgreement, boardHeight)
                    }
                }, start, start + displayDesc.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                start += displayDesc.length + 2
            }
        }
        // ClickableSpans only receive taps once LinkMovementMethod is set, and the transparent
        // highlight stops the pressed text from being painted with a background.
        userAgreementTextView.movementMethod = LinkMovementMethod.getInstance()
        userAgreementTextView.highlightColor = context.resources.getColor(R.color.cj_pay_color_trans)
        // Replaces any text an earlier setAgreements call produced.
        userAgreementTextView.text = texBuilder
    }

    /**
     * Builds "guide " and then each group name followed by "、". start begins after the space and
     * moves past each name plus its separator. With guide "abc", start is 4; a name "xy" spans
     * 4..6, "、" sits at 6, and start becomes 7.
     */
    fun setAgreements(protocolGroupContents : CJPayProtocolGroupContents) {
        var start = protocolGroupContents.guide_message.length + 1
        val texBuilder = SpannableStringBuilder("${protocolGroupContents.guide_message} ")
        protocolGroupContents.protocol_group_names?.let { names ->
            names.keys().forEach {
                val agreementTitle = names.optString(it)
                texBuilder.append(agreementTitle)
                texBuilder.setSpan(object : NoLineColorSpan() {
                    override fun doClick(widget: View) {
                        val service = CJPayServiceManager.getInstance()
                            .getIService(ICJPayAgreementService::class.java) as ICJPayAgreementService
                        // Opens the agreement activity for the clicked group with the current
                        // boardHeight as its height.
                        service.startCJPayAgreementActivityWithHeight(context,
                            protocolGroupContents.getProtocolJsonListByGroup(it), boardHeight, false, null)
                    }
                }, start, start + agreementTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                texBuilder.append("、")
                start += agreementTitle.length + 1
            }
        }
        userAgreementTextView.movementMethod = LinkMovementMethod.getInstance()
        userAgreementTextView.highlightColor = context.resources.getColor(R.color.cj_pay_color_trans)
        // Removes the last character: the trailing "、", or the trailing space of the guide when
        // there are no group names, so an empty guide with no names leaves empty text.
        userAgreementTextView.text = texBuilder.subSequence(0, texBuilder.length - 1)
    }

    /**
     * Setting a ViewStub visible inflates its layout into the hierarchy, and only after that can
     * root_layout_agreement be found under rootView.
     */
    private fun initMultiAgreement(){
        val rootView = rootView
        rootView?.let {
            agreementViewStub.visibility = View.VISIBLE
            agreementLLRoot = rootView.findViewById(R.id.root_layout_agreement)
            agreementListWrapper = CJPayAgreementListWrapper(agreementLLRoot)
        }
    }

    /**
     * While loading, the button shows no text and ignores taps. Turning loading off always
     * restores the agree string, not any text the button had before.
     */
    fun setLoadingView(isShowLoading: Boolean) {
        if (isShowLoading) {
            progressLoading.visibility = View.VISIBLE
            nextStepButton.text = ""
            nextStepButton.isClickable = false
        } else {
            progressLoading.visibility = View.GONE
            nextStepButton.text = context.resources.getString(R.string.cj_pay_authorization_agree)
            nextStepButton.isClickable = true
        }
    }

    fun setOnCloseClickListener(onCloseClickListener: OnCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener
    }

    fun setOnTipClickListener(onTipClickListener: OnTipClickListener) {
        this.onTipClickListener = onTipClickListener
    }

    fun setOnNextStepClickListener(onNextStepClickListener : OnNextStepClickListener) {
        this.onNextStepClickListener = onNextStepClickListener
    }

    fun setOnRejectClickListener(onRejectClickListener: OnRejectClickListener) {
        this.onRejectClickListener = onRejectClickListener
    }

    /**
     * isClickValid filters rapid repeat taps. Next step switches to loading before notifying its
     * listener, so further taps are ignored until a dialog or setLoadingView(false) restores the
     * button.
     */
    override fun onClick(v: View?) {
        if(CJPayBasicUtils.isClickValid()) {
            when (v?.id) {
                R.id.iv_close -> onCloseClickListener?.onCloseClick()
                R.id.cj_pay_auth_info_tip -> onTipClickListener?.onTipClick()
                R.id.btn_next_step -> {
                    setLoadingView(true)
                    onNextStepClickListener?.onNextStepClick()
                }
                R.id.tv_reject -> onRejectClickListener?.onRejectClick()
                else -> {}
            }
        }
    }

    /**
     * Two-button dialog: the left button dismisses it and runs executeTranslateAnimation(true,
     * false); the right button logs the click, opens url in an H5 page with an empty title, and
     * then dismisses the dialog.
     */
    fun showErrorDialog(url : String, executeTranslateAnimation: (isClosed : Boolean, hasBackground : Boolean) -> Unit){
        CJPayAuthLogUtils.logNotMeDialogShow()
        showDialog(context.resources.getString(R.string.cj_pay_not_real_name_info),
            "", context.resources.getString(R.string.cj_pay_authorization_neglect),
            context.resources.getString(R.string.cj_pay_authorization_cancel), "",
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mErrorDialog?.dismiss()
                    executeTranslateAnimation(true, false)
                }
            }, object : View.OnClickListener{
                override fun onClick(v: View?) {
                    CJPayAuthLogUtils.logNotMeRejectClick()
                    val service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
                    val builder = H5ParamBuilder()
                            .setContext(context)
                            .setUrl(url)
                            .setTitle("")
                            .setHostInfo(CJPayHostInfo.toJson(CJPayRealNameAuthService.getHostInfo()))
                    service?.startH5(builder)
                    mErrorDialog?.dismiss()
                }
            }, View.OnClickListener { })
    }

    /**
     * Single-button dialog that logs one event when shown and another when its button is pressed,
     * then dismisses and runs the animation callback with (true, false).
     */
    fun showTitleDialog(url : String, title : String, executeTranslateAnimation: (isClosed : Boolean, hasBackground : Boolean) -> Unit){
        CJPayAuthLogUtils.walletBusinesstopayAuthFailImp()
        showDialog(title,
            "", "", "", context.resources.getString(R.string.cj_pay_i_got_it_btn),
            View.OnClickListener { },
            View.OnClickListener { }, object : View.OnClickListener{
            override fun onClick(v: View?) {
                CJPayAuthLogUtils.walletBusinesstopayAuthFailClick()
                mErrorDialog?.dismiss()
                executeTranslateAnimation(true, false)
            }
        })
    }

    fun showTipIcon() {
        authInfoTip.visibility = View.VISIBLE
    }

    /**
     * Same single-button flow as showTitleDialog but without logging; the unused left and right
     * listeners are passed as null.
     */
    fun showTipDialog(title : String, executeTranslateAnimation: (isClosed : Boolean, hasBackground : Boolean) -> Unit) {
        showDialog(title, "", "", "", context.resources.getString(R.string.cj_pay_i_got_it_btn),
                null, null, object : View.OnClickListener {
            override fun onClick(v: View?) {
                mErrorDialog?.dismiss()
                executeTranslateAnimation(true, false)
            }
        })
    }

    /**
     * Returns early when there is no context; otherwise it first ends the loading state so the
     * next step button works again. context must be an Activity because of the cast. The new
     * dialog replaces mErrorDialog, and handlers read that field when clicked, not when the dialog
     * was built.
     */
    fun showDialog(title : String?, errorMsg : String?, leftBtnStr: String?, rightBtnStr: String?, singleBtnStr: String?,
                   leftClickListener: View.OnClickListener?, rightClickListener: View.OnClickListener?,
                   singleClickListener: View.OnClickListener?){
        if ( context == null) {
            return
        }
        setLoadingView(false)
        mErrorDialog = CJPayDialogUtils.initDialog(
                CJPayDialogUtils.getDefaultBuilder(context as Activity)
                        .setTitle(title)
                        .setSubTitle(errorMsg)
                        .setLeftBtnStr(leftBtnStr)
                        .setRightBtnStr(rightBtnStr)
                        .setSingleBtnStr(singleBtnStr)
                        .setLeftBtnListener(leftClickListener)
                        .setRightBtnListener(rightClickListener)
                        .setSingleBtnListener(singleClickListener)
        )
        mErrorDialog?.show()
    }

    /**
     * Removes the reject text from layout entirely, not just from view.
     */
    fun hideRejectTextView() {
        rejectTextView.visibility = View.GONE
    }

    /**
     * Clears the list panel's cache; does nothing when no multi-agreement panel was created.
     */
    fun release(){
        agreementListWrapper?.clearCache()
    }

    /**
     * Draws agreement links without underline, in the theme's agreement color; each span built
     * here supplies its own doClick.
     */
    abstract class NoLineColorSpan : CJPayDebouncingClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.color = CJPayThemeManager.instance.getAgreementTextColor()
        }
    }

    /**
     * Called from onClick when the close icon passes the repeat-tap check.
     */
    interface OnCloseClickListener{
        fun onCloseClick()
    }

    /**
     * Called for taps on the tip icon, which stays hidden until showTipIcon is called.
     */
    interface OnTipClickListener {
        fun onTipClick()
    }

    /**
     * Called after the button has already switched to loading, so the listener runs while further
     * taps are blocked.
     */
    interface OnNextStepClickListener{
        fun onNextStepClick()
    }

    /**
     * Called for taps on the reject text, unless hideRejectTextView has removed it.
     */
    interface OnRejectClickListener{
        fun onRejectClick()
    }
}
