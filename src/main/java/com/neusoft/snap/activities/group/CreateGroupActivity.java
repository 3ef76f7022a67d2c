/*
 * Reveals the plain layout's edit box and button. A tap posts the trimmed name and the
 * comma-joined member ids to the create-group URL. A "code" of "0" opens the new group's chat,
 * titled with the typed name, and finishes; any other answer shows the server's "msg".
 */
package com.neusoft.snap.activities.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.activities.PlainScreenActivity;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.utils.FeedRequest;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Creating a chat group (extra memberIds: the members chosen, or none): its name, then the
 * server makes it and its chat opens.
 */
public class CreateGroupActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText nameBox = findViewById(R.id.plain_edit);
        nameBox.setVisibility(View.VISIBLE);
        Button create = findViewById(R.id.plain_button);
        create.setText(R.string.chats_create_group);
        create.setVisibility(View.VISIBLE);
        create.setOnClickListener(v -> create(nameBox.getText().toString().trim()));
    }

    @SuppressWarnings("unchecked")
    private void create(final String name) {
        // An empty name does nothing and gives no message.
        if (name.isEmpty()) {
            return;
        }
        // An absent extra gives null, which is handled below.
        ArrayList<String> members = (ArrayList<String>) getIntent().getSerializableExtra("memberIds");
        RequestParams params = new RequestParams();
        params.put("name", name);
        // For example ["u1", "u2"] is sent as "u1,u2", and no members as "".
        params.put("members", members == null ? "" : TextUtils.join(",", members));
        FeedRequest.post(ImUrls.getCreateGroupUrl(), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // Success is read from "code" here, and the new group's id from "id".
                if ("0".equals(response.optString("code"))) {
                    ChatActivity.start(CreateGroupActivity.this, response.optString("id"), name, "group");
                    finish();
                } else {
                    ToastUtil.show(CreateGroupActivity.this, response.optString("msg"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failed request shows only a generic network message.
                ToastUtil.show(CreateGroupActivity.this, getString(R.string.network_error));
            }
        });
    }
}
