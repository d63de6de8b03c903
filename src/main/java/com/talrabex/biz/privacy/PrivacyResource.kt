package com.talrabex.biz.privacy

/**
 * The privacy module's resource ids, read from its generated R.
 */
object PrivacyResource {
    object layout {
        val privacy_fragment = R.layout.privacy_fragment
    }

    object id {
        val privacy = R.navigation.privacy // the module's graph, added to the main graph
    }
}
