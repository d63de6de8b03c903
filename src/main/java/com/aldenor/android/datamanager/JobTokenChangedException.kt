package com.aldenor.android.datamanager

/**
 * A job's result arrived after the uid it was submitted for had changed.
 */
class JobTokenChangedException(message: String) : Exception(message)
