/*
 * Holds process-wide logging settings in static fields: a print switch that is off by default, and
 * a log directory. getLogDir passes the directory to PathUtils.checkNotEmpty before returning it.
 */
package com.quavelio.log;

import android.content.Context;

import com.quavelio.utils.PathUtils;

public class XCLogConfig {

	private static String logDir;

	/**
	 * 打印日志信息
	 */
	private static boolean	printLog		= false;

	public XCLogConfig() {
	}

	public static String getLogDir() {
		PathUtils.checkNotEmpty(logDir);
		return logDir;
	}

	/**
	 * 是否打印日志
	 */
	public static void printLog(boolean printLog) {
		XCLogConfig.printLog = printLog;
	}

	/**
	 * 是否需要打印日志
	 */
	public static boolean printLog() {
		return printLog;
	}

	/**
	 * 设置日志文件目录
	 * @param logDirName 日志文件目录名称
	 */
	public static void setLogDir(Context context,String logDirName) {
		// The name is appended directly, with no separator inserted.
		logDir = PathUtils.getDirPath(context)+logDirName;
	}

}
