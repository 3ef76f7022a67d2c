/*
 * Lists the names of the recent chats of type "user" in a simple ListView. A tap returns the
 * chosen chat's target id and name with RESULT_OK and finishes.
 */
package com.neusoft.snap.activities.contact;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.vo.RecentChatVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Choose a contact: the people of the user's recent one-to-one chats; the chosen one goes back
 * as "id" and "name".
 */
public class ContactsActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.contacts_choose);
        final List<RecentChatVO> contacts = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (RecentChatVO chat : SnapDBManager.getInstance(this).queryRecentChats()) {
            // Only one-to-one chats count as contacts; group chats are skipped.
            if ("user".equals(chat.getType())) {
                contacts.add(chat);
                // The two lists are filled together, so a list position indexes both.
                names.add(chat.getName());
            }
        }
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText(R.string.contacts_empty);
        list.setEmptyView(empty);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            // The chat's target id is the contact's id.
            data.putExtra("id", contacts.get(position).getTargetId());
            data.putExtra("name", contacts.get(position).getName());
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(list);
    }
}
