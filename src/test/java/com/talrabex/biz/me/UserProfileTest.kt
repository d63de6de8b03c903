package com.talrabex.biz.me

import android.app.Application
import appserver.AppTestBase
import com.talrabex.biz.me.tab.profile.net.UserProfileRepository
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.sync.net.UserFollowApi
import com.talrabex.common.net.retrofit.RetrofitClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The profile header's data (me tab and home pages), as UserProfileRepository loads it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserProfileTest : AppTestBase() {

    @Test
    fun profileShowsTheUserAndCountsAFollowOfTheSignedInUser() {
        val profiles = UserProfileRepository()
        val fansBefore = profiles.loadUserProfile("502").blockingFirst().stats.countFollower

        RetrofitClient.createService(UserFollowApi::class.java).followUser("502").blockingFirst()
        val profile = profiles.loadUserProfile("502").blockingFirst()
        RetrofitClient.createService(UserFollowApi::class.java).cancelFollowUser("502").blockingFirst()

        assertEquals("ben", profile.nickname)
        assertEquals(fansBefore + 1, profile.stats.countFollower)
        assertEquals(FollowStatus.FOLLOWING, profile.toUser().followStatus)
    }
}
