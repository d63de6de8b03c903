/*
 * Shows another user's profile, in plain-user or musician mode depending on whether an artist id
 * was passed. navigateToHomePage packs the user and artist ids into the arguments. setupDelegates
 * reads them back and registers the app bar, profile, tab and pager delegates, which lazy
 * properties wire to one another on first use. Each method first asks the patch proxy and returns
 * early when it reports the call as supported.
 */
package com.talrabex.biz.me.tab

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.app_bar.MeAppBarHelper
import com.talrabex.biz.me.tab.pager.ArtistPagerDelegate
import com.talrabex.biz.me.tab.profile.ProfileTabView
import com.talrabex.biz.me.tab.profile.SceneType
import com.talrabex.common.arch.load.view.getFragmentStateView
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.sync.UserFollowHelper
import com.talrabex.common.arch.tea.getEventContext
import com.talrabex.common.arch.widget.AvatarView
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.Scene
import com.talrabex.common.ui.gradient.GradientBlurView

open class HomePageFragment : BaseUserFragment(Page("user"), Scene("user")) {
    /**
     * Filled from the arguments in setupDelegates; the profile delegate reads both ids, so they
     * must be set before it is first touched.
     */
    private var userId: String? = null
    private var artistId: String? = null
    private var gradientView: GradientBlurView? = null
    /**
     * Created when setupDelegates first adds it; a click on its more button hands this fragment to
     * the profile delegate through setPage.
     */
    private val appBarDelegate: MeAppBarHelper by lazy {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            patchRedirect4,
            false,
            5929
        )
        if (result.isSupported) {
            // A supported proxy result is used as the helper itself, and the click listener below
            // is then not installed.
            return@lazy result.result as MeAppBarHelper
        }
        MeAppBarHelper(true, false, this@HomePageFragment).apply {
            setMoreClickListener {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(it),
                        this,
                        patchRedirect4,
                        false,
                        5928
                    ).isSupported
                ) {
                    return@setMoreClickListener
                }
                profileDelegate.setPage(this@HomePageFragment)
            }
        }
    }

    /**
     * Scene choice: a null or empty artist id, including the empty default from
     * navigateToHomePage, gives GUEST_MODE_USER; any other id gives GUEST_MODE_MUSICIAN.
     */
    private val profileDelegate: ProfileTabView by lazy {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            patchRedirect4,
            false,
            5931
        )
        if (result.isSupported) {
            return@lazy result.result as ProfileTabView
        }
        val profileTabView = ProfileTabView(
            this,
            userId, if (artistId.isNullOrEmpty()) {
                SceneType.GUEST_MODE_USER
            } else {
                SceneType.GUEST_MODE_MUSICIAN
            }
        )
        // Building the profile also forces appBarDelegate into existence and makes the profile's
        // alpha follow the app bar's offset.
        appBarDelegate.addOffsetCallback(profileTabView.getAlphaListener())
        profileTabView
    }

    /**
     * First access also creates profileDelegate, then connects its profile and avatar-image
     * callbacks to this delegate.
     */
    private val pageDelegate by lazy {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            patchRedirect4,
            false,
            5930
        )
        if (result.isSupported) {
            return@lazy result.result as MeTabFragmentDelegate
        }
        MeTabFragmentDelegate(this).apply {
            profileDelegate.setListener(this.profileCallback)
            profileDelegate.setAvatarImage(this.imageCallback)
        }
    }

    override fun initEventContext() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                patchRedirect4,
                false,
                5937
            ).isSupported
        ) {
            return
        }
        // Page and scene are chosen from the arguments before the base initEventContext runs.
        callEnterAnimationStart()
        super.initEventContext()
    }

    override fun setupDelegates() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                patchRedirect4,
                false,
                5939
            ).isSupported
        ) {
            return
        }
        super.setupDelegates()
        // These reads must stay ahead of the addDelegate calls, because adding profileDelegate
        // builds it from userId and artistId, and the lazy value then keeps whatever was read
        // here.
        userId = arguments?.getString(USER_ID)
        artistId = arguments?.getString(ARTIST_ID)

        addDelegate(appBarDelegate)
        addDelegate(profileDelegate)
        addDelegate(pageDelegate)

        val pagerUB = ArtistPagerDelegate(this, userId)
        addDelegate(pagerUB)
        // Hands the pager's user listener to the profile delegate, linking the two delegates.
        profileDelegate.setUserListener(pagerUB.userListener)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(view, savedInstanceState),
                this,
                patchRedirect4,
                false,
                5935
            ).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // When a fragment state view exists, its states come from MeTabStateView; without one,
        // this step is skipped.
        getFragmentStateView()?.let {
            it.setStateViewFactory(MeTabStateView())
        }
        initViews(view)
    }

    private fun initViews(view: View) {
        if (PatchProxy.proxy(
                arrayOf(view),
                this,
                patchRedirect4,
                false,
                5938
            ).isSupported
        ) {
            return
        }
        bindAvatar(view)
        bindGradientView(view)
    }

    /**
     * Stays null until the view is bound, and also when the layout has no me_avatar view.
     */
    private var avatarView: AvatarView? = null
    /**
     * Unlike the other methods, the body runs only when the proxy does not report support, which
     * has the same effect as an early return.
     */
    private fun bindAvatar(view: View) {
        if (!PatchProxy.proxy(
                arrayOf(view),
                this,
                patchRedirect4,
                false,
                5944
            ).isSupported
        ) {
            avatarView = view.findViewById(R.id.me_avatar)
        }
    }

    private fun bindGradientView(view: View) {
        if (PatchProxy.proxy(
                arrayOf(view),
                this,
                patchRedirect4,
                false,
                5936
            ).isSupported
        ) {
            return
        }
        // A missing view leaves gradientView null, and no angle is set.
        gradientView = view.findViewById<GradientBlurView?>(R.id.me_gradient_view)?.apply {
            setAngle(20f)
        }
    }

    private fun callEnterAnimationStart() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                patchRedirect4,
                false,
                5942
            ).isSupported
        ) {
            return
        }
        // Example: a null or "" artist id gives page and scene "user". A non-empty id gives page
        // "artist_user", with scene "user" only when the event context counts as coming from an
        // excluded page, and a null scene otherwise.
        val artistId = arguments?.getString(ARTIST_ID)
        val eventContext = arguments?.getEventContext()
        if (TextUtils.isEmpty(artistId)) {
            // 默认界面
            page = Page("user")
            scene = Scene("user")
        } else {
            page = Page("artist_user")
            scene = (
                if (UserFollowHelper.isFromExcludedPage(eventContext)) Scene("user") else null
            )
        }
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                patchRedirect4,
                false,
                5946
            ).isSupported
        ) {
            return
        }
        // 这里可以清一下引用
        super.onDestroyView()
    }

    companion object {
        var patchRedirect4: ChangeQuickRedirect? = null
        private const val USER_ID = "user_id"
        private const val ARTIST_ID = "artist_id"

        /**
         * artistId defaults to an empty string, which the destination treats the same as no artist
         * and so opens the plain user view.
         */
        fun navigateToHomePage(
            navigator: Navigator,
            userId: String,
            artistId: String? = ""
        ) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(navigator, userId, artistId),
                    this,
                    patchRedirect4,
                    false,
                    5927
                ).isSupported
            ) {
                return
            }
            // Both ids go under the same keys that setupDelegates and callEnterAnimationStart read
            // back.
            val bundle = Bundle().apply {
                putString(USER_ID, userId)
                putString(ARTIST_ID, artistId)
            }
            navigator.navigate(R.id.me_action_to_home_page, bundle)
        }
    }
}
