/*
 * Holds the mutable state of one upload: the local file and path, progress and timing, retry
 * count, descriptive text fields and the list of file infos. Status and most String properties
 * have setters that first call PatchProxy with the shared companion patchRedirect. When it reports
 * isSupported, the setter returns and the new value is dropped; otherwise the value is stored. The
 * Long, Int, File and list properties have plain setters and always store. toString goes through
 * the same hook before building its short summary.
 */
package com.talrabex.common.arch.db.entity

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.upload.MediaStatus
import com.talrabex.common.arch.upload.UploadFileInfo
import java.io.File

class UploadTask : Grouped {
    var taskId: Long = 0

    var localFile: File? = null

    var localPath: String = ""

    var uploadType: Int = 0
    /**
     * Starts as ENQUEUE for a new task. An assignment is kept only when PatchProxy does not report
     * isSupported; otherwise the field keeps its previous value.
     */
    var status: MediaStatus = MediaStatus.ENQUEUE
    set(value) {val patchProxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15308)
            if (patchProxy.isSupported) {
                return
            }
        field = value};
    var progress: Long = 0
    var startTime: Long = 0
    var endTime: Long = 0
    /**
     * Uses the same guarded setter as status. If the hook reports isSupported the key is not
     * stored, so reading it back still gives the old value, initially the empty string.
     */
    var cacheKey: String = ""
    set(value) {val patchProxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15307)
            if (patchProxy.isSupported) {
                return
            }
        field = value};
    var retryTimes: Int = 0

    var fileName: String = ""
    set(value) {val patchProxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15309)
            if (patchProxy.isSupported) {
                return
            }
        field = value};
    var directory: String = ""
    set(value) {val patchProxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15315)
            if (patchProxy.isSupported) {
                return
            }
        field = value};
    var md5: String = ""
    set(value) {val patchProxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15305)
            if (patchProxy.isSupported) {
                return
            }
        field = value};
    var mimeType: String = ""
    set(value) {val patchProxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15316)
            if (patchProxy.isSupported) {
                return
            }
        field = value};
    var thumbnail: String = ""
    set(value) {val patchProxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15310)
            if (patchProxy.isSupported) {
                return
            }
        field = value};
    var coverUrl: String = ""
    set(value) {val patchProxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15304)
            if (patchProxy.isSupported) {
                return
            }
        field = value};

    var title: String = ""
    set(value) {val patchProxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15317)
            if (patchProxy.isSupported) {
                return
            }
        field = value};

    var subtitle: String = ""
    set(value) {val patchProxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15319)
            if (patchProxy.isSupported) {
                return
            }
        field = value};

    var remark: String = ""
    set(value) {val patchProxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15312)
            if (patchProxy.isSupported) {
                return
            }
        field = value};
    var trackId: String = ""
    set(value) {val patchProxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15306)
            if (patchProxy.isSupported) {
                return
            }
        field = value};
    var tag: String = ""
    set(value) {val patchProxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15318)
            if (patchProxy.isSupported) {
                return
            }
        field = value};
    var source: String = ""
    set(value) {val patchProxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15313)
            if (patchProxy.isSupported) {
                return
            }
        field = value};

    /**
     * Defaults to 1 for new tasks and is inferred as Int. Unlike the text fields, it has no
     * guarded setter.
     */
    var priority = 1
    var files: List<UploadFileInfo>? = null

    private var extraInfo: String = ""

    /**
     * Assignment follows the same rule as the other guarded setters. This is one of the six values
     * that toString prints.
     */
    var json: String = ""
    set(value) {val patchProxy = PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 15303)
            if (patchProxy.isSupported) {
                return
            }
        field = value}

    /**
     * When the hook reports isSupported, its result is cast to String and returned. Otherwise the
     * summary is built from the current fields: for example, taskId 7 with status ENQUEUE gives
     * text starting "{id: 7" and containing "status: ENQUEUE".
     */
    override fun toString(): String {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 15314)
        return if (patchProxy.isSupported) {
            patchProxy.result as String
        } else {
            "{id: $taskId, trackId:$trackId,  progress: $progress, status: $status, source:$source, json:$json}"
        }
    }

    companion object {
        /**
         * Shared by every UploadTask. Each guarded setter and toString passes this one field to
         * PatchProxy.proxy, so setting it affects all instances at once.
         */
        var patchRedirect:ChangeQuickRedirect? = null;
        private val instance = UploadTask()
    }
}
