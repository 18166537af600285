/*
 * Lifecycle contract for a stream component; RtmpService's onCreate returns 0 on success, 1 if
 * already created, and -1 for null input.
 */
package com.quavelio.livestream.liveplay.stateManage;

import com.quavelio.livestream.liveplay.LivePlayConfig;

public interface LifecycleHandler {
    final static String TAG = "StateManage";
    int onCreate(LivePlayConfig params);
    

    void onDestroy();
    void onResume();
    void onPause();
    void start();
    void stop();
    
}
