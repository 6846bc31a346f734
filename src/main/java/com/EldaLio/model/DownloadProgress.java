/*
 * Pairs a download's total and loaded sizes as display text and, optionally, as byte counts;
 * nothing changes them once built.
 */
package com.EldaLio.model;

/**
 * 下载进度: 已下载/总大小, 字节数与格式化后的文字
 */
public class DownloadProgress {
    private String totalSizeText;
    private String loadedSizeText;
    private long totalSize;
    private long loadedSize;

    /**
     * Leaves both byte counts at 0; only the text is known.
     */
    public DownloadProgress(String totalSizeText, String loadedSizeText) {
        this.totalSizeText = totalSizeText;
        this.loadedSizeText = loadedSizeText;
    }

    public DownloadProgress(String totalSizeText, String loadedSizeText, long totalSize, long loadedSize) {
        this(totalSizeText, loadedSizeText);
        this.totalSize = totalSize;
        this.loadedSize = loadedSize;
    }

    public String getTotalSizeText() {
        return totalSizeText;
    }

    public String getLoadedSizeText() {
        return loadedSizeText;
    }

    /**
     * The stored long is returned through a plain (int) cast.
     */
    public int getTotalSize() {
        return (int) totalSize;
    }

    public int getLoadedSize() {
        return (int) loadedSize;
    }
}
