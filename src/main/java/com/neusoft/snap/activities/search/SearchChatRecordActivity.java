/*
 * Lists chat messages already found elsewhere. The message list and the search words come from the
 * intent and go straight into a ChatSearchAdapter, and this screen loads nothing itself.
 */
package com.neusoft.snap.activities.search;

import android.os.Bundle;
import android.widget.ListView;

import com.artnchina.wenyiyun.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.adapters.ChatSearchAdapter;

import java.util.List;

/**
 * All the chat messages a search found (extras searchStr, msg_list).
 */
public class SearchChatRecordActivity extends NmafFragmentActivity {

    /**
     * The unchecked cast expects msg_list to hold a List of ReceivedMessageBodyBean, read back as
     * Serializable.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chats_search_list);
        SnapTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.chats_search_records));
        titleBar.setLeftLayoutClickListener(v -> finish());
        ((ListView) findViewById(R.id.search_list)).setAdapter(new ChatSearchAdapter(this,
                (List<ReceivedMessageBodyBean>) getIntent().getSerializableExtra("msg_list"),
                getIntent().getStringExtra("searchStr")));
    }
}
