/*
 * Turns a raw pixel buffer into a Bitmap, picking ARGB_8888 or RGB_565 from a format code, and
 * hands it to the subclass through onFrameExtracted. Error codes pass straight through to onError,
 * and allocateFrame supplies direct little-endian buffers.
 */
package com.leon.editor.listener;

import android.graphics.Bitmap;

import com.leon.editor.BitmapPixelFormat;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class FrameExtractorListener {
    private void onFrameAvailable(ByteBuffer frame, int width, int height, int pixelFormat) {
        // Unknown format codes keep the ARGB_8888 default.
        Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        if (pixelFormat == BitmapPixelFormat.ARGB_8888.getValue()) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        } else if(pixelFormat == BitmapPixelFormat.RGB_565.getValue()) {
            bitmapConfig = Bitmap.Config.RGB_565;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
        // Rewinds to position 0 so the copy starts at the first pixel; the buffer must hold a full
        // width by height frame in the chosen format.
        bitmap.copyPixelsFromBuffer(((Buffer) frame).position(0));
        onFrameExtracted(bitmap);
    }

    private ByteBuffer allocateFrame(int size) {
        return ByteBuffer.allocateDirect(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private void onNativeError(int code, String message) {
        onError(code, message);
    }

    public abstract void onFrameExtracted(Bitmap frame);

    public abstract void onError(int cmd, String reason);
}
