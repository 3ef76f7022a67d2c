/*
 * Fetches one training by the id in the intent extra and fills the screen's single text view with
 * its fields. The loaded bean is kept in info, which both buttons hand to ReserveTrainActivity. A
 * result coming back from that form reloads the details, so the text always shows the last server
 * answer.
 */
package com.neusoft.snap.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.activities.PlainScreenActivity;
import com.neusoft.snap.conference.detail.ConferenceDetailBean;
import com.neusoft.snap.train.TimeFormatter;
import com.neusoft.snap.utils.FeedRequest;
import com.neusoft.snap.utils.JsonUtils;

import org.json.JSONObject;

import java.util.stream.Collectors;

/**
 * A training's details (extra trainId) from the server: name, start, duration, parties, members and
 * sign-up state; 编辑 (title bar) and 再次召开 open its form, and a saved edit reloads the details.
 */
public class TrainDetailInfoActivtiy extends PlainScreenActivity {
    /**
     * Null until the first successful load, and set again by every reload; an answer without data
     * sets it back to null.
     */
    private ConferenceDetailBean.DataBean info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setRightLayoutText("编辑");
        titleBar.setRightLayoutClickListener(v -> ReserveTrainActivity.startEdit(this, info));
        Button again = findViewById(R.id.plain_button);
        again.setText(R.string.conf_again);
        again.setVisibility(View.VISIBLE);
        again.setOnClickListener(v -> ReserveTrainActivity.startAgain(this, info));
        load();
    }

    private void load() {
        RequestParams params = new RequestParams();
        // The server expects the training id under the key confId.
        params.put("confId", getIntent().getStringExtra("trainId"));
        FeedRequest.get("train/detail", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                ConferenceDetailBean bean = JsonUtils.fromJson(response.toString(), ConferenceDetailBean.class);
                info = bean.getData();
                // No data means the server refused or found nothing, so its message is shown in
                // place of the details.
                if (info == null) {
                    textView.setText(bean.getMsg());
                    return;
                }
                String state = info.getSignUpState();
                // The sign-up state maps to text: "stop" gives 冻结, "end" gives 结束, and any other
                // value, null included, gives 报名中. Members are listed by name and joined with 、.
                textView.setText("培训名称：" + info.getConfName() + "\n开始时间：" + TimeFormatter.format(info.getStartTime())
                        + "\n时长：" + info.getDuration() + "分钟\n培训人数：" + info.getConfParties()
                        + "\n培训人员：" + info.getMembers().stream().map(ConferenceDetailBean.DataBean.MembersBean::getName)
                        .collect(Collectors.joining("、"))
                        + "\n报名状态：" + ("stop".equals(state) ? "冻结" : "end".equals(state) ? "结束" : "报名中"));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return under request code 103 reloads; a cancelled form leaves the
        // shown details as they were.
        if (requestCode == 103 && resultCode == RESULT_OK) {
            load();
        }
    }
}
