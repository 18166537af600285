/*
 * Handles uncaught exceptions for the process by showing a toast and restarting the app from
 * SplashActivity. The constructor saves the default handler that exists at that moment. On a
 * crash, uncaughtException prints the stack trace, lets handleException show the toast on its own
 * Looper thread, then schedules SplashActivity through AlarmManager and kills the process.
 * saveToSDCard writes a log file holding the time, the device and app details from dumpPhoneInfo,
 * and the stack trace.
 */
package com.quavelio.starspace.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.quavelio.starspace.module.boot.SplashActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import utils.FileUtils;
import utils.TimeUtils2;

public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final String TAG = "AppExceptionHandler";

    private Context mContext;

    private Thread.UncaughtExceptionHandler mDefaultHandler;


    public AppExceptionHandler(Context context) {
        mContext = context;
        // Read at construction, so it is whatever handler was the default before this one; it is
        // used only when handleException returns false.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**手机及App参数信息 */
    private void dumpPhoneInfo(PrintWriter pw) throws PackageManager.NameNotFoundException {
        PackageManager pm = mContext.getPackageManager();
        // Throws NameNotFoundException if the package cannot be found, and the exception goes to
        // the caller.
        PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
        pw.print("App Version: ");
        pw.print(pi.versionName);
        pw.print('_');
        pw.println(pi.versionCode);
        pw.println();

        pw.print("OS Version: ");
        pw.print(Build.VERSION.RELEASE);
        pw.print("_");
        pw.println(Build.VERSION.SDK_INT);
        pw.println();

        pw.print("Vendor: ");
        pw.println(Build.MANUFACTURER);
        pw.println();
        pw.print("Model: ");
        pw.println(Build.MODEL);
        pw.println();
        pw.print("CPU ABI: ");
        pw.println(Build.CPU_ABI);
        pw.println();

    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        // A Toast needs a thread with a Looper. The crashing thread cannot be relied on to keep
        // running its loop, so a new thread prepares one. loop() keeps that thread alive until the
        // process is killed.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(mContext, "很抱歉,程序出现异常,将自动重启", Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();

        // Any non-null exception returns true, which sends uncaughtException down the restart
        // path.
        return true;
    }


    /**保存到SD卡中*/
    private void saveToSDCard(Throwable ex) throws PackageManager.NameNotFoundException, IOException {
        //保存错误日志到SD卡中
        String timestamp = TimeUtils2.formatElapsedDate(0L).replace(" ", "_").replace(":", "-");
        // Spaces in the timestamp become underscores and colons become dashes, so the text can be
        // used as a file name under the log directory.
        String fileName = FileUtils.getLogDir() + timestamp + ".txt";
        File file = new File(fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        // FileWriter overwrites the file. close() flushes the buffered writer, and without it the
        // buffered log text would be lost.
        PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
        pw.println(TimeUtils2.formatElapsedDate(0L));
        dumpPhoneInfo(pw);
        pw.println();
        ex.printStackTrace(pw);
        pw.close();
    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        new StringBuilder().append(thread.getName()).append(" Thread exception\n");

        ex.printStackTrace();
        // The saved default handler runs only when handleException declines and a saved handler
        // exists; otherwise the app restarts.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            Intent intent = new Intent(mContext, SplashActivity.class);
            // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
            // makes the splash screen start in a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent restartIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            // The alarm is held by the system service, so it still fires 300 ms later after this
            // process is killed.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 300, restartIntent);
            // The 500 ms pause gives the toast thread time to show its message before the process
            // ends.
            SystemClock.sleep(500);

            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
