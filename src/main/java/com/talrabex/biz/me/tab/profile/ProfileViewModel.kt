/*
 * Turns one user's profile into live data for the header. initialize or loadUser starts fetch,
 * which subscribes to the per-user repository and on the main thread hands the answer to
 * bindProfile. bindProfile stores the UserInfo in profile and republishes every field from it.
 * applyUserInfo and fetchSubscription change that same object in place and rebind it. A follow tap
 * goes through toggleFollow, which either posts followConfirm or calls fetchSubscription. The
 * follow sync then reports back, and the new status and follower count are applied on the main
 * thread.
 */
package com.talrabex.biz.me.tab.profile

import androidx.lifecycle.MutableLiveData
import com.talrabex.biz.me.relation.base.UserType
import com.talrabex.biz.me.relation.block.dialog.BlockUserDialogFragment
import com.talrabex.biz.me.relation.block.dialog.MoreActionParams
import com.talrabex.biz.me.relation.follow.FollowFragment
import com.talrabex.biz.me.tab.profile.net.UserInfo
import com.talrabex.biz.me.tab.profile.net.UserProfileRepository
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.db.entity.FollowStatus.Companion.nextFakeFollowStatus
import com.talrabex.common.arch.db.entity.User
import com.talrabex.common.arch.error.BaseLunaError
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.toLoadState
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.sync.BlockStateHelper
import com.talrabex.common.arch.sync.followWithBlockCheck
import com.talrabex.common.arch.sync.unFollow
import com.talrabex.common.arch.thread.ThreadPools
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.arch.widget.AvatarView
import com.talrabex.common.tea.EventContext
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The profile header's state: loads a user's profile (the signed-in user's on the me tab, another
 * user's on a home page) and follows or unfollows that user.
 */
class ProfileViewModel : BaseViewModel() {
    /**
     * Loading on a first load, success after each bound answer, and an error state only while no
     * profile has been loaded.
     */
    val loadState = MutableLiveData<LoadState>()
    /**
     * The label half is always NONE here.
     */
    val avatar = MutableLiveData<Pair<String, AvatarView.LabelType>>()
    val nickname = MutableLiveData<String>()
    val userName = MutableLiveData<String>()
    val signature = MutableLiveData<String>()
    /**
     * bindProfile always posts an empty list.
     */
    val tags = MutableLiveData<List<ProfileTag>>()
    val followCount = MutableLiveData<String>()
    val followerCount = MutableLiveData<String>()
    /**
     * HIDE when the profile is the signed-in user's own.
     */
    val followViewState = MutableLiveData<FollowViewState>()
    /**
     * The pending-request status and the nickname, for the confirm dialog.
     */
    val followConfirm = MutableLiveData<Pair<FollowStatus, String>>()
    /**
     * Each bind posts exactly one of profileLocked and profileUnlocked.
     */
    val profileLocked = MutableLiveData<Unit>()
    val profileUnlocked = MutableLiveData<Unit>()
    val userLoaded = MutableLiveData<User>()

    private var userId: String? = null
    private var eventContext: EventContext? = null
    private var profile: UserInfo? = null
    /**
     * Looked up on first use; when no plugin is found, fetch returns without a request.
     */
    private val repository by lazy { UserPluginStore.getPlugin(UserProfileRepository::class.java) }

    /**
     * The event context is always replaced. A second call for the same id after a successful load
     * does not fetch again: initialize("42", ctx) twice loads once.
     */
    fun initialize(userId: String?, eventContext: EventContext?) {
        this.eventContext = eventContext
        if (this.userId == userId && profile != null) return
        this.userId = userId
        loadUser()
    }

    /**
     * Null until the first answer has been bound.
     */
    fun getUser(): UserInfo? = profile

    /** The home page's "more" button: the sheet to block or unblock and report the user shown. */
    fun setPage(fragment: BaseFragment) {
        eventContext = fragment.eventContext
        // Without a user id no sheet opens.
        val id = userId ?: return
        // A missing block store, or a user not in it (state 0 by default), counts as not blocked.
        val blocked = BlockStateHelper.getUserBlockSync()?.getStateOrDefault(id, 0)?.let { BlockStateHelper.isBlockState(it) } ?: false
        BlockUserDialogFragment.show(fragment, MoreActionParams(id, blocked), eventContext)
    }

    /** Shows the first load's state; a refresh keeps what is shown until the answer comes. */
    fun loadUser() {
        // A null or empty id gives the empty state and no request.
        if (userId.isNullOrEmpty()) {
            loadState.value = LoadState.empty()
            return
        }
        loadState.value = LoadState.loading
        fetch()
    }

    fun refreshUser() {
        // Only after a first successful load. loadState is left as it is until the answer arrives.
        if (!userId.isNullOrEmpty() && profile != null) fetch()
    }

    private fun fetch() {
        val id = userId ?: return
        // Without a repository plugin nothing is requested.
        val repo = repository ?: return
        repo.loadUserProfile(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                bindProfile(it)
                loadState.value = LoadState.success()
            }, {
                // A failed refresh keeps the profile already shown.
                if (profile == null) loadState.value = it.toLoadState()
            })
            .addTo(this)
    }

    /**
     * Every call posts every field again, so observers see a full update even when only one value
     * changed.
     */
    private fun bindProfile(info: UserInfo) {
        profile = info
        avatar.value = info.mediumAvatarUrl.validUrl to AvatarView.LabelType.NONE
        nickname.value = info.nickname
        userName.value = info.userName
        signature.value = info.signature
        tags.value = emptyList()
        followCount.value = info.stats.countFollowing.toString()
        followerCount.value = info.stats.countFollower.toString()
        // Compares the signed-in account's id with the profile's id.
        val self = AccountManager.getUserId() == info.id
        followViewState.value = if (self) FollowViewState.HIDE else FollowStatus.fromValue(info.followStatus).toViewState()
        // Another user's private profile hides all but its name and counts.
        if (!self && info.secret && FollowStatus.fromValue(info.followStatus) != FollowStatus.FOLLOWING &&
            FollowStatus.fromValue(info.followStatus) != FollowStatus.FOLLOW_EACH_OTHER) {
            // A secret profile with a pending FOLLOW_REQUEST still locks. Only FOLLOWING or
            // FOLLOW_EACH_OTHER unlock it.
            profileLocked.value = Unit
        } else {
            profileUnlocked.value = Unit
        }
        // A new User is built from the profile on each bind.
        userLoaded.value = info.toUser()
    }

    /** The signed-in user's own account fields, as the account holds them, over the profile. */
    fun applyUserInfo(user: User) {
        val info = profile ?: return
        // An account update for a different user than the one loaded is ignored.
        if (info.id != user.id) return
        // Only the nickname and avatar are copied over; other profile fields stay as loaded.
        info.nickname = user.nickname
        info.mediumAvatarUrl = user.mediumAvatarUrl
        bindProfile(info)
    }

    /** Follows (or follows back) the user shown, or unfollows after the confirm dialog for a pending request. */
    fun toggleFollow() {
        val info = profile ?: return
        val status = FollowStatus.fromValue(info.followStatus)
        when (status) {
            // Both request states wait for confirmation; all other statuses go straight to
            // fetchSubscription.
            FollowStatus.FOLLOW_REQUEST, FollowStatus.FOLLOW_EACH_OTHER_REQUEST ->
                followConfirm.value = status to info.nickname
            else -> fetchSubscription(status, info.nickname)
        }
    }

    /**
     * The next status is computed up front from the current one and the secret flag. It is applied
     * only once the sync reports success.
     */
    fun fetchSubscription(status: FollowStatus, content: String) {
        val info = profile ?: return
        val user = info.toUser()
        val next = status.nextFakeFollowStatus(info.secret)
        // The follow sync calls back on its worker thread; the profile's live data is set on the main thread.
        val onDone = {
            ThreadPools.getMainThreadExecutor().execute {
                info.followStatus = next.value
                val wasFollowing = status == FollowStatus.FOLLOWING || status == FollowStatus.FOLLOW_EACH_OTHER
                val isFollowing = next == FollowStatus.FOLLOWING || next == FollowStatus.FOLLOW_EACH_OTHER
                // The follower count moves by the change in following. For example, FOLLOWING to
                // NONE gives 0 - 1 = -1, and NONE to FOLLOWING gives +1. A step into a request
                // state leaves the count unchanged.
                info.stats.countFollower += (if (isFollowing) 1 else 0) - (if (wasFollowing) 1 else 0)
                bindProfile(info)
            }
        }
        // A failure only shows a toast; status and counts stay as they were.
        val onFail = { error: BaseLunaError -> ToastHelper.showToast(error.msg ?: "") }
        // NONE and FOLLOWER follow. FOLLOWING, FOLLOW_EACH_OTHER and both request states unfollow.
        if (status == FollowStatus.NONE || status == FollowStatus.FOLLOWER) {
            user.followWithBlockCheck(onDone, onFail)
        } else {
            user.unFollow(onDone, onFail)
        }
    }

    fun openFollowList(type: UserType, navigator: Navigator) {
        // Without a user id no list opens.
        val id = userId ?: return
        FollowFragment.navigateToFollow(navigator, id, type)
    }

    /**
     * Maps each of the six follow statuses one to one.
     */
    private fun FollowStatus.toViewState() = when (this) {
        FollowStatus.NONE -> FollowViewState.NONE
        FollowStatus.FOLLOWING -> FollowViewState.FOLLOWING
        FollowStatus.FOLLOWER -> FollowViewState.FOLLOWER
        FollowStatus.FOLLOW_EACH_OTHER -> FollowViewState.FOLLOW_EACH_OTHER
        FollowStatus.FOLLOW_REQUEST -> FollowViewState.FOLLOW_REQUESTING
        FollowStatus.FOLLOW_EACH_OTHER_REQUEST -> FollowViewState.FOLLOW_EACH_OTHER_REQUESTING
    }
}
