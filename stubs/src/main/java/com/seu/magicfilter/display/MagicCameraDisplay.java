/*
 * Stand-in for MagicFilter's MagicCameraDisplay (com.seu.magicfilter.display; the OpenGL camera
 * beauty-filter library is not served). It shows no camera image and applies no filter: it opens
 * and releases the camera through the camera engine stand-in, keeps the chosen filter, and gives
 * the GLSurfaceView a renderer that only clears the frame.
 */
package com.seu.magicfilter.display;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.seu.magicfilter.filter.helper.MagicFilterParam;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MagicCameraDisplay {

    protected final Context mContext;
    protected final GLSurfaceView mGLSurfaceView;
    protected int mCameraId;
    protected int mFilterType;
    protected volatile int mSurfaceWidth;
    protected volatile int mSurfaceHeight;

    private final GLSurfaceView.Renderer mRenderer = new GLSurfaceView.Renderer() {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            String renderer = GLES20.glGetString(GLES20.GL_RENDERER);
            if (renderer != null) {
                MagicFilterParam.GL_RENDERER = renderer;
            }
            GLES20.glClearColor(0f, 0f, 0f, 1f);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            mSurfaceWidth = width;
            mSurfaceHeight = height;
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    };

    public MagicCameraDisplay(Context context, GLSurfaceView glSurfaceView) {
        mContext = context;
        mGLSurfaceView = glSurfaceView;
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(mRenderer);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /** Chooses the filter: 0 none, other values a beauty filter (drawn unfiltered here). */
    public void setFilter(int filterType) {
        mFilterType = filterType;
        mGLSurfaceView.requestRender();
    }

    /** Opens the camera and resumes the GL view. */
    public void onResume() {
        com.seu.magicfilter.a.a_2.open(mCameraId);
        mGLSurfaceView.onResume();
    }

    /** Releases the camera and pauses the GL view. */
    public void onPause() {
        com.seu.magicfilter.a.a_2.release();
        mGLSurfaceView.onPause();
    }

    public void onDestroy() {
        com.seu.magicfilter.a.a_2.release();
    }
}
