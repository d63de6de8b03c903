// Stand-in for the ByteDance IO library's Uri helpers (not served): the size behind a content or
// file Uri, and a Uri for a new file of the app's cache.
package bytedance.io

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/** The byte size of what the Uri names, or 0 when it can't be read. */
fun Context.getUriSize(uri: Uri): Long {
    if (uri.scheme == "file") return File(uri.path ?: return 0).length()
    return contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use {
        if (it.moveToFirst() && !it.isNull(0)) it.getLong(0) else 0L
    } ?: 0L
}

/** A file Uri for fileName in the app's cache folder. */
fun Context.getUriFromFileName(fileName: String): Uri = Uri.fromFile(File(cacheDir, fileName))
