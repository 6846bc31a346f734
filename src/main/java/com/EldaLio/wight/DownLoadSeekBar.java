/*
 * A SeekBar whose setters forward sizes to setMax and setProgress, so 512 of 2048 fills a quarter
 * of the bar.
 */
package com.EldaLio.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * apk下载进度条
 */
public class DownLoadSeekBar extends SeekBar {

    /**
     * Only the XML constructor exists, so the bar is made by layout inflation.
     */
    public DownLoadSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 文件总大小
     */
    public void setMaxProgressSize(int maxProgressSize) {
        setMax(maxProgressSize);
    }

    /**
     * 已下载大小
     */
    public void setProgressSize(int progressSize) {
        setProgress(progressSize);
    }
}
