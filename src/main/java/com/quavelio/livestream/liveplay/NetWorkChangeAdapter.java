/*
 * Bridges NetworkHelper connectivity events to the app's NetWorkListener held by the engine. The
 * listener is read at call time because the app can replace it and onDestroy nulls it.
 */
package com.quavelio.livestream.liveplay;

import com.quavelio.livestream.network.NetworkHelper;

class NetWorkChangeAdapter implements NetworkHelper.NetWorkChangeListener {

    final LivePlayEngine munger;

    NetWorkChangeAdapter(LivePlayEngine munger) {
        this.munger = munger;
    }

    @Override
    public void onStreamConnected() {
        if (munger.netWorkListener != null) {
            munger.netWorkListener.netWorkDisconnected();
        }
    }

    @Override
    public void onNetWorkConnected(boolean wifi) {
        // The wifi flag from NetworkHelper is passed through unchanged.
        if (munger.netWorkListener != null) {
            munger.netWorkListener.netWorkConnected(wifi);
        }
    }
}
