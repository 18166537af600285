package com.quavelio.starspace.event;

/**
 * A cropped or taken cover picture is ready at path. type: 0 cropped from the gallery (to be
 * compressed), other values as the sender's camera mode.
 */
public class CropBitmapEvent {
    private final String path;
    private final int type;

    public CropBitmapEvent(String path, int type) {
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }
}
