/*
 * Pairs a list of MyFrame entries with a long duration, both public and set by the constructor.
 */
package com.quavelio.starspace.ui.giftshow;

import java.util.List;

/**
 * @name 直播间大礼物
 */

public class BigGifShowFrame {
    public BigGifShowFrame(List<MyFrame> data, long duration) {
        this.data = data;
        this.duration = duration;
    }

    public List<MyFrame> data;

    public long duration;
}
