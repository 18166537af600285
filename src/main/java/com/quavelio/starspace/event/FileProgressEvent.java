/*
 * Immutable download progress event that names the source url, the destination directory and the
 * file name, plus an int progress. All four fields are final and set once.
 */
package com.quavelio.starspace.event;

/**
 * 下载进度消息类
 */
public class FileProgressEvent {
    private final String url;
    private final String destPath;
    private final String destFileName;
    /**
     * Stored as given; no range is enforced here.
     */
    private final int progress;

    public FileProgressEvent(String url, String path, String fileName, int progress) {
        this.url = url;
        this.destPath = path;
        this.destFileName = fileName;
        this.progress = progress;
    }

    public String getDestFileName() {
        return destFileName;
    }

    public String getDestPath() {
        return destPath;
    }

    public int getProgress() {
        return progress;
    }

    public String getUrl() {
        return url;
    }
}
