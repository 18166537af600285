/*
 * Integer codes for the three playback display modes: full screen, window and mini window.
 */
package com.cyvolio.kankan.player.data;

public class KankanPlayMode {

    /**全屏*/
    public static final int PLAYMODE_FULLSCREEN = 0;
    /**窗口*/
    public static final int PLAYMODE_WINDOW = 1;
    /**迷你窗口*/
    public static final int PLAYMODE_MINI_WINDOW = 2;

}
