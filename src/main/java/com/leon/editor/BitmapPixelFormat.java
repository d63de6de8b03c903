package com.leon.editor;

/**
 * Pixel formats of frames handed up by the native extractor.
 */
public enum BitmapPixelFormat {
    RGB_565(3),
    ARGB_8888(5);

    private final int value;

    BitmapPixelFormat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
