/*
 * Contract for the update feature: a tab id, reading and writing the outer test status, and a page
 * delegate factory.
 */
package com.talrabex.biz.update

import android.app.Activity
import com.talrabex.common.arch.page.lifecycle.PageDelegate

interface IUpdateService {

    val updateTabType: Int

    fun shouldShowOuterTestGuide() : Boolean

    fun setOuterTestStatus(status: Int)

    fun createPage(hostActivity: Activity): PageDelegate
}
