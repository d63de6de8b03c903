// Stand-in for the ByteDance IO library's Uri file helper (not served): whether what a file or
// content Uri names can be opened.
package bytedance.io;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import java.io.File;

public final class UriFiles {
    private UriFiles() {
    }

    public static boolean exists(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath() != null && new File(uri.getPath()).exists();
        }
        try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            return fd != null;
        } catch (Exception e) {
            return false;
        }
    }
}
