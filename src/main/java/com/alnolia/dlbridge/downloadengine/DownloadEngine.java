/*
 * Loads the native download libraries once and starts the native engine with a home directory
 * under the app's files dir. Static flags track this state, so a repeated start call does nothing.
 * start and stop are synchronized on the class, so the flag changes and the native init and fini
 * calls do not interleave.
 */
package com.alnolia.dlbridge.downloadengine;

import android.content.Context;

import java.io.File;

public final class DownloadEngine {
    private static final String HOME = "etm";
    private static final String DOWNLOAD = "downloads";
    private static final String DOWNLOAD_DIR = "Android/data/com.alnolia.anime/files";
    private static boolean sLibrariesLoaded = false;
    private static boolean sStarted = false;
    private static String sDownloadPath = "";

    private static native int init(Context context, String homeDir, String webServerDir);
    private static native void fini();

    private static void loadLibraries(String customLibName) {
        if (sLibrariesLoaded) {
        	return;
        }

        // A non-null customLibName is treated as a full path for System.load; null falls back to
        // loading downloadengine by name, and dl_bridge is always loaded after it.
        if (customLibName != null) {
        	System.load(customLibName);
        } else {
        	System.loadLibrary("downloadengine");
        }
        System.loadLibrary("dl_bridge");

        sLibrariesLoaded = true;
    }

    /**
     * For example, "/sdcard" gives "/sdcard/Android/data/com.alnolia.anime/files/downloads".
     */
    private static final File getCustomedDownloadDir(String downloadPath) {
   		File storageDir = new File(downloadPath + File.separator 
   				+ DOWNLOAD_DIR + File.separator + DOWNLOAD);
        return storageDir;
    }

    public static synchronized int start(Context applicationContext, String customLibName, String webServerDir) {
        if (sStarted) {
            // Already launched.
        	return 0;
        }

        // Stays -1 when the home directory cannot be created; otherwise it takes init's return
        // code.
        int launched = -1;

        loadLibraries(customLibName);

        File filesDir = applicationContext.getFilesDir();
        filesDir.mkdirs();

        File homeDir = new File(filesDir.getPath() + File.separator + HOME);

        if (isPathAvaliable(homeDir.getAbsolutePath())) {
	        launched = init(applicationContext.getApplicationContext(),
	        		homeDir.getAbsolutePath(),
	        		webServerDir
	        		);
	        // Only a 0 from init marks the engine started, so a failed init can be retried by
	        // calling start again.
	        sStarted = launched == 0;
        }

        return launched;
    }

    public static synchronized void stop() {
        // Only the started flag is reset; sLibrariesLoaded stays true, so a later start skips
        // loading and goes straight to init.
        sStarted = false;
        
        DownloadEngine.fini();
    }

	public final static boolean isDownloadPathAvaliable() {
		return true;
	}
	
	public final static boolean isPathAvaliable(String homeDirPath) {
		File homeDir = new File(homeDirPath);
		// mkdirs is false when the directory already exists, so isDirectory covers that case; a
		// plain file at the path gives false.
		return homeDir.mkdirs() || homeDir.isDirectory();
    }   
	
	public final static String getDownloadPath() {
		return sDownloadPath;
	}
}
