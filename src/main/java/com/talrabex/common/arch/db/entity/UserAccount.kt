/*
 * Adapts a User to the Account type, so getCurrentUser can read it back.
 */
package com.talrabex.common.arch.db.entity

import com.talrabex.common.account.Account

class UserAccount(val user: User): Account {
}
