/*
 * Lets the user search the server's users and check several of them, with the layout built in
 * code. Each search refills found and the list with the users whose ids are not excluded. OK walks
 * found by index and keeps those whose row is checked. The picked members go to the callback held
 * by SelectMembersHelper along with this screen; if no callback is set, the screen just closes.
 */
package com.neusoft.snap.activities.im;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.FeedRequest;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picking members (extras "myTitle", "myExcludeUserIds"): searches the users on the server, the
 * excluded ones left out; OK hands the checked ones to SelectMembersHelper's callback.
 */
public class SelectMembersActivity extends NmafFragmentActivity {
    /**
     * Index i here matches row i of the list, because both are filled by the same filtered loop.
     */
    private final List<ContactsInfoVO> found = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("myTitle"));
        // This is null when the extra is absent, and the filter below then keeps every user.
        final ArrayList<String> excluded = getIntent().getStringArrayListExtra("myExcludeUserIds");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText searchEdit = new EditText(this);
        searchEdit.setId(R.id.home_member_search);
        layout.addView(searchEdit);
        Button search = new Button(this);
        search.setId(R.id.home_member_search_btn);
        search.setText(R.string.home_search);
        layout.addView(search);
        final ListView list = new ListView(this);
        list.setId(R.id.home_member_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // A height of 0 with weight 1 lets the list take whatever space is left between the search
        // button and OK.
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button ok = new Button(this);
        ok.setId(R.id.home_member_ok);
        ok.setText(R.string.home_ok);
        layout.addView(ok);
        setContentView(layout);

        search.setOnClickListener(v -> {
            RequestParams params = new RequestParams();
            // The query is trimmed; an empty box still sends a request.
            params.put("q", searchEdit.getText().toString().trim());
            FeedRequest.get(ImUrls.getSearchUserUrl(), params, new JsonResponseHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    // found is cleared on each response, so it holds only the latest search's
                    // users and its indexes stay in step with the new adapter.
                    found.clear();
                    List<String> names = new ArrayList<>();
                    JSONArray users = response.optJSONArray("users");
                    // A missing users array leaves both found and the list empty.
                    for (int i = 0; users != null && i < users.length(); i++) {
                        JSONObject user = users.optJSONObject(i);
                        if (excluded != null && excluded.contains(user.optString("id"))) {
                            continue;
                        }
                        ContactsInfoVO vo = new ContactsInfoVO();
                        vo.setUserId(user.optString("id"));
                        vo.setUserName(user.optString("name"));
                        found.add(vo);
                        names.add(vo.getUserName());
                    }
                    list.setAdapter(new ArrayAdapter<>(SelectMembersActivity.this,
                            android.R.layout.simple_list_item_multiple_choice, names));
                }
            });
        });
        ok.setOnClickListener(v -> {
            List<SelectBaseVO> picked = new ArrayList<>();
            // Only rows backed by found are examined; if none are checked, picked is an empty
            // list, which is still delivered.
            for (int i = 0; i < found.size(); i++) {
                if (list.isItemChecked(i)) {
                    picked.add(found.get(i));
                }
            }
            // This is whichever callback was last passed to SelectMembersHelper.setCallback.
            SelectMembersCallback callback = SelectMembersHelper.getCallback();
            if (callback != null) {
                // This screen is not finished here; it is passed as the only activity so the
                // callback can close it, for example with finishActivities.
                callback.onMembersSelected(picked, Collections.<Activity>singletonList(this));
            } else {
                finish();
            }
        });
    }
}
