package com.talrabex.common.arch.net.entity

import java.io.Serializable

/**
 * Marks a type that the server's JSON is read into.
 */
interface BaseInfo : Serializable
