package me.relex.camerafilter.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * Recordable GL surface.  Used for encoding video.
 * <p>
 * Objects of this class should be constructed, count, and destroyed on the same thread.
 * The actual work of rendering and recording will happen on a separate thread.
 * 不需要实现EGL,直接用surface创建egl surface就行
 */
public class WindowSurface extends EglSurfaceBase {
    private Surface mSurface;
    private boolean mReleaseSurface;

    /**
     * Associates an EGL surface with the native window surface.
     * <p>
     * Set releaseSurface to true if you want the Surface to be released when release() is
     * called.  This is convenient, but can interfere with framework classes that expect to
     * manage the Surface themselves (e.g. if you release a SurfaceView's Surface, the
     * surfaceDestroyed() callback won't fire).
     */
    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        super(eglCore);
        createWindowSurface(surface);
        mSurface = surface;
        mReleaseSurface = releaseSurface;
    }

    /**
     * Associates an EGL surface with the SurfaceTexture.
     */
    public WindowSurface(EglCore eglCore, SurfaceTexture surfaceTexture) {
        super(eglCore);
        createWindowSurface(surfaceTexture);
    }

    /**
     * Create a new EGL surface, recorded from the Surface we're currently using as the
     * input.  The new surface will be associated with the new EGL core, so we can
     * draw onto it with GLES calls.
     */
    public void recreate(EglCore newEglCore) {
        // Only Surface-backed instances can be recreated, because the SurfaceTexture constructor
        // leaves mSurface null. The same Surface is reused, so the encoder keeps its input. The
        // caller releases the old EGL surface first.
        if (mSurface == null) {
            throw new RuntimeException("not yet implemented for SurfaceTexture");
        }
        mEglCore = newEglCore;          // switch to new context
        createWindowSurface(mSurface);  // create new surface
    }

    /**
     * Releases any resources associated with the EGL surface (and, if configured to do so,
     * with the Surface as well).
     * <p>
     * Does not require that the surface's EGL context be current.
     */
    public void release() {
        releaseEglSurface();
        if (mSurface != null) {
            if (mReleaseSurface) {
                mSurface.release();
            }
            // With mSurface cleared, a second release does not release the Surface again, and
            // recreate then throws.
            mSurface = null;
        }
    }
}
