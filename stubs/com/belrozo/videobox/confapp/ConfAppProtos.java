/* Stand-in for the native meeting engine's objects (com.belrozo.videobox engine face), which can't be had: its state is us.zoom.sdk.EngineState, the same meeting the SDK face holds. */
package com.belrozo.videobox.confapp;

/** The engine's message types. */
public final class ConfAppProtos {
    private ConfAppProtos() {
    }

    /** A closed-caption message. */
    public static final class CCMessage {
        private final String content;

        public CCMessage(String content) {
            this.content = content;
        }

        @Override
        public String toString() {
            return "content: \"" + content + "\"";
        }
    }

    public static final class CmmVideoStatus {
        private final boolean sending;

        CmmVideoStatus(boolean sending) {
            this.sending = sending;
        }

        public boolean getIsSending() {
            return sending;
        }
    }

    public static final class CmmAudioStatus {
        private final long audiotype;
        private final boolean muted;

        CmmAudioStatus(long audiotype, boolean muted) {
            this.audiotype = audiotype;
            this.muted = muted;
        }

        public long getAudiotype() {
            return audiotype;
        }

        public boolean getIsMuted() {
            return muted;
        }
    }
}
