package appserver

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.bytedance.account.sdk.login.AccountSdkConfig
import com.bytedance.account.sdk.login.LoginServiceImpl
import com.bytedance.sdk.account.utils.IMonitor
import com.ss.android.AccountConfigImpl
import com.talrabex.biz.me.account.init.AccountManagerInitTask
import com.talrabex.biz.playing.common.repo.RepoFactory
import com.talrabex.biz.playing.init.PlayerInitTask
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.biz.playing.player.PlayerService
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.util.AppContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/** The account and player start-up as the app's init tasks run them, once per sandbox. */
object PlayerStart {
    private var signedIn = false
    private var started = false

    /** The account SDK against the server stand-in, the account manager and the user's play repositories. */
    fun signIn(app: Application) {
        AppContext.setApplication(app)
        if (signedIn) return
        signedIn = true
        LoginServiceImpl.getInstance().init(AccountSdkConfig.Builder().hostApp(object : AccountConfigImpl() {
            override fun getHost() = "127.0.0.1"
            override fun getContext(): Context = app
            override fun getMonitor(): IMonitor? = null
        }).build())
        AccountManagerInitTask(app).run()
        UserPluginStore.addPluginFactory(RepoFactory { PlayerController })
    }

    /** Signs in, makes PlayerService bindable and runs PlayerInitTask, which binds it and starts the default queue. */
    fun startPlayer(app: Application) {
        signIn(app)
        if (started) return
        started = true
        val service = Robolectric.buildService(PlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayerService::class.java), service.onBind(Intent()))
        PlayerController.setBoosted()
        PlayerInitTask(app).run()
    }

    /** Runs [action] on the player's thread and gives its result (null if it gives none within 2 s). */
    fun <T : Any> onPlayer(action: () -> T?): T? {
        val result = ArrayBlockingQueue<Any>(1)
        PlayerController.getExecutor().post2(Runnable { result.put(action() ?: Unit) })
        @Suppress("UNCHECKED_CAST")
        return result.poll(2, TimeUnit.SECONDS)?.takeUnless { it === Unit } as T?
    }

    /** The id of the player's current playable, read on the player's thread. */
    fun current(): String? = onPlayer { PlayerController.getCurrentPlayable()?.playableId }
}
