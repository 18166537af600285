package utils.ui;

/**
 * Told when a WiperSwitch is switched by touch.
 */
public interface OnChangedListener {
    void onChanged(WiperSwitch wiperSwitch, boolean checked);
}
