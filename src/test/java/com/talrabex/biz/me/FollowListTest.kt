package com.talrabex.biz.me

import android.app.Application
import android.os.Looper
import appserver.AppTestBase
import com.talrabex.biz.me.account.init.AccountManagerInitTask
import com.talrabex.biz.me.relation.follow.sub.base.BaseFollowPresenter
import com.talrabex.biz.me.relation.follow.sub.base.FollowListViewData
import com.talrabex.biz.me.relation.follow.sub.page.FollowingPagePresenter
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import android.content.ComponentName
import android.content.Intent
import com.talrabex.biz.playing.init.PlayerInitTask
import com.talrabex.biz.playing.player.PlayerService
import org.robolectric.Robolectric
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The following list of the signed-in user (501) as its page loads it, before and after a follow and an unfollow. */
// the me part's sandbox: the account manager that AccountManagerInitTask sets stays out of other parts' tests
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.me.account"])
class FollowListTest : AppTestBase() {

    @Test
    fun followAndUnfollowChangeTheFollowingList() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        AccountManagerInitTask(RuntimeEnvironment.getApplication()).run()
        startPlayer()
        val page = awaitFollowing(emptyList())

        page.handleFollowStatus(FollowListViewData("", true, FollowStatus.NONE, "", 0, "502", "ben", "", false))
        val afterFollow = awaitFollowing(listOf("502" to FollowStatus.FOLLOWING))

        afterFollow.handleFollowStatus(afterFollow.followItemsLiveData.value!!.single().viewData as FollowListViewData)
        awaitFollowing(emptyList())
    }

    /** The page hands its results on on the player's thread: bind the player service as the app's player init does. */
    private fun startPlayer() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(PlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayerService::class.java), service.onBind(Intent()))
        PlayerInitTask(app).run()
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
            if (presenter.loadStateLiveData.value?.isLoading == false) {
                return presenter.followItemsLiveData.value.orEmpty()
                    .map { (it.viewData as FollowListViewData).let { row -> row.userId to row.followStatus } }
            }
            Thread.sleep(20)
        }
        error("the following list did not load")
    }
}
