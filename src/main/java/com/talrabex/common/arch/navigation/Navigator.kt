/*
 * Declares three ways to open a page: by fragment instance, by destination id, or by deep-link
 * URI, each taking optional arguments.
 */
package com.talrabex.common.arch.navigation

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.xcommon.g

interface Navigator {

    fun navigateFragment(fragment: Fragment)

    /**
     * Bundle and navigator default to null, so a caller may pass only the id.
     */
    fun navigate(
        id: Int,
        bundle: Bundle? = null,
        navigator: g? = null,
    )

    fun navigateDeepLink(
        uri: Uri,
        bundle: Bundle? = null,
        navigator: g? = null,
    )
}
