// Stand-in for the Umeng share SDK's UMImage (com.umeng.socialize.media, not served): a picture
// to share, given by its address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String mUrl;

    public UMImage(Context context, String url) {
        mUrl = url;
    }

    public String toUrl() {
        return mUrl;
    }
}
