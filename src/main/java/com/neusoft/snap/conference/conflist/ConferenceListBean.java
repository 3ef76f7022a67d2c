/*
 * Holds a conference list answer: ConfResultBean's result fields plus a list of
 * ConferenceDetailBean.DataBean entries, one per conference.
 */
package com.neusoft.snap.conference.conflist;

import com.neusoft.snap.conference.ConfResultBean;
import com.neusoft.snap.conference.detail.ConferenceDetailBean;

import java.util.List;

public class ConferenceListBean extends ConfResultBean {
    private List<ConferenceDetailBean.DataBean> data;

    public List<ConferenceDetailBean.DataBean> getData() {
        return data;
    }
}
