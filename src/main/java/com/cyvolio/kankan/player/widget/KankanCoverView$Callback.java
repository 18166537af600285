package com.cyvolio.kankan.player.widget;

/**
 * Called from view click listeners, so always on the UI thread.
 */
public interface KankanCoverView$Callback {
    public void onActionPlay();
    public void onActionBack();
    public void onActionReplay();
    public void onActionBuyVIP();
    public void onActionLogin();
    public void onActionError();
    public void onPlayOrPause();
  }
