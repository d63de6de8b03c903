/*
 * Reads the EXIF orientation of an image at a Uri and turns it into a display rotation in degrees,
 * falling back to 0 for any case it does not handle.
 */
package com.talrabex.biz.gallery.utils;

import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.talrabex.common.arch.util.UriBitmapUtils;

import java.io.IOException;
import java.io.InputStream;

public class ExifUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getExifRotation(Uri imageUri) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{imageUri}, null, changeQuickRedirect, true, 3945);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // try-with-resources closes the stream on every return, and a null stream yields 0.
        try (InputStream inputStream = UriBitmapUtils.INSTANCE.openInputStream(imageUri)) {
            if (inputStream == null) {
                return 0;
            }
            // A missing tag reads as 1, the normal orientation, which falls through to 0.
            int orientation = new ExifInterface(inputStream).getAttributeInt("Orientation", 1);
            if (orientation == 3) {
                return 180;
            }
            if (orientation == 6) {
                return 90;
            }
            if (orientation == 8) {
                return 270;
            }
            // Mirrored and any other orientations also give 0.
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
