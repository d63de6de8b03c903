package androidx.navigation.xcommon

import android.net.Uri
import android.os.Bundle

/** A deep-link pattern: whether a link matches it ([a]) and the arguments it gives ([b]). */
abstract class b(val uriPattern: String) {
    abstract fun a(deepLink: Uri): Boolean

    abstract fun b(deepLink: Uri): Bundle?
}
