/*
 * Stand-in for MagicFilter's base GL filter (com.seu.magicfilter.filter.b.a.e, obfuscated, a
 * GPUImage-style filter; the library is not served). It draws its input texture unchanged: the
 * beauty filters themselves are not part of the stand-in.
 */
package com.seu.magicfilter.filter.b.a;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public class e {

    private static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}\n";

    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    private int mProgram;
    private int mPositionHandle;
    private int mTextureCoordHandle;
    private int mTextureHandle;
    private boolean mInitialized;
    private int mOutputWidth;
    private int mOutputHeight;
    private int mDisplayWidth;
    private int mDisplayHeight;

    /** Builds the GL program; must run on the GL thread. */
    public void f() {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, vertex);
        GLES20.glAttachShader(mProgram, fragment);
        GLES20.glLinkProgram(mProgram);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "position");
        mTextureCoordHandle = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate");
        mTextureHandle = GLES20.glGetUniformLocation(mProgram, "inputImageTexture");
        mInitialized = true;
    }

    /** Size of the frames this filter draws into. */
    public void a(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    /** Size of the view the frames are shown in. */
    public void d(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
    }

    /**
     * Draws the texture over the whole target. Returns 1 when drawn, -1 when the filter is not
     * built or the texture is missing.
     */
    public int a(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (!mInitialized || textureId == -1) {
            return -1;
        }
        GLES20.glUseProgram(mProgram);
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mTextureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mTextureCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(mTextureHandle, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTextureCoordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return 1;
    }

    /** Frees the GL program; must run on the GL thread. */
    public void h() {
        if (mInitialized) {
            GLES20.glDeleteProgram(mProgram);
            mInitialized = false;
        }
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
