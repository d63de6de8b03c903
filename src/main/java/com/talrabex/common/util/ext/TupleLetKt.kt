/*
 * Calls the block only when every element of the pair or triple is non-null, and otherwise returns
 * null without calling it. A null result can also come from the block itself.
 */
package com.talrabex.common.util.ext

inline fun <T : Any, U : Any, R> Pair<T?, U?>.biLet(block: (T, U) -> R): R? {
  return if (this.first != null && this.second != null) {
    block(this.first!!, this.second!!)
  } else {
    null
  }
}

inline fun <T: Any, U: Any, V: Any, R> Triple<T?, U?, V?>.triLet(action: (T, U, V) -> R): R? {
  return if (this.first != null && this.second != null && this.third != null) {
    action(this.first!!, this.second!!, this.third!!)
  } else {
    null
  }
}
