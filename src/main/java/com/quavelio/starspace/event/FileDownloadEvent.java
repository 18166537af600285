/*
 * Carries one finished download as three immutable strings: the source url, a directory and a file
 * name. getAbsolutePath joins the last two.
 */
package com.quavelio.starspace.event;

import java.io.File;

/**
 * A download of url finished and the file is at destPath/destFileName.
 */
public class FileDownloadEvent {
    private final String url;
    private final String destPath;
    private final String destFileName;

    public FileDownloadEvent(String url, String path, String fileName) {
        this.url = url;
        this.destPath = path;
        this.destFileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getDestPath() {
        return destPath;
    }

    public String getDestFileName() {
        return destFileName;
    }

    public String getAbsolutePath() {
        // Example: "/sdcard/dl" and "a.mp4" give "/sdcard/dl/a.mp4"; the File constructor supplies
        // the separator.
        return new File(destPath, destFileName).getAbsolutePath();
    }
}
