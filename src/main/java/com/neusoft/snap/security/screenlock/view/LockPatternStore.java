/*
 * Turns a drawn pattern into a SHA-1 digest and writes it to the per-user key file. savePattern
 * builds the path from the current session's user id, creates the folders, and overwrites any
 * earlier file with the 20-byte digest.
 */
package com.neusoft.snap.security.screenlock.view;

import android.content.Context;

import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.snap.security.screenlock.storage.SecurityConfigPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Keeps the current user's lock pattern as a SHA-1 hash of its cells (one byte row*3+column each)
 * in the security config directory, file "<user id>.key".
 */
public class LockPatternStore {

    private final Context context;

    public LockPatternStore(Context context) {
        this.context = context;
    }

    /**
     * Each cell becomes one byte from 0 to 8: the pattern (0,0),(1,1),(2,2) gives bytes 0, 4 and
     * 8. Order matters, so the same cells in another order give another digest.
     */
    private static byte[] patternToHash(List<ScreenLockPatternView.Cell> pattern) {
        byte[] bytes = new byte[pattern.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (pattern.get(i).row * 3 + pattern.get(i).column);
        }
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            // SHA-1 is available on every Java platform, so this catch block is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    public void savePattern(List<ScreenLockPatternView.Cell> pattern) {
        File file = new File(SecurityConfigPaths.getSecurityConfigDir(), ImSessionManager.getInstance().getUserId() + ".key");
        // Missing folders are created first, because FileOutputStream cannot create parent
        // directories.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(patternToHash(pattern));
        } catch (IOException e) {
            // A write failure is only logged; the caller gets no signal that nothing was saved.
            android.util.Log.e("LockPatternStore", "cannot save the pattern", e);
        }
    }
}
