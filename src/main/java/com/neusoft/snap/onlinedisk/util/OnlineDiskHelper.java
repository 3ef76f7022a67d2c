/*
 * Keeps a static list of Runnables that reload the disk screens, and runs them all when a change
 * succeeds.
 */
package com.neusoft.snap.onlinedisk.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the open disk screens that files changed on the server, so each reloads its folder.
 */
public class OnlineDiskHelper {
    /**
     * The copy-on-write list lets a listener add or remove itself while onFilesChanged is
     * iterating, with no ConcurrentModificationException. Because the list is static, a screen
     * stays registered until it calls removeListener.
     */
    private static final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public static void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    public static void onFilesChanged() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    /**
     * A delete is handled exactly like any other change.
     */
    public static void onFilesDeleted() {
        onFilesChanged();
    }
}
