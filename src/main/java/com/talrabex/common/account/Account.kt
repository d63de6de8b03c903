package com.talrabex.common.account

/**
 * Define an account.
 */
interface Account
