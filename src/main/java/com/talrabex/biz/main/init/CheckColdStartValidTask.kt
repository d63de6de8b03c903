/*
 * Records in ColdStartFlag whether the cold start is valid, during the ApplicationOnCreate stage.
 * It takes the pending intent from MessageIntentFinder and checks the class name of the activity
 * that intent targets.
 */
package com.talrabex.biz.main.init

import android.app.Application
import com.talrabex.biz.main.init.startup.ColdStartFlag
import com.talrabex.biz.main.init.startup.MessageIntentFinder
import com.talrabex.biz.main.main_activity.MainActivity
import com.talrabex.biz.main.main_activity.SchemeActivity
import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask

class CheckColdStartValidTask(private val application: Application) :
    InitTask(application, "CheckColdStartValidTask", false) {

    override fun initStage(): InitStage = ApplicationOnCreate

    override fun run() {
        // 判断目标activity，是否SchemeActivity或MainActivity
        val intent = MessageIntentFinder.findPendingIntent()
        // A null intent or an intent without a component gives a null name, which takes the
        // invalid branch.
        val name = intent?.component?.className
        if (name.isNullOrEmpty()) {
            ColdStartFlag.setValid(false)
        } else {
            // The target counts as valid if its class name contains the fully qualified name of
            // SchemeActivity or MainActivity; this is a substring test, not an equality test, and
            // any other target is recorded as invalid.
            intent?.component?.className?.run {
                ColdStartFlag.setValid(
                    this.contains(SchemeActivity::class.java.name)
                            || this.contains(MainActivity::class.java.name)
                )
            }
        }
    }
}
