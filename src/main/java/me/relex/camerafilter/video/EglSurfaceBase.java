/*
 * Holds one EGLSurface on top of an EglCore and forwards each call with that stored surface.
 * Subclasses reach the core through mEglCore.
 */
package me.relex.camerafilter.video;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

/**
 * 一个 EGL 窗口表面及其所属的 EglCore。
 */
public class EglSurfaceBase {
    protected EglCore mEglCore;

    /**
     * EGL_NO_SURFACE means no surface exists. createWindowSurface requires it, and
     * releaseEglSurface restores it so a new surface can be created afterwards.
     */
    private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;

    protected EglSurfaceBase(EglCore eglCore) {
        mEglCore = eglCore;
    }

    /**
     * surface 为 Surface 或 SurfaceTexture；一个对象只能有一个表面。
     */
    public void createWindowSurface(Object surface) {
        if (mEGLSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        mEGLSurface = mEglCore.createWindowSurface(surface);
    }

    public void releaseEglSurface() {
        mEglCore.releaseSurface(mEGLSurface);
        mEGLSurface = EGL14.EGL_NO_SURFACE;
    }

    public void makeCurrent() {
        mEglCore.makeCurrent(mEGLSurface);
    }

    public boolean swapBuffers() {
        return mEglCore.swapBuffers(mEGLSurface);
    }

    public void setPresentationTime(long nsecs) {
        mEglCore.setPresentationTime(mEGLSurface, nsecs);
    }
}
