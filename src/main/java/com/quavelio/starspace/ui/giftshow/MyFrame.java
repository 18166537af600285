/*
 * One frame of a frame animation: its image as bitmap, drawable or bytes, plus duration and ready
 * flag.
 */
package com.quavelio.starspace.ui.giftshow;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * 帧动画中的一帧
 */

public class MyFrame {

    public Bitmap bitmap;
    public Drawable drawable;
    public int duration;
    public byte[] bytes;
    public boolean isReady = false;


}
