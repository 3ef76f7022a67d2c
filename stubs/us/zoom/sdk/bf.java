/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

/** Initialisation parameters: app key, secret (dCw), token (dCv), domain, and engine options. */
public class bf {
    public String appKey, dCw, dCv, domain;
    public boolean dCy, dCA;
    public int dCz;
    public ZoomSDKRawDataMemoryMode dCD;
}
