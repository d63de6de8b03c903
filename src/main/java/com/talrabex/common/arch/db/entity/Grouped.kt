package com.talrabex.common.arch.db.entity

/**
 * Marks a row type that a BaseDao stores.
 */
interface Grouped
