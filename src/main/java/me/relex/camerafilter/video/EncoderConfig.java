/*
 * Fixed recording settings plus one EGL context that is set later. With 1280, 720, 30 and 4000000,
 * toString gives "EncoderConfig: 1280x720 @30fps 4000000bps to '…' ctxt=…".
 */
package me.relex.camerafilter.video;

import android.opengl.EGLContext;

import java.io.File;

/**
 * 录制编码参数：输出文件、画面尺寸、帧率、码率，以及要共享的 EGL 上下文（开始录制前由绘制线程填入）。
 */
public class EncoderConfig {
    public final File mOutputFile;
    public final int mWidth;
    public final int mHeight;
    public final int mFrameRate;
    public final int mBitRate;
    /**
     * Not final, so updateEglContext can set it after construction; it stays null until then.
     */
    public EGLContext mEglContext;

    public EncoderConfig(File outputFile, int width, int height, int frameRate, int bitRate) {
        mOutputFile = outputFile;
        mWidth = width;
        mHeight = height;
        mFrameRate = frameRate;
        mBitRate = bitRate;
    }

    public void updateEglContext(EGLContext eglContext) {
        mEglContext = eglContext;
    }

    @Override
    public String toString() {
        return "EncoderConfig: " + mWidth + "x" + mHeight + " @" + mFrameRate + "fps " + mBitRate + "bps to '"
                + (mOutputFile == null ? null : mOutputFile.toString()) + "' ctxt=" + mEglContext;
    }
}
