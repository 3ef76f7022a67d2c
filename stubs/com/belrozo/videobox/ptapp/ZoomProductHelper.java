/* Stand-in for the native meeting app engine (PT app: account, scheduled meetings, calendar, messenger), which can't be had: its state is us.zoom.sdk.EngineState (signed-in user, settings) and the lists here. */
package com.belrozo.videobox.ptapp;

/** The product vendor (region) the engine serves. */
public class ZoomProductHelper {
    private int vendor;

    public boolean vendorSwitchTo(int vendor) {
        this.vendor = vendor;
        return true;
    }
}
