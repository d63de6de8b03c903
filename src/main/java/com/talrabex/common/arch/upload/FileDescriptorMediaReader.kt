/*
 * Reads a Uri's bytes through an OS file descriptor for the uploader's TTMediaDataReader
 * interface. open checks that the Uri exists, opens a ParcelFileDescriptor and learns the size by
 * seeking to the end. read seeks to each requested offset and then reads. getValue reports the
 * size under key 0, opening lazily while fileLength is still 0, and close releases the descriptor.
 * fileLength also serves as state: -1 marks a failed open, and 0 means not yet opened or an empty
 * file.
 */
package com.talrabex.common.arch.upload

import android.net.Uri
import android.os.ParcelFileDescriptor
import android.system.Os
import android.system.OsConstants
import bytedance.io.UriFiles
import com.talrabex.common.arch.util.UriBitmapUtils
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.AppContext
import com.ss.android.agilelogger.ALog
import com.ss.ttuploader.TTMediaDataReader
import java.io.FileDescriptor

/**
 * 通过文件Fd读取Uri的数据。
 */
class FileDescriptorMediaReader(private val uri: Uri) : TTMediaDataReader {

    /**
     * Kept so that close can release the descriptor that fileDescriptor was taken from.
     */
    private var parcelFileDescriptor: ParcelFileDescriptor? = null
    private var fileDescriptor: FileDescriptor? = null
    /**
     * Total byte count found by seeking to the end; -1 after any failed open step.
     */
    private var fileLength: Long = 0

    override fun open(fileIndex: Int): Int {
        if (LazyLogger.level <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.d(LazyLogger.formatTag("TTMediaDataReaderFDImpl"), "fileIndex :$fileIndex")
        }

        // An empty file keeps fileLength at 0, so a descriptor already held also counts as opened.
        if (fileLength > 0 || (fileLength == 0L && fileDescriptor != null)) {// 已经打开过了
            return 1
        }
        if (!UriFiles.exists(
                AppContext.application,
                uri)) {
            // Recording -1 stops getValue from retrying open, so it just returns 0.
            fileLength = -1
            return -1
        }
        parcelFileDescriptor = UriBitmapUtils.openFileDescriptor(uri)
        fileDescriptor = parcelFileDescriptor?.fileDescriptor
        // A null descriptor is also treated as a failed open and records -1.
        val fd = fileDescriptor ?: return -1.also { fileLength = -1 }
        return try {
            // lseek with SEEK_END returns the resulting offset, which is the file size, e.g. 4096
            // for a 4 KB file. It also leaves the position at the end, which is why read always
            // seeks before reading.
            fileLength = Os.lseek(
                    fd,
                    0,
                    OsConstants.SEEK_END)
            1
        } catch (e: Throwable) {
            fileLength = -1
            -1
        }
    }

    override fun read(fileIndex: Int, offset: Long, data: ByteArray, size: Int): Int {
        val fd = fileDescriptor ?: return -1
        // An offset at or past the end yields 0 bytes as end of data; e.g. with length 100, offset
        // 100 returns 0.
        if (offset >= fileLength) return 0
        return try {
            // 1、定位到指定偏移
            Os.lseek(
                fd,
                offset,
                OsConstants.SEEK_SET)
            // 2、读的长度可能小于期望读的长度
            val readLen = Os.read(
                fd,
                data,
                0,
                size)
            if (LazyLogger.level <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.d(LazyLogger.formatTag("TTMediaDataReaderFDImpl"),
                        "read fileIndex:$fileIndex, offset:$offset, size:$size, result $readLen")
            }
            // Bytes are written from index 0 of data, and the count may be less than size.
            readLen
        } catch (e: Throwable) {
            if (LazyLogger.level <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.e(LazyLogger.formatTag("TTMediaDataReaderFDImpl"),
                        "read fileIndex:$fileIndex, offset:$offset, size:$size", e)
            }
            -1
        }
    }

    override fun close(fileIndex: Int): Int {
        try {
            parcelFileDescriptor?.close()
        } catch (e: Exception) {
            if (LazyLogger.level <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.e(LazyLogger.formatTag("TTMediaDataReaderFDImpl"), "close fd fail", e)
            }
        }
        // Reports 0 even when closing throws; the error is only logged.
        return 0
    }

    override fun getValue(fileIndex: Int, key: Int): Long {
        // For an empty file the length stays 0, so this calls open again, but open returns early
        // once a descriptor is held.
        if (fileLength == 0L) open(fileIndex)// 首次获取value，open一下
        if (fileLength < 0) return 0
        // Only key 0, the length, is answered; any other key yields 0.
        when (key) {
            0 -> {
                if (LazyLogger.level <= LazyLogger.LogLevel.DEBUG) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.init()
                    }
                    ALog.d(LazyLogger.formatTag("TTMediaDataReaderFDImpl"), "getValue fileLength $fileLength")
                }
                return fileLength
            }
        }
        return 0
    }
}
