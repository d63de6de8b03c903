// Stand-in for the storage SDK's file helper (outside, not served): the uri of a file by that
// name in the app's external pictures folder (its files folder when there is none).
package bytedance.io;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public final class FileUriHelper {
    private FileUriHelper() {}

    public static Uri getFileUri(Context context, String fileName) {
        if (context == null) return null;
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return Uri.fromFile(new File(dir != null ? dir : context.getFilesDir(), fileName));
    }
}
