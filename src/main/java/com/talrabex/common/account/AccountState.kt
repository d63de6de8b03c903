package com.talrabex.common.account

/**
 * Whether a user is signed in.
 */
enum class AccountState {
    LOG_IN,
    LOG_OUT
}
