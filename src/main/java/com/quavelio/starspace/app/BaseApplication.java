/*
 * Keeps a static application Context, tracks whether any activity of the app is visible, and keeps
 * weak references to the created activities. A single FrontCallback is registered for activity
 * lifecycle events. Create and destroy events add and remove entries in acts, while start and stop
 * events count visible activities and notify FrontChangedListeners. Static helpers forward to that
 * callback, so other code can check the foreground state or get the newest activity that is still
 * alive.
 */
package com.quavelio.starspace.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.quavelio.starspace.utils.DialogManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import utils.ui.TwoButtonDialog;

public class BaseApplication extends Application {

    /**
     * Set in onCreate, so it is null if read before the Application has been created.
     */
    public static Context ctx;
    public static TwoButtonDialog UpDialog = null;
    public static TwoButtonDialog UpDelDialog = null;
    public static TwoButtonDialog JGDialog = null;
    private static FrontCallback sFrontCallback;

    @Override
    public void onCreate() {
        super.onCreate();

        ctx = this.getApplicationContext();
        // Any earlier callback is unregistered first, so only one FrontCallback receives lifecycle
        // events.
        if (sFrontCallback != null) {
            unregisterActivityLifecycleCallbacks(sFrontCallback);
        }
        sFrontCallback = new BaseApplication.FrontCallback();
        registerActivityLifecycleCallbacks(sFrontCallback);

    }

    /**
     * 获取应用Context
     */
    public static Context getAppContext() {
        return ctx;
    }


    public static void addFrontListener(FrontChangedListener l) {
        if(sFrontCallback != null) {
            sFrontCallback.addFrontListener(l);
        }
    }

    public static void removeFrontListener(FrontChangedListener l) {
        if(sFrontCallback != null) {
            sFrontCallback.removeFrontListener(l);
        }
    }

    public static boolean isFront() {
        return sFrontCallback != null && sFrontCallback.isFront();
    }


    private final class FrontCallback implements Application.ActivityLifecycleCallbacks {
        /**
         * Counts started activities minus stopped ones. A starts (1), B starts (2), A stops (1),
         * and the app is still in front; when B stops the count is 0, so the app is in the
         * background.
         */
        private int foregroundActivities = 0;
        private boolean isFront = false;

        private List<FrontChangedListener> mFrontListeners = new ArrayList<FrontChangedListener>();

        public final void addFrontListener(FrontChangedListener l) {
            // A listener that is already registered is not added again, so it is notified only
            // once per event.
            if(!mFrontListeners.contains(l)) {
                mFrontListeners.add(l);
            }
        }

        public final void removeFrontListener(FrontChangedListener l) {
            if(l != null && mFrontListeners.contains(l)) {
                mFrontListeners.remove(l);
            }
        }

        public final boolean isFront() {
            return isFront;
        }


        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            pushAct(activity);
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            popAct(activity);
            // Dialogs tied to the destroyed activity are dismissed along with it.
            DialogManager.dismissDialog(activity);
        }

        @Override
        public final void onActivityPaused(Activity activity) {

        }

        @Override
        public final void onActivityResumed(Activity activity) {

        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public final void onActivityStarted(Activity activity) {
            foregroundActivities++;
            isFront = true;
            // Every start notifies the listeners, including starts while the app is already in
            // front, so onForegroundStatus can arrive several times in a row.
            for (FrontChangedListener l : mFrontListeners) {
                l.onForegroundStatus();
            }
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            foregroundActivities--;
            if(foregroundActivities == 0) {
                isFront = false;
                for (FrontChangedListener l : mFrontListeners) {
                    l.onBackgroundStatus();
                }
            }
        }
    }


    /**
     * Weak references keep this list from holding activities in memory. Entries are in creation
     * order, so the last one is the newest.
     */
    public static final List<WeakReference<Activity>> acts = new LinkedList<WeakReference<Activity>>();

    public static void pushAct(Activity act) {
        WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(act);
        acts.add(activityWeakReference);
    }

    public static void popAct(Activity act) {
        for (int i = 0; i < acts.size(); i++) {
            // Compares against each referent; references that have been cleared return null and
            // never match.
            if (act.equals(acts.get(i).get())) {
                acts.remove(i);
            }
        }
    }

    public static Activity getFrontAct() {
        // Walks back from the newest entry, dropping cleared references, and returns the first
        // live activity, or null once the list is empty.
        while (acts.size() > 0) {
            Activity a = acts.get(acts.size() - 1).get();
            if (a != null) {
                return a;
            } else {
                acts.remove(acts.size() - 1);
            }
        }
        return null;
    }
}
