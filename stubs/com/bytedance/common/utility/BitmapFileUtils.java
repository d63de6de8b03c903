// Stand-in for the utility library's BitmapFileUtils (not served): writes a bitmap as a JPEG file.
package com.bytedance.common.utility;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapFileUtils {
    private BitmapFileUtils() {
    }

    /** Writes bitmap to dir/fileName (the folder is made when missing); false when it can't. */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String fileName) {
        File folder = new File(dir);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
