package com.talrabex.common.account

/**
 * Define extension methods for [AccountService]
 */

/**
 * Return the current logged in state
 */
fun AccountService.isLogin(): Boolean = getAccountState() == AccountState.LOG_IN
