package com.aldenor.android.datamanager

// Job types: the class a job is submitted under picks its executor.

/** A job that reads. */
interface ReadJob

/** A job that writes. */
interface WriteJob

/** A job that may wait. */
interface LazyJob
