/*
 * Keeps upload tasks in memory keyed by taskId. Adding a task whose id is already present replaces
 * the earlier one, and every lookup goes by id.
 */
package com.talrabex.common.arch.upload.internal

import com.talrabex.common.arch.db.entity.UploadTask

class UploadRecordStore {
    private val records: MutableMap<Long, UploadTask> = HashMap()

    fun addRecord(record: UploadTask) {
        records.put(record.taskId, record)
    }

    fun removeRecord(taskId: Long) {
        records.remove(taskId)
    }

    /**
     * Only taskId is compared, so a different task object with the same id counts as contained.
     */
    fun containsRecord(record: UploadTask): Boolean {
        return containsRecordId(record.taskId)
    }

    fun containsRecordId(taskId: Long): Boolean {
        return records.containsKey(taskId)
    }

    fun getRecord(taskId: Long): UploadTask? {
        return records[taskId]
    }
}
