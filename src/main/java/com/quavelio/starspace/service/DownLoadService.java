/*
 * Runs file downloads on a background pool. downloadFile checks its arguments, refuses a url and
 * destination pair that is already running, and queues download. download streams the body into a
 * ".tmp" file, then renames it to the target. It posts FileProgressEvent as the whole percentage
 * changes and FileDownloadEvent only on success. The running key is removed in a finally block, so
 * the same file can be requested again once a download ends, whether it succeeded or not.
 */
package com.quavelio.starspace.service;

import com.quavelio.starspace.event.FileDownloadEvent;
import com.quavelio.starspace.event.FileProgressEvent;
import com.quavelio.starspace.http.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Background downloads of files (the gift animation packages) into a given directory. Progress
 * goes out as FileProgressEvent (0..100) and the finished file as FileDownloadEvent; a failed
 * download leaves no partial file behind.
 */
public class DownLoadService {

    /**
     * At most two downloads run at once, and further requests wait in the pool's queue.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(2);
    /** url + destination of the downloads under way, so one file is not fetched twice at once. */
    private static final Set<String> sRunning = new HashSet<>();

    public static void downloadFile(final String url, final String destFileDir, final String destFileName) {
        // Null arguments are dropped silently, with no event posted.
        if (url == null || destFileDir == null || destFileName == null) {
            return;
        }
        // The key is the url, a bar, then the absolute target path, so the same url saved to two
        // places runs twice.
        final String key = url + "|" + new File(destFileDir, destFileName).getAbsolutePath();
        synchronized (sRunning) {
            // add returns false for a key already present, so a duplicate call returns without
            // queuing or posting anything.
            if (!sRunning.add(key)) {
                return;
            }
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, destFileDir, destFileName);
                } finally {
                    // Removal happens even if download throws, so a failed attempt does not block
                    // a retry.
                    synchronized (sRunning) {
                        sRunning.remove(key);
                    }
                }
            }
        });
    }

    private static void download(String url, String destFileDir, String destFileName) {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            // The mkdirs result is not checked. A missing directory shows up as an IOException
            // when the temp file is opened.
            dir.mkdirs();
        }
        File target = new File(dir, destFileName);
        File temp = new File(dir, destFileName + ".tmp");
        Response response = null;
        InputStream in = null;
        FileOutputStream out = null;
        boolean done = false;
        try {
            Request request = new Request.Builder().url(url).tag(url).build();
            response = ApiClient.getHttpClient().newCall(request).execute();
            ResponseBody body = response.body();
            // An unsuccessful status or a missing body returns here. The finally block still
            // closes the response and deletes the temp file, and no event is posted.
            if (!response.isSuccessful() || body == null) {
                return;
            }
            // An unknown length is -1, in which case no progress events are sent.
            long total = body.contentLength();
            in = body.byteStream();
            out = new FileOutputStream(temp);
            byte[] buf = new byte[8192];
            long sum = 0;
            int lastProgress = -1;
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                if (total > 0) {
                    // For example, 4096 bytes of 8192 gives 50. Events go out only when this whole
                    // percentage changes, so there are at most 101.
                    int progress = (int) (sum * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        EventBus.getDefault().post(new FileProgressEvent(url, destFileDir, destFileName, progress));
                    }
                }
            }
            out.flush();
            out.close();
            out = null;
            // The old file is removed first because renameTo can fail when the target exists.
            if (target.exists()) {
                target.delete();
            }
            done = temp.renameTo(target);
        } catch (IOException e) {
            done = false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
            if (response != null) {
                response.close();
            }
            // Any failure, including a failed rename, removes the temp file so no partial file is
            // left.
            if (!done) {
                temp.delete();
            }
        }
        // The finished event is posted only after the streams and response are closed.
        if (done) {
            EventBus.getDefault().post(new FileDownloadEvent(url, destFileDir, destFileName));
        }
    }
}
