/*
 * Stand-in for MagicFilter (com.seu.magicfilter, the OpenGL camera beauty-filter library; not
 * served): the shared filter parameters. Only the GPU renderer name is kept.
 */
package com.seu.magicfilter.filter.helper;

public class MagicFilterParam {

    /** Renderer string of the GPU, set when the camera display's GL surface is created. */
    public static String GL_RENDERER = "";
}
