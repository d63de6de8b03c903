package com.talrabex.biz.update

/**
 * The update module's resource ids, read from its generated R. `id.update` is the module's
 * navigation graph, which the main graph adds as a child.
 */
object UpdateResources {
    object id {
        val update = R.navigation.update
    }
}
