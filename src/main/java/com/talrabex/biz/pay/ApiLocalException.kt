package com.talrabex.biz.pay

/**
 * A server answer that the client itself finds wrong, such as an order that is not paid.
 */
class ApiLocalException(val code: Int, message: String) : Exception(message)
