/*
 * Carries lyric lines, mask settings and a host callback for a lyric effect. getSrtData flattens
 * each line into an int array of index, start time, end time and code points.
 * generateBitmapUnicode turns such code points back into a String and passes rendering to the host
 * through generateBitmap. The mask setters raise the base class's update flag. Without a host,
 * audio progress falls back to 0 and bitmap generation to null.
 */
package com.leon.editor.effect;

public class AVLyricFilterParam extends AVBaseFilterParam implements LyricEffectHost {
    private LyricLine[] mSrtData;
    private boolean mAddMask = false;
    private int mMaskColor = 0;
    private LyricEffectHost mLyricEffectCallback;

    public AVLyricFilterParam(LyricLine[] srtData, String effectPath, LyricEffectHost outCb) {
        super(effectPath);
        this.mSrtData = srtData;
        this.mLyricEffectCallback = outCb;
    }

    public void setAddMask(boolean addMask) {
        this.mAddMask = addMask;

        this.setParamUpdated(true);
    }

    public boolean getAddMask() {
        return mAddMask;
    }

    public void setMaskColor(int maskColor) {
        this.mMaskColor = maskColor;

        this.setParamUpdated(true);
    }

    public int getMaskColor() {
        return mMaskColor;
    }

    // index, start time, end time, unicode codePoints
    public int[][] getSrtData() {
        // There is one row per lyric line, and mSrtData must be non-null or this throws.
        int[][] arrInt = new int[this.mSrtData.length][];
        for (int i = 0; i < mSrtData.length; i++) {
            arrInt[i] = convertDataToUnicode32(mSrtData[i]);
        }
        return arrInt;
    }

    // index, start time, end time, unicode codePoints
    private int[] convertDataToUnicode32(LyricLine lyricLine) {
        String originStr = lyricLine.text;
        int srcCharCnt = lyricLine.text.length();

        // codePointCount
        int dstCharCnt = originStr.codePointCount(0, srcCharCnt);

        // Three header slots come before the code points; for example, text "ab" gives [index,
        // start, end, 97, 98], length 5.
        int[] codePoint = new int[dstCharCnt + 3];
        {
            codePoint[0] = lyricLine.index;
            codePoint[1] = lyricLine.startTime;
            codePoint[2] = lyricLine.endTime;
        }
        for (int i = 0; i < dstCharCnt; i++) {
            // i counts code points, so map it to the char offset first
            codePoint[i + 3] = lyricLine.text.codePointAt(originStr.offsetByCodePoints(0, i));
        }
        return codePoint;
    }

    @Override
    public long getAudioProgress() {
        if (mLyricEffectCallback != null) {
            return mLyricEffectCallback.getAudioProgress();
        }
        return 0L;
    }

    @Override
    public AVLyricBitmapParam generateBitmap(String text, int bmpWidth, int bmpHeight, int gravity, float textSize, int textColor, int strokeWidth, int strokeColor) {
        if (mLyricEffectCallback != null) {
            return mLyricEffectCallback.generateBitmap(text, bmpWidth, bmpHeight, gravity, textSize, textColor, strokeWidth, strokeColor);
        }
        return null;
    }

    // @param codePoint
    //  unicode codePoint
    public AVLyricBitmapParam generateBitmapUnicode(int[] codePoint, int bmpWidth, int bmpHeight, int gravity, float textSize, int textColor, int strokeWidth, int strokeColor) {
        AVLyricBitmapParam lyricBitmapParam = null;
        // Null or empty input returns null without calling the host.
        if (codePoint != null && codePoint.length > 0) {
            // 由unicode32转为字符串
            String originStr =  new String(codePoint, 0, codePoint.length);
            // 输出bitmap
            lyricBitmapParam = generateBitmap(originStr, bmpWidth, bmpHeight, gravity, textSize, textColor, strokeWidth, strokeColor);
        }
        return lyricBitmapParam;
    }

    /**
     * One subtitle entry; text must be non-null because convertDataToUnicode32 reads its length.
     */
    static public class LyricLine {
        public int index;
        public int startTime;
        public int endTime;
        public String text;
    }
}
