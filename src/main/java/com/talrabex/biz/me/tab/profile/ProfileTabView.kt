/*
 * Drives the header of a profile page that lives inside a host fragment. When the host's view is
 * created it stamps the event context, takes the host-scoped ProfileViewModel, looks up the header
 * views and subscribes to the model's observable fields, rendering each one into its view. Clicks
 * either go back into the view model (follow toggle, follow list, subscription fetch, reload) or
 * navigate (avatar preview, a hybrid page). An external scroll source drives the header fade
 * through getAlphaListener. A background-color listener and, on the account's own profile, an
 * entitlement listener are registered while the view exists and removed in onDestroyView.
 */
package com.talrabex.biz.me.tab.profile

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.p
import com.google.android.flexbox.FlexboxLayout
import com.talrabex.biz.entitlement.EntitlementServices
import com.talrabex.biz.entitlement.entity.UserSubscription
import com.talrabex.biz.entitlement.listener.EntitlementListener
import com.talrabex.biz.hybrid.HybridServiceLocator
import com.talrabex.biz.hybrid.toDeepLinkUri
import com.talrabex.biz.hybrid.toLynxUri
import com.talrabex.biz.me.R
import com.talrabex.biz.me.relation.base.UserType
import com.talrabex.biz.me.tab.profile.avatar.UserAvatarFragment
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountService
import com.talrabex.common.arch.config.BackgroundColorConfig
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.db.entity.User
import com.talrabex.common.arch.db.entity.VipStatus
import com.talrabex.common.arch.db.entity.getLoginUser
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.showByState
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.arch.load.view.getFragmentStateView
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.tea.event.PopConfirmEvent
import com.talrabex.common.arch.toast.ToastUtil
import com.talrabex.common.arch.util.observeData
import com.talrabex.common.arch.widget.AvatarView
import com.talrabex.common.image.ImageLoadListener
import com.talrabex.common.tea.ContentType
import com.talrabex.common.tea.FromAction
import com.talrabex.common.tea.event.EnterMethod
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.ui.alert.CommonDialog
import com.talrabex.common.ui.gradient.GradientBlurView
import com.talrabex.common.util.ScreenUtil
import com.talrabex.common.util.ext.getColor
import com.talrabex.common.util.ext.getDimen
import com.talrabex.common.util.ext.getString
import com.talrabex.common.util.ext.view.TextTruncateListener
import com.talrabex.common.util.ext.view.showAll
import com.talrabex.common.util.ext.view.gone
import com.talrabex.common.util.ext.view.onClick
import com.talrabex.common.util.ext.view.setOriginText
import com.talrabex.common.util.ext.view.showMoreIfTruncated
import com.talrabex.common.util.ext.view.setVisible
import com.talrabex.common.util.ext.view.updateHeight
import com.talrabex.common.util.ext.view.visible
import java.util.UUID

/**
 * Header of a user profile page: binds the profile views to [ProfileViewModel] and forwards its events.
 */
