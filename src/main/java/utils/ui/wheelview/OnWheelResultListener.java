package utils.ui.wheelview;

/**
 * Gets the value picked in a WheelDialog.
 */
public interface OnWheelResultListener {
    void setWheelText(String text);
}
