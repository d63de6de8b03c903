/*
 * Contract for opening comments through a Navigator and exposing their navigation ids and view
 * model factory.
 */
package com.talrabex.biz.comment

import android.os.Bundle
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.user_plugin.RepoFactory

interface ICommentService {

    fun openComment(navigator: Navigator, bundle: Bundle?)

    fun getActionId(): Int

    fun getPlugin(): RepoFactory

    fun getActionIds(): List<Int>

}
