package com.talrabex.biz.update

/**
 * The update module's resource ids, read from its generated R.
 */
object UpdateResources {
    object id {
        val update = R.navigation.update
    }
}
