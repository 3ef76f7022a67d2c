/*
 * Holds the answer to starting a conference: ConfResultBean's result fields plus a DataBean with
 * the creator's id and a ResvData that carries the host's start URL.
 */
package com.neusoft.snap.conference.start;

import com.neusoft.snap.conference.ConfResultBean;

public class StartConfResultBean extends ConfResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String creatorId;
        private ResvData resvData;

        public String getCreatorId() {
            return creatorId;
        }

        public ResvData getResvData() {
            return resvData;
        }
    }

    /**
     * Nested in the outer bean rather than in DataBean, though only DataBean refers to it.
     */
    public static class ResvData {
        private String protocolHostStartUrl;

        public String getProtocolHostStartUrl() {
            return protocolHostStartUrl;
        }
    }
}
