/*
 * Lists every group found by a search, without running a new query. start puts the search words
 * and the found groups into the Intent, and onCreate reads them back under the same keys and hands
 * them to a GroupSearchAdapter.
 */
package com.neusoft.snap.search.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.artnchina.wenyiyun.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.vo.TalkGroupVO;

import java.util.ArrayList;
import java.util.List;

/**
 * All the groups a search found.
 */
public class SearchGroupActivity extends NmafFragmentActivity {

    public static void start(Activity activity, String words, List<TalkGroupVO> groups) {
        // The groups are copied into an ArrayList because putExtra needs a Serializable, and List
        // itself is not one. The keys "searchStr" and "msg_list" must match those read in
        // onCreate.
        activity.startActivity(new Intent(activity, SearchGroupActivity.class)
                .putExtra("searchStr", words).putExtra("msg_list", new ArrayList<>(groups)));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chats_search_list);
        SnapTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.chats_search_groups));
        titleBar.setLeftLayoutClickListener(v -> finish());
        // Selection mode is off, so a tap on a row opens that group's chat.
        GroupSearchAdapter adapter = new GroupSearchAdapter(this, false);
        // The unchecked cast relies on start having stored an ArrayList of TalkGroupVO under
        // "msg_list".
        adapter.setData((List<TalkGroupVO>) getIntent().getSerializableExtra("msg_list"), getIntent().getStringExtra("searchStr"));
        ((ListView) findViewById(R.id.search_list)).setAdapter(adapter);
    }
}
