/*
 * Android service that starts the native HTTP media server on port 8080, rooted at the external
 * storage directory, and runs its loop on a background thread. It hands bound clients a binder
 * that exposes the listen port and a task manager. onCreate runs init before the loop thread
 * starts, and onDestroy unregisters the mount receiver before calling fini. While the service
 * runs, each media-mounted broadcast makes the download engine reload its data from external
 * storage.
 */
package com.alnolia.mediaserver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;

import com.alnolia.mediaserver.download.ITaskManager;
import com.alnolia.mediaserver.download.TaskManager;
import com.alnolia.mediaserver.downloadengine.DownloadEngine;

public class MediaServer extends Service {
    private static final String TAG = "MediaServer";
    private static final int PORT = 8080;
    /**
     * Static, so one Runnable serves every instance; it only forwards to the native run method on
     * whatever thread starts it.
     */
    private final static Runnable mServerLoop;
    private final IMediaServer.Stub mBinder;
    private final BroadcastReceiver mMediaMountedReceiver;

    private static native void fini();

    private static native int getHttpListenPort();

    private static native int init(int port, String path);

    private static native void run();

    public MediaServer() {
        // Each service instance builds one stub with its own TaskManager, created in the instance
        // initializer, and onBind hands that same stub to every client.
        mBinder = new IMediaServer.Stub() {

            private ITaskManager mTaskManager;

            public int getHttpListenPort() {
                // Reports the port from the native side rather than the PORT constant passed to
                // init.
                return MediaServer.getHttpListenPort();
            }

            public ITaskManager getTaskManager() {
                return mTaskManager;
            }

            {
                mTaskManager = new TaskManager();
            }
        };
        mMediaMountedReceiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {
                DownloadEngine.loadDataFromExternalStorage(context);
            }
        };
    }

	@Override
	public void onCreate() {
		super.onCreate();

		MediaServer.init(PORT, Environment.getExternalStorageDirectory().getPath());

        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("android.intent.action.MEDIA_MOUNTED");
        // Media mount broadcasts carry a file: data URI, so the filter needs this scheme or it
        // would not match them.
        intentfilter.addDataScheme("file");
        registerReceiver(mMediaMountedReceiver, intentfilter);

		(new Thread(mServerLoop)).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

        unregisterReceiver(mMediaMountedReceiver);
		MediaServer.fini();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_NOT_STICKY: the system does not re-create the service if its process is killed.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

    static {
        mServerLoop = new Runnable() {
            public void run() {
                MediaServer.run();
            }
        };
    }
}
