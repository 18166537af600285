package utils.image;

import android.graphics.Bitmap;
import android.view.animation.Animation;

/**
 * Mutable holder for one frame. Every field is public and set by callers.
 */
public final class AnimationFrame {

    public Bitmap bitmap, thumbnail;
    public int width, height ;
    public int duration;
    public Animation animation;
}
