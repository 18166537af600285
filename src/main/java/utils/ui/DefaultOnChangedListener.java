package utils.ui;

import utils.Logger2;

/**
 * The listener a WiperSwitch has until one is set: it logs the new state.
 */
final class DefaultOnChangedListener implements OnChangedListener {

    private static final Logger2 log = new Logger2("WiperSwitch");
    private final WiperSwitch owner;

    DefaultOnChangedListener(WiperSwitch owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(WiperSwitch wiperSwitch, boolean checked) {
        log.debug("onChanged", owner.getId() + " checked=" + checked);
    }
}
