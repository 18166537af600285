package utils.image;

import android.graphics.Bitmap;
import android.view.animation.Animation;

/**
 * Mutable holder for one frame. Every field is public and set by callers.
 */
public final class AnimationFrame {

    public Bitmap bitmap, thumbnail;
    /** Shown while the frame loads, and when loading fails. */
    public Bitmap loadingBitmap, failedBitmap;
    /** Where the frame is loaded from. */
    public String source;
    public int frameCount;
    public int width, height ;
    public int duration;
    public Animation animation;
}
