/*
 * Registered for the ApplicationOnCreate stage. Its run only hands the task's context to
 * ImageCache.init, which does the actual set-up.
 */
package com.talrabex.biz.main.init

import android.content.Context
import com.talrabex.common.image.ImageCache
import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask

/** Sets up the image pipeline and its caches. */
class ImageInitTask(context: Context) : InitTask(context, "ImageInitTask", false) {
    override fun stage(): InitStage = ApplicationOnCreate

    override fun run() {
        ImageCache.init(context)
    }
}
