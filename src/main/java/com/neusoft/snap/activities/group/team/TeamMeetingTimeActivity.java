/*
 * Builds a text field and an OK button in code. The field starts one hour ahead and OK parses it
 * as "yyyy-MM-dd HH:mm", returning it in milliseconds or showing a toast when it cannot be read.
 */
package com.neusoft.snap.activities.group.team;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.train.TimeFormatter;
import com.neusoft.snap.utils.DateUtil2;
import com.neusoft.snap.utils.ToastUtil;

/**
 * Picking a time: the time as "yyyy-MM-dd HH:mm" (an hour from now to start with); OK hands it
 * back as epoch milliseconds in the String extra "result_from_edit".
 */
public class TeamMeetingTimeActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText timeEdit = new EditText(this);
        // With ids, the views keep their state, such as the typed text, when the activity is
        // recreated.
        timeEdit.setId(R.id.home_time_edit);
        // 60 * 60 * 1000 = 3,600,000 ms, one hour after now.
        timeEdit.setText(TimeFormatter.format(System.currentTimeMillis() + 60 * 60 * 1000));
        layout.addView(timeEdit);
        Button ok = new Button(this);
        ok.setId(R.id.home_time_ok);
        ok.setText(R.string.home_ok);
        ok.setOnClickListener(v -> {
            long time = DateUtil2.parse(timeEdit.getText().toString().trim(), "yyyy-MM-dd HH:mm");
            // A result of 0 is taken as unparseable, and the screen stays open.
            if (time == 0) {
                ToastUtil.show(this, R.string.home_time_invalid);
                return;
            }
            // The milliseconds are sent as a String, so the receiver reads a String extra and
            // parses it.
            setResult(RESULT_OK, new Intent().putExtra("result_from_edit", String.valueOf(time)));
            finish();
        });
        layout.addView(ok);
        setContentView(layout);
    }
}
