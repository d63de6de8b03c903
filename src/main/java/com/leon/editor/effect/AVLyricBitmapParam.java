/*
 * Pairs a rendered lyrics bitmap with its line count.
 */
package com.leon.editor.effect;

import android.graphics.Bitmap;

public class AVLyricBitmapParam {
    public int lineCnt;
    public Bitmap lyricsBitmap;
}
