/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

public enum ZoomSDKRawDataMemoryMode {
    ZoomSDKRawDataMemoryModeStack, ZoomSDKRawDataMemoryModeHeap
}
