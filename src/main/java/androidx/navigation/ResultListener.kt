/*
 * Callback receiving a request code, a result code and an optional Bundle.
 */
package androidx.navigation

import android.os.Bundle

interface ResultListener {
    fun onResult(requestCode: Int, resultCode: Int, data: Bundle?)
}
