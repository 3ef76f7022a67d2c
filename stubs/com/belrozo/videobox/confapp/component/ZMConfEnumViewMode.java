/* Stand-in for the native meeting engine's objects (com.belrozo.videobox engine face), which can't be had: its state is us.zoom.sdk.EngineState, the same meeting the SDK face holds. */
package com.belrozo.videobox.confapp.component;

/** The meeting window's view modes. */
public enum ZMConfEnumViewMode {
    CONF_VIEW, SILENT_VIEW
}
