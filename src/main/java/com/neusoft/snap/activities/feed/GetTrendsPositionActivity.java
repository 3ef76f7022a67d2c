/*
 * A single-choice list of two scopes with the current scope checked. A tap returns the chosen
 * scope and its label and finishes.
 */
package com.neusoft.snap.activities.feed;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.base.NmafFragmentActivity;

import java.util.Arrays;

/**
 * Choose who sees a post: everyone ("open") or only its author ("self"). Gets the current scope
 * as "positionFlag"; hands back the chosen one as "positionFlag", "positionName", "scopeType".
 */
public class GetTrendsPositionActivity extends NmafFragmentActivity {
    /**
     * Same order as the labels in onCreate, so one position picks both a scope and its label.
     */
    private static final String[] SCOPES = {"open", "self"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.feed_scope_title);
        final String[] names = {getString(R.string.publicall), getString(R.string.feed_scope_self)};
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // A missing or unknown flag gives -1, which Math.max turns into 0, so "open" is checked.
        int current = Arrays.asList(SCOPES).indexOf(getIntent().getStringExtra("positionFlag"));
        list.setItemChecked(Math.max(current, 0), true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("positionFlag", SCOPES[position]);
            data.putExtra("positionName", names[position]);
            // The same scope string is returned under both keys.
            data.putExtra("scopeType", SCOPES[position]);
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(list);
    }
}
