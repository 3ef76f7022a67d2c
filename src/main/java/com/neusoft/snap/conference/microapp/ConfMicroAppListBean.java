/*
 * Holds a list of micro apps, each a name with a URL, on top of ConfResultBean's result fields.
 */
package com.neusoft.snap.conference.microapp;

import com.neusoft.snap.conference.ConfResultBean;

import java.util.List;

public class ConfMicroAppListBean extends ConfResultBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One name and URL pair.
     */
    public static class DataBean {
        private String name, url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
