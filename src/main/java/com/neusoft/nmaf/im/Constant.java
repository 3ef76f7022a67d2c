/*
 * Each Topic carries the path string sent to the server. getTopicStr returns it; for example,
 * MOBILE_CHAT_HISTORY gives "mobile/chat/history".
 */
package com.neusoft.nmaf.im;

/**
 * Constants of the IM connection.
 */
public class Constant {

    /** The request topics of the IM server. */
    public enum Topic {
        MOBILE_CHAT_HISTORY("mobile/chat/history"),
        MOBILE_GROUP_HISTORY("mobile/group/history"),
        MOBILE_GROUP_CHAT_START("mobile/group/chat/start"),
        MOBILE_GROUP_CHAT_END("mobile/group/chat/end");

        private final String topicStr;

        Topic(String topicStr) {
            this.topicStr = topicStr;
        }

        public String getTopicStr() {
            return topicStr;
        }
    }
}
