/*
 * Runs at PrivacyCheckEnd after AccountManagerInitTask. It collects the user-scoped factories
 * exposed by the playing, me, search, explore, comment, entitlement and pay services and adds each
 * one to UserPluginStore. A service that is null, or that returns a null factory, is skipped, so
 * only the modules that are present contribute. After that, any account state change clears the
 * store's plugins, while a plain account change is ignored.
 */
package com.talrabex.biz.main.init

import android.content.Context

import com.talrabex.biz.comment.CommentServiceLocator
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.me.MeServiceHolder
import com.talrabex.biz.pay.api.PayServiceLocator
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.biz.search.SearchServiceHolder
import com.talrabex.biz.entitlement.EntitlementServices
import com.talrabex.common.account.AccountListener
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountState
import com.talrabex.common.account.Account
import com.talrabex.common.arch.init.stage.PrivacyCheckEnd
import com.talrabex.common.arch.user_plugin.RepoFactory
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask

/**
 * 初始化[UserPluginStore]所需要的所有[RepoFactory]
 */
class UserLifecyclePluginInitTask(
  context: Context
) : InitTask(context, "UserLifecyclePluginInitTask", false) {

  private val accountListener = UserLifecycleAccountListener()

  override fun getStage(): InitStage = PrivacyCheckEnd

  override fun getDependencies(): List<String> =
    listOf("AccountManagerInitTask")

  /**
   * Factories reach the store one at a time, in the fixed order written below.
   */
  override fun run() {
    PlayingServiceLocator.getPlayingService()?.getUserPlugin()?.let {
      UserPluginStore.addPluginFactory(it)
    }
    MeServiceHolder.getMeService()?.getRepositoryFactory()?.let {
      UserPluginStore.addPluginFactory(it)
    }
    SearchServiceHolder.getSearchService()?.getRepoFactory()?.let {
      UserPluginStore.addPluginFactory(it)
    }
    ExploreServiceHolder.getExploreService()?.getRepoFactory()?.let {
      UserPluginStore.addPluginFactory(it)
    }
    CommentServiceLocator.getCommentService()?.getPlugin()?.let {
      UserPluginStore.addPluginFactory(it)
    }
    EntitlementServices.getEntitlementService()?.getUserPlugin()?.let {
      UserPluginStore.addPluginFactory(it)
    }
    PayServiceLocator.payService?.lifecyclePluginFactory?.let {
      UserPluginStore.addPluginFactory(it)
    }
    // The listener is registered only after every available factory has been added.
    AccountManager.instance.addListener(accountListener)
  }

  class UserLifecycleAccountListener :
    AccountListener {
    override fun onStateChanged(state: AccountState) {
      // Runs for every new state, with no check of its value.
      UserPluginStore.clearPlugins()
    }

    override fun onAccountChanged(account: Account) {

    }

  }
}
