/*
 * Callback pair fired when caption loading starts and when it finishes with a state.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.caption.CaptionState;

public interface LoadCaptionListener {
    public void loadStart();
    public void loadFinish(CaptionState state);
}
