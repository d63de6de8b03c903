package com.talrabex.common.sync

/**
 * listener called back when states change
 */
interface StateListener<State> {
  /**
   * Under FAKE this receives unconfirmed new states. Under STRICT it receives the resolveResponse
   * or resolveError result, which may be empty.
   */
  fun onStatesChanged(newStates: List<Pair<String, State>>)
}
