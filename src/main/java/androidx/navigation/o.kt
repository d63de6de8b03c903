/*
 * Matches a deep-link URI only on exact scheme, host, path and port, ignoring query and fragment,
 * and turns the query parameters into string extras.
 */
package androidx.navigation

import android.net.Uri
import android.os.Bundle

class o(uri: String): androidx.navigation.xcommon.b(uri) {
    private var parsedUri: Uri = Uri.parse(uri)

    override fun a(deepLink: Uri): Boolean {
        return parsedUri.scheme == deepLink.scheme
                && parsedUri.host == deepLink.host
                && parsedUri.path == deepLink.path
                && parsedUri.port == deepLink.port
    }

    /**
     * Returns null for a URI that does not match; otherwise the whole URI under deep_link_param
     * plus one string per query name, e.g. ?id=3&tab=a gives id "3" and tab "a".
     */
    override fun b(deepLink: Uri): Bundle? {
        if(!a(deepLink)){
            return null
        }
        val bundle = Bundle()
        bundle.putParcelable("deep_link_param", deepLink)
        deepLink.queryParameterNames.forEach {
            bundle.putString(it, deepLink.getQueryParameter(it))
        }
        return bundle
    }

    /**
     * Equality and hashCode compare the full parsed URI, query included, while a() ignores the
     * query.
     */
    override fun equals(other: Any?): Boolean {
        if(other == null) return false
        if(other is o) {
            val otherUri = other.parsedUri
            return parsedUri == otherUri
        }
        return false
    }

    override fun hashCode(): Int {
        return parsedUri.hashCode()
    }
}
