/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.quavelio.starspace;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.quavelio.starspace.permission.JPUSH_MESSAGE";
    }

}
