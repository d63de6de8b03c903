/*
 * Trampoline activity that copies the incoming intent, retargets it at MainActivity with new-task
 * and clear-top flags, starts it, then finishes itself at once.
 */
package com.talrabex.biz.main.main_activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle

class SchemeActivity: Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copying the incoming intent carries over its action, data and extras to MainActivity.
        val intent = Intent(intent)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.component = ComponentName(this, MainActivity::class.java)
        this.startActivity(intent)
        this.finish()
    }
}
