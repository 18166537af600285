package com.cyvolio.kankan.player.common;

/**
 * The codes 0 to 2 equal the TYPE_* ints below. Keep the two in step.
 */
public enum IKankanVideoPlayList$Type {
    FREE(0), TRY(1), PAY(2);

    public static final int TYPE_FREE = 0;
    public static final int TYPE_TRY = 1;
    public static final int TYPE_PAY = 2;
    
    private int mType;

    IKankanVideoPlayList$Type(int type) {
        mType = type;
    }
    public final int getType() {
        return mType;
    }
}
