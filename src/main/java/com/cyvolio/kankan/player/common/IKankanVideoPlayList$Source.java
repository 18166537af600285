package com.cyvolio.kankan.player.common;

/**
 * getSource returns the same value as SOURCE_LOCAL or SOURCE_NETWORK. Keep the two in step.
 */
public enum IKankanVideoPlayList$Source {
    LOCAL(0),
    NETWORK(1);

    public static final int SOURCE_LOCAL = 0;
    public static final int SOURCE_NETWORK = 1;

    private int mSource;

    IKankanVideoPlayList$Source(int source) {
        mSource = source;
    }
    public final int getSource() {
        return mSource;
    }
}
