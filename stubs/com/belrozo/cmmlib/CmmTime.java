/* Stand-in for the native engine's clock (com.belrozo.cmmlib), which can't be had. */
package com.belrozo.cmmlib;

/** The engine's clock. */
public final class CmmTime {
    private CmmTime() {
    }

    /** Now, in milliseconds. */
    public static long getMMNow() {
        return System.currentTimeMillis();
    }
}
