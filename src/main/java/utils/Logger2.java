/*
 * Buffers log lines from all instances in one static StringBuffer, and a daemon thread appends
 * them to log.txt in the log directory. appendLog adds a timestamped line and calls
 * startWriterThread, which starts a thread only if none exists. The thread runs flushLogs every
 * flushIntervalMillis until a flush sets stopped, then clears itself and restarts if over 10
 * characters remain. Both static methods lock Logger2.class, so appending callers wait while a
 * flush runs.
 */
package utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public final class Logger2 {

    public static String appTag = "starZone";
    private static StringBuffer logBuffer = new StringBuffer();
    private static boolean stopped;
    private static Thread writerThread = null;
    private String tag;
    /**
     * 是否记录日志
     */
    public boolean enabled = true;
    static int flushIntervalMillis = 2000;

    public Logger2(String tag) {
        this.tag = tag;
    }

    /**
     * 创建不记录日志的实例
     */
    public Logger2(String tag, byte flag) {
        // The flag's value is not read; calling this constructor simply disables the instance.
        this.tag = tag;
        this.enabled = false;
    }

    public synchronized static void startWriterThread() {
        if (writerThread == null) {
            stopped = false;

            writerThread = new Thread() {
                @Override
                public final void run() {

                    // flushLogs sets stopped after writing, on an empty buffer or on an
                    // IOException. It does not set it when returning early for a recently modified
                    // file or a path containing "null", so the thread keeps looping in those
                    // cases.
                    while (!stopped) {
                        flushLogs();
                        try {
                            sleep(flushIntervalMillis);
                        } catch (InterruptedException exp) {
                            exp.printStackTrace();
                        }

                    }
                    // writerThread is cleared under the class lock so that startWriterThread can
                    // create a fresh thread for text appended after the last flush.
                    synchronized (Logger2.class) {
                        if (writerThread != null) {
                            writerThread.interrupt();
                            writerThread = null;
                        }
                        if (logBuffer.length() > 10) {
                            startWriterThread();
                        }
                    }
                }
            };
            writerThread.setName("S logs");
            writerThread.setDaemon(true);
            writerThread.start();
        }

    }

    private void appendLog(String m) {
        if (!enabled) {
            return;
        }
        try {
            logBuffer.append(TimeUtils2.formatDateTimeMillis(System
                    .currentTimeMillis()).substring(5)
                    + " ");
            logBuffer.append(m + "\n");
            startWriterThread();
        } catch (Exception exp) {
        }
    }

    public synchronized static void flushLogs() {

        FileInputStream fs = null;
        BufferedWriter wr = null;
        try {
            String fileName = FileUtils.getLogDir() + "log.txt";
            if (logBuffer.length() == 0) {
                stopped = true;
                return;
            }
            if (fileName.contains("null")) {
                // log path is bad
                return;
            }
            File f = new File(fileName);
            if (!f.exists()) {
                f.createNewFile();
            }
            long fileLen = f.length();
            // A file modified within the last five intervals (10 seconds by default) is left
            // alone. A newly created file counts as just modified, so its first write waits at
            // least that long.
            long timeLen = System.currentTimeMillis() - f.lastModified();
            if (timeLen < flushIntervalMillis * 5) {
                return;
            }
            String pending = logBuffer.toString();
            // Below 128 KB the pending text is appended. At or above it, the file is rewritten as
            // its last 32 KB, minus the partial line before the first newline, followed by the
            // pending text.
            if (fileLen < 128 * 1024) {
                wr = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(fileName, true), "UTF-8"));
                wr.write(pending);
            } else {
                // 文件过大时只保留末尾 32KB，再追加新日志
                fs = new FileInputStream(fileName);
                int maxread = 32 * 1024;
                byte[] tmp = new byte[maxread];
                fs.skip((int) fileLen - maxread);
                fs.read(tmp);
                String tmpstr = new String(tmp, "UTF-8");
                int indexofn = tmpstr.indexOf("\n");
                wr = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(fileName), "UTF-8"));
                wr.write(tmpstr.substring(indexofn + 1));
                wr.write(pending);
            }

            // Only the snapshot's length is removed, so lines appended during the write stay for
            // the next flush.
            logBuffer.delete(0, pending.length());
            stopped = true;
        } catch (IOException ex) {
            stopped = true;
            ex.printStackTrace();
        } finally {
            try {
                if (wr != null)
                    wr.close();
                if (fs != null)
                    fs.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * info and error add their own newline on top of appendLog's, so their entries are followed by
     * a blank line; warn does not.
     */
    public final void info(String tag, String text) {
        if (enabled) {

            appendLog(this.tag + "_" + tag + " " + text + "\n");
        }
    }

    public final void debug(String tag, String text) {
        if (enabled) {
        }
    }

    public final void warn(String tag, String text) {
        if (enabled) {
            appendLog(this.tag + "_" + tag + " " + text);
        }
    }

    /**
     * 打印日志
     */
    public final void error(String tag, String text) {
        if (enabled) {
            appendLog(this.tag + "_" + tag + " " + text + "\n");
        }
    }

}
