package com.talrabex.biz.me

import android.app.Application
import android.os.Looper
import appserver.AppTestBase
import com.bytedance.keva.Keva
import com.talrabex.biz.me.account.init.AccountManagerInitTask
import com.talrabex.biz.me.relation.block.list.BlockListViewModel
import com.talrabex.common.arch.sync.getUserBlockSync
import com.talrabex.common.tea.EventContext
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The block list of the privacy settings: a blocked user is listed, and unblocking from the list clears the row. */
// its own sandbox, so that the account manager it sets up reads this test's signed-in user
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.me.relation.block"])
class BlockListTest : AppTestBase() {

    @Test
    fun blockedUserIsListedAndUnblockedFromTheList() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        // The state after a sign-in of user 501 (the sign-in stand-in signs nobody in).
        val account = Keva.getRepo("account_share_preference", 0)
        account.storeString("user_account_login_uid", "501")
        try {
            AccountManagerInitTask(app).run()
            getUserBlockSync()!!.blockUser("502")
            val list = BlockListViewModel()
            awaitRows(list, listOf("502" to true)) { list.attach(EventContext.CREATOR.getEmpty()) }

            awaitRows(list, listOf("502" to false)) { list.toggleBlock(list.itemsLiveData.value!!.single().item) }
        } finally {
            account.erase("user_account_login_uid")
        }
    }

    /** Repeats [action] (a load or a tap whose request lands a moment later) until the rows show [expected]. */
    private fun awaitRows(list: BlockListViewModel, expected: List<Pair<String, Boolean>>, action: () -> Unit) {
        var rows: List<Pair<String, Boolean>>? = null
        action()
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            rows = list.itemsLiveData.value?.map { it.item.id to it.item.blockedByMe }
            if (rows == expected) return
            Thread.sleep(20)
        }
        assertEquals(expected, rows)
    }
}
