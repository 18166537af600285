package com.alnolia.logging;

import android.content.Context;

import com.alnolia.phone.app.KankanPlayerSDK;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志输出配置：initFileHandler 之后，日志除了 logcat 还写入应用目录下的 log/kankan.log。
 */
public final class XLLog {

	private static final String LOG_DIR = "log";
	private static final String LOG_FILE = "kankan.log";

	private static File sLogFile;

	private XLLog() {
	}

	public static File getLogFile() {
		return sLogFile;
	}

	/**
	 * Needs KankanPlayerSDK to hold its context already. Without one, output stays on logcat only.
	 */
	public static synchronized void initFileHandler() {
		Context context = KankanPlayerSDK.instance().context();
		if (context == null) {
			return;
		}
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		File logDir = new File(dir, LOG_DIR);
		if (!logDir.isDirectory() && !logDir.mkdirs()) {
			return;
		}
		sLogFile = new File(logDir, LOG_FILE);
		LoggerManager.setHandler(new FileHandler(sLogFile));
	}

	/**
	 * Writes each line to logcat and appends it to the log file.
	 */
	static class FileHandler extends LoggerManager.LogcatHandler {
		private final File mFile;
		private final SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

		FileHandler(File file) {
			mFile = file;
		}

		@Override
		public void print(String name, Logger.Level level, Throwable t, String message, Object... args) {
			super.print(name, level, t, message, args);
			synchronized (this) {
				PrintWriter writer = null;
				try {
					writer = new PrintWriter(new FileWriter(mFile, true));
					writer.println(mDateFormat.format(new Date()) + " " + level.name().charAt(0) + "/" + name + ": "
							+ LoggerManager.format(message, args));
					if (t != null) {
						t.printStackTrace(writer);
					}
				} catch (IOException e) {
					// the file cannot be written: logcat already has the line
				} finally {
					if (writer != null) {
						writer.close();
					}
				}
			}
		}
	}
}
