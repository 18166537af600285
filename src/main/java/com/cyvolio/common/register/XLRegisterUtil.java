package com.cyvolio.common.register;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of the register client: holds the application, the client version sent with requests and
 * the listeners that get the results of XLRegisterTask.
 */
public final class XLRegisterUtil {

    /** Gets the result of a register task: its task code and result values. */
    public interface XLRegisterListener {
        void onResult(int taskCode, Object... objects);
    }

    private static final String VERSION = "1.0";
    private static XLRegisterUtil instance;

    private Context context;
    private final CopyOnWriteArrayList<XLRegisterListener> listeners = new CopyOnWriteArrayList<XLRegisterListener>();

    private XLRegisterUtil() {
    }

    public static synchronized XLRegisterUtil getInstance() {
        if (instance == null) {
            instance = new XLRegisterUtil();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        XLRegisterRequestHandler.getInstance().init(this.context);
    }

    public String getVersion() {
        return VERSION;
    }

    /** The package of the application given to init, "" before init. */
    public String getAppPackageName() {
        return context == null ? "" : context.getPackageName();
    }

    public void attachListener(XLRegisterListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void detachListener(XLRegisterListener listener) {
        listeners.remove(listener);
    }

    /** Hands a task's result to every attached listener. */
    public void notifyListener(int taskCode, Object... objects) {
        for (XLRegisterListener listener : listeners) {
            listener.onResult(taskCode, objects);
        }
    }
}
