/*
 * Creates one lazy instance per Singleton object using double-checked locking on a volatile field;
 * params only affect the first creation.
 */
package com.quavelio.starspace.utils;

public abstract class Singleton<T, P> {

    private volatile T mInstance;

    protected abstract T create(P params);

    public final T get(P params) {
        if (mInstance == null) {
            synchronized (this) {
                if (mInstance == null) {
                    mInstance = create(params);
                }
            }
        }
        return mInstance;
    }

}
