package com.quavelio.starspace.utils.image;

import android.content.Context;

import com.bumptech.glide.e.a_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * GlideConfiguration
 */
public class GlideConfiguration implements a_2 {
    @Override
    public void applyOptions(Context context, h_2 builder) {
        // Apply options to the builder here.
        builder.g = DecodeFormat.PREFER_RGB_565;
    }

    @Override
    public void registerComponents(Context context, g_2 glide) {
    }
}
