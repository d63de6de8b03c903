/*
 * Value pair of a result code and an optional Bundle.
 */
package androidx.navigation

import android.os.Bundle

class NavigationResult(val resultCode: Int, val data: Bundle?) {

    override fun equals(other: Any?): Boolean {
        return this === other || other is NavigationResult && resultCode == other.resultCode && data == other.data
    }

    override fun hashCode(): Int {
        var result = resultCode
        // Null data hashes to 0 here, so resultCode 2 with no data gives 31*2+0 = 62.
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String {
        return "Result(resultCode=$resultCode, data=$data)"
    }
}
