/*
 * Keeps URI patterns as UriDeepLink entries and answers a Uri with the arguments of the first
 * entry that accepts it.
 */
package androidx.navigation

import android.net.Uri
import android.os.Bundle
import androidx.core.util.Pair
import androidx.navigation.xcommon.Navigator

class DeepLinkNavigator(navigator: Navigator<out androidx.navigation.xruntime.a_2.a_3>) : androidx.navigation.xruntime.a_2.a_3(navigator) {

    private val mDeepLinks: ArrayList<androidx.navigation.xcommon.b> by lazy {
        ArrayList<androidx.navigation.xcommon.b>()
    }

    override fun a(uriPattern: String) {
        mDeepLinks.add(UriDeepLink(uriPattern))
    }

    /**
     * Entries are tried in insertion order; the first non-null Bundle is paired with this object,
     * and null means no entry matched, including when none were added.
     */
    override fun a(uri: Uri): Pair<androidx.navigation.xcommon.c, Bundle>? {
        for (deepLink in mDeepLinks) {
            val arguments = deepLink.b(uri)
            if (arguments != null) {
                return Pair.create(this, arguments)
            }
        }
        return null
    }
}
