// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): loads an image from its URL on a thread of
// its own and hands the bitmap back on the main thread.
package com.android.ttcjpaysdk.base.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

public class ImageLoader {
    public interface OnImageLoaderStatusListener {
        void loadSuccess(Bitmap bitmap);

        void loadError(Bitmap bitmap);
    }

    /** A listener told once, with the bitmap or, when the load failed, null. */
    public interface OnImageLoaderListener extends OnImageLoaderStatusListener {
        default void loadFinished(Bitmap bitmap) {
        }

        @Override
        default void loadSuccess(Bitmap bitmap) {
            loadFinished(bitmap);
        }

        @Override
        default void loadError(Bitmap bitmap) {
            loadFinished(bitmap);
        }
    }

    /** The Kotlin-style handle some callers reach the loader through. */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public ImageLoader getInstance() {
            return INSTANCE;
        }
    }

    private static final ImageLoader INSTANCE = new ImageLoader();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(String url, OnImageLoaderStatusListener listener) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
                // Reported below as a failed load.
            }
            Bitmap result = bitmap;
            main.post(() -> {
                if (result != null) listener.loadSuccess(result);
                else listener.loadError(null);
            });
        }, "cjpay-image").start();
    }
}
