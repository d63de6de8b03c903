package com.talrabex.biz.me

import appserver.StartedApplication
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app as it starts (MainApplication, as MainActivityTest starts it): the me service is found
 * through the service manager, and the tasks it queues set up the account manager, which then
 * answers whoever asks for the user (here the signed-out user "0").
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartedApplication::class])
class MeServiceAtStartTest {
    @Test
    fun meServiceOfTheStartedAppSetsUpTheAccountManager() {
        assertTrue(MeServiceHolder.getMeService() is MeServiceImpl)
        assertEquals(AccountState.LOG_OUT, AccountManager.getAccountState())
        assertEquals("0", AccountManager.getUserId())
    }
}
