/*
 * Adds no members to BaseInfo; it only tags the types that implement it.
 */
package com.talrabex.common.arch.net.entity

interface ItemEntity : BaseInfo
