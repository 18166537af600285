package com.cyvolio.kankan.player.common;

public enum IKankanVideoPlayList$Entrance {
    UNKNOWN(-1),
    LOCAL(0),
    DOWNLOAD(1),
    RADAR(2),
    CLOUD(3),
    DETAIL(4);

    /**
     * Each constant above carries the same code as the matching int here. Change both together or
     * the int and enum forms will disagree.
     */
    public static final int ENTRANCE_UNKNOWN = -1;
    public static final int ENTRANCE_LOCAL = 0;
    public static final int ENTRANCE_DOWNLOAD = 1;
    public static final int ENTRANCE_RADAR = 2;
    public static final int ENTRANCE_CLOUD = 3;
    public static final int ENTRANCE_DETAIL = 4;

    private int mEntrance = -1;

    IKankanVideoPlayList$Entrance(int entrance) {
        mEntrance = entrance;
    }
    
    public final int getEntrance() {
        return mEntrance;
    }
}
