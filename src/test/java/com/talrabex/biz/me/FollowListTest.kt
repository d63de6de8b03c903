package com.talrabex.biz.me

import android.app.Application
import android.os.Looper
import appserver.AppTestBase
import appserver.PlayerStart
import com.talrabex.biz.me.relation.follow.sub.base.BaseFollowPresenter
import com.talrabex.biz.me.relation.follow.sub.base.FollowListViewData
import com.talrabex.biz.me.relation.follow.sub.page.FansSubPageViewModel
import com.talrabex.biz.me.relation.follow.sub.page.FollowingPagePresenter
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.load.LoadState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The following list of the signed-in user (501) as its page loads it, before and after a follow and an unfollow, and the followed user's fans list. The page hands its results on on the player's thread, so the player starts as the app's init does. */
// the me part's sandbox: the account manager that AccountManagerInitTask sets stays out of other parts' tests
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.me.account"])
class FollowListTest : AppTestBase() {

    @Test
    fun followAndUnfollowChangeTheFollowingListAndAFollowListsTheFollowerAmongTheFans() {
        PlayerStart.startPlayer(RuntimeEnvironment.getApplication())
        val page = awaitFollowing(emptyList())

        page.handleFollowStatus(FollowListViewData("", true, FollowStatus.NONE, "", 0, "502", "ben", "", false))
        val afterFollow = awaitFollowing(listOf("502" to FollowStatus.FOLLOWING))
        assertEquals(listOf("501"), rows(FansSubPageViewModel().apply { initialize("502", null) }).map { it.first })

        afterFollow.handleFollowStatus(afterFollow.followItemsLiveData.value!!.single().viewData as FollowListViewData)
        awaitFollowing(emptyList())
    }

    /** The follow requests land a moment after the tap: the page is opened again until it shows [expected]. */
    private fun awaitFollowing(expected: List<Pair<String, FollowStatus>>): BaseFollowPresenter {
        var page = following()
        repeat(40) {
            if (rows(page) == expected) return page
            Thread.sleep(50)
            page = following()
        }
        assertEquals(expected, rows(page))
        return page
    }

    private fun following() = FollowingPagePresenter().apply { initialize("501", null) }

    private fun rows(presenter: BaseFollowPresenter): List<Pair<String, FollowStatus>> {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            // the loaded state is handed on before the rows, and an empty page ends in the empty state
            if (presenter.followItemsLiveData.value != null || presenter.loadStateLiveData.value == LoadState.empty()) {
                return presenter.followItemsLiveData.value.orEmpty()
                    .map { (it.viewData as FollowListViewData).let { row -> row.userId to row.followStatus } }
            }
            Thread.sleep(20)
        }
        error("the following list did not load")
    }
}
