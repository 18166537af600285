/*
 * Stand-in for MagicFilter's codec helper (com.seu.magicfilter.utils.c, obfuscated; the library is
 * not served): the YUV colour format to feed the H.264 encoder.
 */
package com.seu.magicfilter.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class c_2 {

    /**
     * The first YUV420 semi-planar or planar input format of an H.264 encoder on this device;
     * semi-planar when none is listed.
     */
    public static int a() {
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (!type.equalsIgnoreCase("video/avc")) {
                    continue;
                }
                int[] formats = info.getCapabilitiesForType(type).colorFormats;
                for (int format : formats) {
                    if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                            || format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                        return format;
                    }
                }
            }
        }
        return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
    }
}
