/*
 * Shows contacts from a search in one of two modes. If the intent carries msg_list, those contacts
 * are shown with searchStr and nothing more happens. Otherwise the search box appears, and every
 * change to its text asks the server for matching users and replaces the list with the answer.
 * Both modes feed the same adapter through setData, together with the words searched.
 */
package com.neusoft.snap.activities.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.artnchina.wenyiyun.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImConnection;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.adapters.ContactSearchAdapter;
import com.neusoft.snap.vo.ContactsInfoVO;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts found by a search (extras searchStr, msg_list); without them (adding a contact) the
 * words typed in its box search the server's users.
 */
public class SearchContactActivity extends NmafFragmentActivity {
    private ContactSearchAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chats_search_list);
        SnapTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.chats_search_contacts));
        titleBar.setLeftLayoutClickListener(v -> finish());
        adapter = new ContactSearchAdapter(this, false);
        ((ListView) findViewById(R.id.search_list)).setAdapter(adapter);
        // Whether msg_list is present picks the mode; the early return keeps the search box hidden
        // in the first mode.
        List<ContactsInfoVO> found = (List<ContactsInfoVO>) getIntent().getSerializableExtra("msg_list");
        if (found != null) {
            adapter.setData(found, getIntent().getStringExtra("searchStr"));
            return;
        }
        EditText box = findViewById(R.id.search_box);
        box.setVisibility(View.VISIBLE);
        box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, including a deletion, starts its own request with the whole current
                // text.
                search(s.toString());
            }
        });
    }

    /**
     * The words are captured with the request, so the adapter gets the words this answer was for.
     */
    private void search(final String words) {
        RequestParams params = new RequestParams();
        params.put("q", words);
        ImConnection.getHttpClient().get(ImUrls.getSearchUserUrl(), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                List<ContactsInfoVO> contacts = new ArrayList<>();
                JSONArray users = response.optJSONArray("users");
                // A missing users array gives an empty list, which still replaces the results on
                // screen.
                for (int i = 0; users != null && i < users.length(); i++) {
                    JSONObject user = users.optJSONObject(i);
                    ContactsInfoVO contact = new ContactsInfoVO();
                    contact.setUserId(user.optString("id"));
                    contact.setUserName(user.optString("name"));
                    // position and dept are read as plain strings, and optString gives an empty
                    // string when either is absent.
                    contact.setPos(user.optString("position"));
                    contact.setDeptInfos(user.optString("dept"));
                    contacts.add(contact);
                }
                adapter.setData(contacts, words);
            }
        });
    }
}