class ProfileTabView(
    private val hostFragment: BaseFragment,
    private val userId: String?,
    private val sceneType: SceneType
) : FragmentComponent {

    /**
     * Callbacks for the model's profileLocked (onShown) and profileUnlocked (onHidden) events. The
     * field is read when each event arrives, so events before setListener are not delivered.
     */
    interface VisibilityListener {
        fun onShown()
        fun onHidden()
    }

    /**
     * Called on every userLoaded emission with the loaded user.
     */
    interface UserLoadListener {
        fun onUserLoaded(user: User)
    }

    private var listener: VisibilityListener? = null
    private var userListener: UserLoadListener? = null
    /**
     * Attached to avatarView on every avatar emission, so it only takes effect if it is set before
     * the model emits an avatar.
     */
    private var avatarImage: ImageLoadListener? = null
    /**
     * Stays null until onViewCreated runs initViewModel. Every use goes through ?., so clicks,
     * setPage or refreshUser before that point do nothing.
     */
    private var viewModel: ProfileViewModel? = null
    private var coordinatorLayout: CoordinatorLayout? = null
    private var profileLayout: ConstraintLayout? = null
    private var avatarView: AvatarView? = null
    private var abbreviatedAvatarView: AvatarView? = null // me_tab use
    private var nicknameView: TextView? = null
    private var userNameView: TextView? = null
    private var signatureView: TextView? = null
    private var tagContainer: FlexboxLayout? = null
    private var followCountView: TextView? = null
    private var followerCountView: TextView? = null
    private var gradientView: GradientBlurView? = null
    private var followStateView: TextView? = null
    private var ceilingBackground: View? = null
    /**
     * Built once in init so that getAlphaListener always hands out the same instance.
     */
    private val alphaListener: (Float) -> Unit
    /**
     * Each entry is called with every load state, after the fragment state view and the
     * coordinator have been updated.
     */
    private val stateListeners = ArrayList<(LoadState) -> Unit>()
    private val vipListener: EntitlementListener
    /**
     * Records whether vipListener was registered, so onDestroyView removes only a listener that
     * was actually added. It is reset so that a later view creation can register again.
     */
    private var vipListenerAdded = false
    /**
     * Kept as a field so the instance passed to BackgroundColorConfig.addListener is the same one
     * passed to removeListener.
     */
    private val colorListener: (String) -> Unit

    init {
        // The header and gradient take the incoming alpha directly. updateAlpha then derives the
        // inverse alpha for the ceiling and the abbreviated avatar.
        alphaListener = { f: Float ->
            profileLayout?.alpha = f
            gradientView?.alpha = f
            updateAlpha(f)
        }

        vipListener = object : EntitlementListener {
            override fun onEntitlementStatesChanged(
                oldStates: VipStatus,
                newStates: VipStatus,
                subsInfo: UserSubscription
            ) {
                // Feeds the current login user back into the view model whenever entitlement
                // states change. Nothing happens if there is no login user or no view model yet.
                getLoginUser()?.let { viewModel?.applyUserInfo(it) }
            }
        }
        // Repaints the gradient whenever the background color configuration changes.
        colorListener = {
            updateGradientColor()
        }
    }

    fun getAlphaListener(): (Float) -> Unit {
        return alphaListener
    }

    /**
     * Maps header alpha to an inverse alpha squeezed into the first 0.4 of the range. For example,
     * 0 gives 1.0, 0.2 gives 1 - 0.2 × 2.5 = 0.5, 0.4 gives 0, and 0.6 hits the branch below and
     * also gives 0.
     */
    private fun updateAlpha(alpha: Float) {
        val tempAlpha = alpha.toDouble()
        // fully transparent once the header has faded past 40%
        val alphaValue = if (tempAlpha > 0.4) {
            0f
        } else {
            (1 - tempAlpha * (1 / 0.4)).toFloat()
        }

        ceilingBackground?.run {
            this.alpha = alphaValue
            // A fully transparent ceiling is also hidden, not just left drawn at zero alpha.
            setVisible(this.alpha > 0)
        }

        if (sceneType == SceneType.ME_TAB) {
            abbreviatedAvatarView?.run {
                this.alpha = alphaValue
                // Clickability follows the visibility, so a transparent abbreviated avatar cannot
                // take taps.
                isClickable = this.alpha > 0
                setVisible(this.alpha > 0)
            }
        }
    }

    fun setListener(listener: VisibilityListener?) {
        this.listener = listener
    }

    fun getListener(): VisibilityListener? {
        return listener
    }

    fun setUserListener(userListener: UserLoadListener?) {
        this.userListener = userListener
    }

    fun getUserListener(): UserLoadListener? {
        return userListener
    }

    fun setAvatarImage(avatarImage: ImageLoadListener?) {
        this.avatarImage = avatarImage
    }

    fun getAvatarImage(): ImageLoadListener? {
        return avatarImage
    }

    private fun getAccountService(): AccountService {
        return AccountManager as AccountService
    }

    override fun onStart() {
        // The super<FragmentComponent> qualifier names which supertype's default implementation
        // each of these overrides calls.
        super<FragmentComponent>.onStart()
    }

    override fun onStop() {
        super<FragmentComponent>.onStop()
    }

    override fun onBackPressed(): Boolean {
        return super<FragmentComponent>.onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, parentView: ViewGroup?, bundle: Bundle?): View? {
        return super<FragmentComponent>.onCreateView(inflater, parentView, bundle)
    }

    override fun onCreate(bundle: Bundle?) {
        super<FragmentComponent>.onCreate(bundle)
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super<FragmentComponent>.onActivityCreated(bundle)
    }

    override fun onNewArguments(args: Bundle) {
        super<FragmentComponent>.onNewArguments(args)
    }

    override fun onPause() {
        super<FragmentComponent>.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super<FragmentComponent>.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(bundle: Bundle?) {
        super<FragmentComponent>.onViewStateRestored(bundle)
    }

    override fun onDestroy() {
        super<FragmentComponent>.onDestroy()
    }

    override fun onDetach() {
        super<FragmentComponent>.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<FragmentComponent>.onViewCreated(view, savedInstanceState)
        // A new random purchaseId is generated on every view creation. The three fields are set
        // only when the host has an event context.
        hostFragment.eventContext?.run {
            this.purchaseId = UUID.randomUUID().toString()
            this.fromAction = FromAction.fromValue("enter_profile")
            this.contentType = ContentType.fromValue("user")
        }
        // This order is required. The click handlers set up in bindViews read viewModel, and
        // observeViewModel writes into views that bindViews looked up.
        initViewModel()
        bindViews(view)
        observeViewModel()
    }

    private fun initViewModel() {
        ViewModelProviders.of(hostFragment)
            .get(ProfileViewModel::class.java).apply {
                // ViewModelProviders.of(fragment).get returns the same instance for the host's
                // lifetime, so initialize runs again on that instance each time the view is
                // recreated.
                initialize(userId, hostFragment.eventContext)
                viewModel = this
            }
    }

    private fun bindViews(view: View) {
        bindGradientView(view)
        bindLoadState()
        bindLayoutViews(view)
        bindAvatarAndNames(view)
        bindFollowViews(view)
        bindFollowStateView(view)
        bindCeilingView(view)
    }

    private fun bindCeilingView(view: View) {
        ceilingBackground = view.findViewById<View>(R.id.me_ceiling_background)?.apply {
            // The height is status bar + navigation bar for GUEST_MODE_USER. ME_TAB and
            // GUEST_MODE_MUSICIAN also add the tab indicator height and its extra height.
            val viewHeight = when (sceneType) {
                SceneType.GUEST_MODE_USER -> {
                    ScreenUtil.getStatusBarHeight() + getDimen(R.dimen.arch_navigation_bar_height)
                }
                SceneType.ME_TAB,
                SceneType.GUEST_MODE_MUSICIAN -> {
                    ScreenUtil.getStatusBarHeight() + getDimen(R.dimen.arch_navigation_bar_height) +
                            getDimen(R.dimen.me_tab_indicator_height) + getDimen(R.dimen.me_tab_indicator_extra_height)
                }
            }

            updateHeight(viewHeight)
        }
    }

    private fun bindGradientView(view: View) {
        gradientView = view.findViewById<GradientBlurView>(R.id.me_gradient_view)
            ?.apply {
                setAngle(20f)
            }

        // Paints the current color right away, then listens for later changes. The listener is
        // removed in onDestroyView.
        updateGradientColor()
        BackgroundColorConfig.addListener(colorListener)
    }

    private fun updateGradientColor() {
        gradientView?.run {
            setColor(BackgroundColorConfig.getDimmedColor())
        }
    }

    private fun bindLoadState() {
        // Any tap on the fragment's state view reloads the user, whatever state it is showing.
        getFragmentStateView(hostFragment)?.setOnStateViewClickListener(object : OnStateViewClickListener {
            override fun onStateViewClick(state: LoadState) {
                viewModel?.loadUser()
            }
        })
    }

    private fun bindLayoutViews(view: View) {
        coordinatorLayout = view.findViewById(R.id.me_cl_coordinator)
        profileLayout = view.findViewById(R.id.me_cl_profile)
    }

    private fun bindAvatarAndNames(view: View) {
        avatarView = view.findViewById(R.id.me_avatar)
        avatarView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openAvatarPreview()
            }
        })

        // Only the ME_TAB scene looks up the abbreviated avatar. In other scenes it stays null,
        // and updateAlpha skips it.
        if (sceneType == SceneType.ME_TAB) {
            abbreviatedAvatarView = view.findViewById(R.id.me_av_abbreviated_avatar)
        }

        nicknameView = view.findViewById(R.id.me_tv_nickname)
        userNameView = view.findViewById(R.id.me_tv_user_name)
        // Tapping the nickname shows the edit toast, but only on the account's own profile.
        nicknameView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                runWithLogin {
                    showEditTips()
                }
            }
        })

        signatureView = view.findViewById(R.id.me_tv_user_signature)
        tagContainer = view.findViewById(R.id.me_fl_tag_container)
    }

    private fun bindFollowViews(view: View) {
        followCountView = view.findViewById(R.id.me_tv_follow_count)
        // The follow count and its title both open the FOLLOWING list (the default). The follower
        // count and its title open the FANS list.
        followCountView?.onClick {
            navigateToUserList()
        }

        val followTitleView = view.findViewById<View>(R.id.me_tv_follow_title)
        followTitleView.onClick {
            navigateToUserList()
        }

        followerCountView = view.findViewById(R.id.me_tv_follower_count)
        followerCountView?.onClick {
            navigateToUserList(UserType.FANS)
        }

        val followerTitleView = view.findViewById<View>(R.id.me_tv_follower_title)
        followerTitleView.onClick {
            navigateToUserList(UserType.FANS)
        }
    }

    private fun bindFollowStateView(view: View) {
        followStateView = view.findViewById(R.id.me_tv_follow_state)
        followStateView?.onClick {
            // The toggle is handed to scheduleAction as a block instead of being run directly. The
            // scene name falls back to an empty string when there is no event context.
            val accountService = getAccountService()
            val sceneName = hostFragment.eventContext?.sceneName?.sceneName ?: ""
            accountService.scheduleAction(sceneName, EnterMethod.CLICK.name) {
                viewModel?.toggleFollow()
            }
        }
    }

    private fun renderLoadState(state: LoadState) {
        // The fragment-level state view is updated first, then the coordinator's visibility via
        // showByState, then any extra listeners.
        setFragmentLoadState(hostFragment, state)
        coordinatorLayout?.run { showByState(state) }
        stateListeners.forEach { listener -> listener(state) }
    }

    private fun showFollowConfirm(status: FollowStatus, content: String) {
        // No dialog is shown when the host has no activity. Cancel, back or an outside tap only
        // dismiss the dialog. The positive button forwards the status and content to
        // fetchSubscription.
        hostFragment.activity?.also { activity ->
            CommonDialog.Builder(activity)
                .setTitle(R.string.me_follow_confirm_requesting_title)
                .setMessage(R.string.me_follow_confirm_requesting_tips)
                .setNegativeButton(R.string.me_follow_confirm_requesting_cancel, DialogInterface.OnClickListener { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                })
                .setPositiveButton(R.string.me_follow_confirm_requesting_sure, DialogInterface.OnClickListener { dialog: DialogInterface, _: Int ->
                    viewModel?.fetchSubscription(status, content)
                    // Dismissal comes after the fetch is requested, so the request is made even
                    // though the dialog closes right away.
                    dialog.dismiss()
                })
                .setCancelable(true)
                .create()
                .show()
        }
    }

    private fun runWithLogin(block: () -> Unit) {
        runIfLoggedIn(block)
    }

    // "logged in" here means the profile shown is the current account's own profile
    private fun runIfLoggedIn(loggedInBlock: (() -> Unit)? = null, loggedOutBlock: (() -> Unit)? = null) {
        if (AccountManager.getUserId() == userId) {
            loggedInBlock?.invoke()
        } else {
            loggedOutBlock?.invoke()
        }
    }

    /**
     * Does nothing when userId is null or the host has no navigator. Otherwise the view model
     * opens the list of the given type.
     */
    private fun navigateToUserList(type: UserType = UserType.FOLLOWING) {
        when {
            userId == null -> return
            else -> {
                getNavigator(hostFragment)
                    ?.also { navContext ->
                        viewModel?.openFollowList(type, navContext)
                    }
            }
        }
    }

    private fun observeViewModel() {
        viewModel?.apply {
            // Each observer writes into a view that may be null, so a layout without a given id
            // silently skips that field.
            loadState.observeData(hostFragment) { state ->
                renderLoadState(state)
            }
            // The first and second parts of the descriptor pair are passed unchanged to both the
            // full and the abbreviated avatar.
            avatar.observeData(hostFragment) { descriptor ->
                avatarView?.setAvatar(descriptor.first, descriptor.second)
                avatarImage?.let { avatarView?.addImageListener(it) }
                abbreviatedAvatarView?.setAvatar(descriptor.first, descriptor.second)
            }
            nickname.observeData(hostFragment) { nickname ->
                nicknameView?.text = nickname
            }
            userName.observeData(hostFragment) { userName ->
                userNameView?.text = userName
            }
            // An empty signature hides the view. A truncated one gets a "more" suffix that expands
            // it. Tapping the text opens the avatar preview on the account's own profile; on any
            // other profile it expands the text.
            signature.observeData(hostFragment) { text ->
                signatureView?.setVisible(text.isNotEmpty())
                signatureView?.setOriginText(text)
                signatureView?.showMoreIfTruncated(
                    getString(R.string.action_more),
                    getColor(R.color.common_base5),
                    object : TextTruncateListener {
                        override fun onMoreClick(view: View) {
                            signatureView?.showAll()
                        }

                        override fun onContentClick(view: View) {
                            runIfLoggedIn({
                                openAvatarPreview()
                            }, {
                                signatureView?.showAll()
                            })
                        }
                    }
                )
            }
            tags.observeData(hostFragment) { tagDescriptors ->
                renderTags(tagDescriptors)
            }
            followCount.observeData(hostFragment) { count ->
                setTextAndColorView(followCountView, count)
            }
            followerCount.observeData(hostFragment) { count ->
                setTextAndColorView(followerCountView, count)
            }
            followViewState.observeData(hostFragment) { viewState ->
                renderFollowState(viewState)
            }
            followConfirm.observeData(hostFragment) { followInfo ->
                showFollowConfirm(followInfo.first, followInfo.second)
            }
            // A locked profile notifies the visibility listener and then hides the signature, tags
            // and follow button.
            profileLocked.observeData(hostFragment) {
                listener?.onShown()
                hideOptionalViews()
            }
            profileUnlocked.observeData(hostFragment) {
                listener?.onHidden()
            }
            userLoaded.observeData(hostFragment) { user ->
                userListener?.onUserLoaded(user)
            }
            // The entitlement listener is only registered when the profile belongs to the
            // logged-in account. onDestroyView removes it whenever it was registered here.
            if (AccountManager.getUserId() == userId) {
                EntitlementServices.getEntitlementManager()?.addListener(vipListener)
                vipListenerAdded = true
            }
        }
    }

    /**
     * The color listener is removed on every view destruction. The entitlement listener is removed
     * only when this view registered it.
     */
    override fun onDestroyView() {
        super<FragmentComponent>.onDestroyView()
        BackgroundColorConfig.removeListener(colorListener)
        if (vipListenerAdded) {
            EntitlementServices.getEntitlementManager()?.removeListener(vipListener)
            vipListenerAdded = false
        }
    }

    private fun hideOptionalViews() {
        signatureView?.gone()
        tagContainer?.gone()
        followStateView?.gone()
    }

    /**
     * The tag container is cleared and rebuilt on every tags emission, and any tag for which the
     * factory returns null is dropped. Category 1 opens the "vip" Lynx URI as the "my_vip" deep
     * link with show_nav_bar=0 and then logs a confirm event. Categories 2 to 4 show the edit
     * toast on the account's own profile. Any other category has no click action.
     */
    private fun renderTags(tags: List<ProfileTag>) {
        tagContainer?.run {
            removeAllViews()
            tags.map { tag ->
                ProfileTagViewFactory.createTagView(tag, this)
                    ?.apply {
                        onClick {
                            when (tag.category) {
                                1 -> {
                                    getNavigator(hostFragment, hostFragment.eventContext)?.also { context ->
                                        HybridServiceLocator.getHybridServices()
                                            ?.also {
                                                val uri = "vip".toLynxUri().toDeepLinkUri("my_vip")
                                                    .buildUpon()
                                                    .appendQueryParameter("show_nav_bar", "0")
                                                    .build()
                                                // The page opens in the
                                                // navigation_container_over_bottom_bar container,
                                                // with slide-right enter and pop-exit animations and
                                                // fade exit and pop-enter animations.
                                                it.openHybridFragment(
                                                    context,
                                                    uri,
                                                    navOptions = p.a_2()
                                                        .e(R.id.navigation_container_over_bottom_bar)
                                                        .a(R.anim.common_fragment_slide_right_in)
                                                        .b(R.anim.common_fragment_fade_out)
                                                        .c(R.anim.common_fragment_fade_in)
                                                        .d(R.anim.common_fragment_slide_right_out)
                                                        .a()
                                                )
                                            }
                                    }
                                    // This runs after the navigation attempt and outside it, so
                                    // the event is logged even when there is no navigator or no
                                    // hybrid service.
                                    sendPopConfirmEvent()
                                }
                                2,
                                3,
                                4 -> runWithLogin {
                                    showEditTips()
                                }
                            }
                        }
                    }
            }
                .forEach {
                    it?.let { addView(it) }
                }
        }
    }

    /**
     * Shows the edit toast only when the shown profile belongs to the current account. Elsewhere
     * it does nothing.
     */
    private fun showEditTips() {
        if (AccountManager.getUserId() == userId) {
            ToastUtil.showToast(R.string.me_edit_tips_go_to_dy)
        }
    }

    /**
     * An AGREE PopConfirmEvent is logged through getLogger within the event context's scope.
     * Nothing is logged when the host has no event context.
     */
    private fun sendPopConfirmEvent() {
        hostFragment.eventContext?.apply {
            PopConfirmEvent(PopConfirmEvent.ConfirmChoice.AGREE)
                .also { event ->
                    getLogger().also {
                        it.logEvent(event)
                    }
                }
        }
    }

    /**
     * HIDE removes the button. Any other state shows its content text. Text color and background
     * are applied in both cases, so each state carries its own styling.
     */
    private fun renderFollowState(state: FollowViewState) {
        if (state == FollowViewState.HIDE) {
            followStateView?.gone()
        } else {
            followStateView?.visible()
            followStateView?.text = state.content
        }
        followStateView?.setTextColor(state.textColor())
        followStateView?.setBackgroundResource(state.backgroundDrawable())
    }

    /**
     * Both counts are recolored to common_base2 on every update, not just given new text.
     */
    private fun setTextAndColorView(view: TextView?, text: String) {
        view?.apply {
            this.text = text
            setTextColor(getColor(R.color.common_base2))
        }
    }

    /**
     * Stops silently if there is no navigator, no loaded user, no larger avatar URL, or no valid
     * URL in it.
     */
    private fun openAvatarPreview() {
        val context = getNavigator(hostFragment) ?: return
        viewModel?.getUser()
            ?.largerAvatarUrl
            ?.validUrl
            ?.also { avatarImageUrl ->
                UserAvatarFragment.launch(context, avatarImageUrl)
            }
    }

    override fun onResume() {
        super<FragmentComponent>.onResume()
        // The user is refreshed every time the host resumes, not only on first display.
        viewModel?.refreshUser()
    }

    fun setPage(fragment: BaseFragment) {
        // Forwards the page to the view model. It is a no-op before onViewCreated has created the
        // view model.
        viewModel?.setPage(fragment)
    }

    companion object
}
