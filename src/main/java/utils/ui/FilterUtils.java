package utils.ui;

/**
 * 4x5 colour matrices (android.graphics.ColorMatrix values) for image filters.
 */
public final class FilterUtils {

    /** The filters MagicLayout can apply. */
    public enum Type {
        /** No change. */
        NORMAL,
        /** Darkened by 70 on each colour channel, as behind a cover text. */
        DARK
    }

    /** The identity matrix: no change. */
    public static final float[] defaultMatrix = getColorMatrix(0);

    /**
     * Adds offset (-255 to 255) to red, green and blue; alpha is kept.
     */
    public static float[] getColorMatrix(float offset) {
        return new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0};
    }

    /** The darkened cover matrix (DARK). */
    public static float[] getDarkMatrix() {
        return getColorMatrix(-70);
    }

    public static float[] getMatrix(Type type) {
        if (type == Type.DARK) {
            return getDarkMatrix();
        }
        return defaultMatrix.clone();
    }
}
