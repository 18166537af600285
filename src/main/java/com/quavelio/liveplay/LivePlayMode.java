/*
 * Integer constants for the play, record and combined record-and-play modes.
 */
package com.quavelio.liveplay;

public class LivePlayMode {
    public final static int MODE_PLAY = 1;
    public final static int MODE_RECORD = 2;
    public final static int MODE_RECORD_PLAY = 3;
}
