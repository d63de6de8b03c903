package com.talrabex.biz.me.relation.base

/** Which list of a user's relations is shown; the ordinal is also the row's view type. */
enum class UserType { FOLLOWING, FANS }
