/*
 * Client-side holder for the media service connection: it binds to MediaServer when constructed,
 * keeps the resulting IMediaServer while connected, and tells registered listeners when the
 * connection comes and goes. init creates one shared instance and fini releases it, which also
 * unbinds. Before the connection is up or after it drops, calls do not throw: the port comes back
 * as 0, the task manager as null and play URIs as null. The URI helpers build loopback HTTP
 * addresses from the current listen port plus either a task's virtual path or a file path.
 */
package com.alnolia.mediaserver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.alnolia.logging.Logger;
import com.alnolia.mediaserver.download.ITaskManager;
import com.alnolia.mediaserver.download.TaskInfo;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public class MediaServerProxy {

    public interface MediaServiceListener {

        public abstract void onServiceConntected();

        public abstract void onServiceDisconntected();
    }

    private static final Logger LOG = Logger.getLogger(MediaServerProxy.class);
    /**
     * Set by init and cleared by fini; instance() returns null outside that span.
     */
    private static MediaServerProxy sInstance;
    private Context mContext;
    /**
     * Null until onServiceConnected and again after a disconnect or close; every getter checks it
     * before making a remote call.
     */
    private IMediaServer mMediaServer;
    private HashSet<MediaServiceListener> mListeners;
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
            LOG.info("service connected.");
            // The loop below calls onServiceConntected on each listener right after next() fetches
            // it, so every registered listener is notified once, after mMediaServer is set.
            mMediaServer = IMediaServer.Stub.asInterface(ibinder);
            java.util.HashSet<MediaServiceListener> hashset = mListeners;
            MediaServiceListener mediaservicelistener;
            for (Iterator<?> iterator = hashset.iterator(); iterator
                    .hasNext(); mediaservicelistener
                    .onServiceConntected()) {
                mediaservicelistener = (MediaServiceListener) iterator
                        .next();
            }
        }

        public void onServiceDisconnected(ComponentName componentname) {
            LOG.info("service disconnected.");
            // Cleared before listeners are told, so a listener that calls back into this proxy
            // already sees the service as gone.
            mMediaServer = null;
            java.util.HashSet<MediaServiceListener> hashset = mListeners;
            MediaServiceListener mediaservicelistener;
            for (Iterator<?> iterator = hashset.iterator(); iterator
                    .hasNext(); mediaservicelistener
                    .onServiceDisconntected()) {
                mediaservicelistener = (MediaServiceListener) iterator
                        .next();
            }
        }
    };

    public MediaServerProxy(Context context) {
        mContext = context;
        mListeners = new HashSet<MediaServiceListener>();
        // Flag 1 is Context.BIND_AUTO_CREATE, so binding starts the service if it is not running;
        // the binder arrives later through mServiceConnection.
        mContext.bindService(new Intent(mContext, MediaServer.class), mServiceConnection, 1);
    }

    private void close() {
        // Listeners are expected to be unregistered before fini; the assertion only checks this
        // when assertions are enabled.
        assert mListeners.isEmpty();
        LOG.info("close.");
        mMediaServer = null;
        mContext.unbindService(mServiceConnection);
    }

    public static void fini() {
        if (sInstance != null) {
            LOG.info("fini.");
            sInstance.close();
            sInstance = null;
        }
    }

    public static void init(Context context) {
        assert sInstance == null;
        LOG.info("init.");
        sInstance = new MediaServerProxy(context);
    }

    public static MediaServerProxy instance() {
        return sInstance;
    }

    public int getHttpListenPort() {
        // 0 stands both for not connected and for a failed remote call; getPlayURI treats it as no
        // server.
        int port = 0;
        if (mMediaServer != null) {
            try {
                port = mMediaServer.getHttpListenPort();
            } catch (RemoteException remoteexception) {
                remoteexception.printStackTrace();
            }
        }
        return port;
    }

    public Uri getPlayURI(TaskInfo taskinfo) {
        // Example: id 5 and file name "my clip.mp4" give "/.movies/5/my%20clip.mp4"; the name is
        // encoded as a single segment, so a slash inside it becomes %2F.
        String format = String.format(Locale.US, "/.movies/%d/%s", Long.valueOf(taskinfo.id), Uri.encode(taskinfo.fileName));
        return getPlayURI(format);
    }

    public Uri getPlayURI(File file) {
        // Encodes every character except "/", so "/sdcard/My Videos/a.mp4" becomes
        // "/sdcard/My%20Videos/a.mp4" with its separators intact.
        String str = Uri.encode(file.getAbsolutePath(), "/");
        return getPlayURI(str);
    }

    public Uri getPlayURI(String path) {
        Uri uri = null;
        int port = getHttpListenPort();
        // Without a port there is no server to address, so null is returned.
        if (port != 0) {
            if (!path.startsWith("/")) {
                path = String.format(Locale.US, "/%s", path);
            }
            uri = Uri.parse(String.format(Locale.US, "http://127.0.0.1:%d%s", Integer.valueOf(port), path));
        }
        return uri;
    }

    public ITaskManager getTaskManager() {
        ITaskManager taskmanager = null;
        if (mMediaServer != null) {
            try {
                taskmanager = mMediaServer.getTaskManager();
            } catch (RemoteException remoteexception) {
                remoteexception.printStackTrace();
            }
        }
        return taskmanager;
    }

    public String getVirtualPath(TaskInfo taskinfo) {
        // Same layout as getPlayURI(TaskInfo), but the file name is left unencoded.
        return (new StringBuilder("/.movies/")).append(taskinfo.id).append("/").append(taskinfo.fileName).toString();
    }

    public void registerListener(MediaServiceListener mediaservicelistener) {
        // A HashSet already ignores a duplicate add; the assertion only reports one when
        // assertions are enabled.
        assert !mListeners.contains(mediaservicelistener);
        mListeners.add(mediaservicelistener);
    }

    public void unregisterListener(MediaServiceListener mediaservicelistener) {
        assert mListeners.contains(mediaservicelistener);
        mListeners.remove(mediaservicelistener);
    }
}
