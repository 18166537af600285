/*
 * Builds one EGL display, one RGBA 8888 config and one GLES 2 context in the constructor, then
 * creates window surfaces against that config. A caller creates a surface, makes it current,
 * draws, may stamp a presentation time, and calls swapBuffers. Surfaces go through releaseSurface
 * before release tears down the context and display, because releaseSurface needs the display that
 * release clears. Passing another core's getContext as sharedContext lets both contexts use the
 * same textures.
 */
package me.relex.camerafilter.video;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * EGL 显示、配置与上下文（GLES 2），可与已有的上下文共享纹理。flags 为 1 时选择可录制的配置
 * （EGL_RECORDABLE_ANDROID），供编码器的输入 Surface 使用。
 */
public final class EglCore {
    /** 需要可录制的配置 */
    public static final int FLAG_RECORDABLE = 0x01;

    /**
     * Attribute key of the Android recordable-config extension; it enters the attribute list only
     * when FLAG_RECORDABLE is set.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    /**
     * These start as the no-display and no-context markers, so release can tell whether setup got
     * far enough to need teardown.
     */
    private EGLDisplay mEGLDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mEGLContext = EGL14.EGL_NO_CONTEXT;
    private EGLConfig mEGLConfig;

    public EglCore(EGLContext sharedContext, int flags) {
        // Null means no sharing, and eglCreateContext expects EGL_NO_CONTEXT for that.
        if (sharedContext == null) {
            sharedContext = EGL14.EGL_NO_CONTEXT;
        }
        mEGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (mEGLDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        // The major version lands in version[0] and the minor in version[1]. On failure the
        // display is reset so that a later release skips eglTerminate.
        if (!EGL14.eglInitialize(mEGLDisplay, version, 0, version, 1)) {
            mEGLDisplay = EGL14.EGL_NO_DISPLAY;
            throw new RuntimeException("unable to initialize EGL14");
        }
        // The EGL_NONE, 0 pair before the final EGL_NONE is a spare slot. Without the recordable
        // flag, the list ends at that first EGL_NONE.
        int[] attribList = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE, 0,
                EGL14.EGL_NONE
        };
        if ((flags & FLAG_RECORDABLE) != 0) {
            // The list has 13 entries, so indices 10 and 11 are the spare pair. They become the
            // recordable key and value, and the last EGL_NONE still closes the list.
            attribList[attribList.length - 3] = EGL_RECORDABLE_ANDROID;
            attribList[attribList.length - 2] = 1;
        }
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Only one config is asked for. A successful call that reports zero matches still counts
        // as failure.
        if (!EGL14.eglChooseConfig(mEGLDisplay, attribList, 0, configs, 0, configs.length, numConfigs, 0)
                || numConfigs[0] <= 0) {
            throw new RuntimeException("unable to find a suitable EGLConfig");
        }
        mEGLConfig = configs[0];
        // Asks for a GLES 2 context, in line with the ES2 renderable bit asked of the config.
        int[] contextAttribs = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };
        mEGLContext = EGL14.eglCreateContext(mEGLDisplay, mEGLConfig, sharedContext, contextAttribs, 0);
        // eglCreateContext reports failure through eglGetError, so a bad config or shared context
        // throws here.
        checkEglError("eglCreateContext");
    }

    /**
     * 释放上下文与显示；之后不能再用。
     */
    public void release() {
        // The guard makes a second release do nothing. The context is unbound from this thread
        // before it is destroyed and the display is terminated.
        if (mEGLDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(mEGLDisplay, mEGLContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(mEGLDisplay);
        }
        mEGLDisplay = EGL14.EGL_NO_DISPLAY;
        mEGLContext = EGL14.EGL_NO_CONTEXT;
        mEGLConfig = null;
    }

    /**
     * Uses mEGLDisplay, so call it before release clears the display.
     */
    public void releaseSurface(EGLSurface eglSurface) {
        EGL14.eglDestroySurface(mEGLDisplay, eglSurface);
    }

    /**
     * surface 为 Surface 或 SurfaceTexture。
     */
    public EGLSurface createWindowSurface(Object surface) {
        // Any other object is rejected before EGL sees it.
        if (!(surface instanceof Surface) && !(surface instanceof android.graphics.SurfaceTexture)) {
            throw new RuntimeException("invalid surface: " + surface);
        }
        int[] surfaceAttribs = { EGL14.EGL_NONE };
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(mEGLDisplay, mEGLConfig, surface, surfaceAttribs, 0);
        checkEglError("eglCreateWindowSurface");
        if (eglSurface == null) {
            throw new RuntimeException("surface was null");
        }
        return eglSurface;
    }

    public void makeCurrent(EGLSurface eglSurface) {
        // Binds the same surface for both draw and read on the calling thread.
        if (!EGL14.eglMakeCurrent(mEGLDisplay, eglSurface, eglSurface, mEGLContext)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    /**
     * Returns false rather than throwing, so the caller decides what a failed swap means.
     */
    public boolean swapBuffers(EGLSurface eglSurface) {
        return EGL14.eglSwapBuffers(mEGLDisplay, eglSurface);
    }

    /**
     * 帧的时间戳（纳秒），编码器用它排列帧。
     */
    public void setPresentationTime(EGLSurface eglSurface, long nsecs) {
        // The timestamp applies to the frame that the next swapBuffers on this surface submits.
        EGLExt.eglPresentationTimeANDROID(mEGLDisplay, eglSurface, nsecs);
    }

    /**
     * Hand this to another EglCore as sharedContext, or to EncoderConfig.updateEglContext, to
     * share textures with this context.
     */
    public EGLContext getContext() {
        return mEGLContext;
    }

    private void checkEglError(String msg) {
        int error = EGL14.eglGetError();
        if (error != EGL14.EGL_SUCCESS) {
            // The error code is printed in hexadecimal after the failing call's name.
            throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }
}
