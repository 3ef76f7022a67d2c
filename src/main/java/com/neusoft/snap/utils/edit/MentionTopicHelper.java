/*
 * Edits the EditText's text in place and moves its cursor. Any type other than MENTION inserts a
 * topic.
 */
package com.neusoft.snap.utils.edit;

import android.widget.EditText;

/**
 * Inserts at the cursor a mention (type 0: "@name ", cursor after it) or an empty topic
 * (type 1: "##", cursor between the marks).
 */
public class MentionTopicHelper {
    public static final int MENTION = 0;
    public static final int TOPIC = 1;

    public static void insert(EditText editText, int type, String name) {
        String text = type == MENTION ? "@" + name + " " : "##";
        // A negative selection, meaning no cursor, is treated as the start of the text.
        int start = Math.max(editText.getSelectionStart(), 0);
        editText.getText().insert(start, text);
        // e.g. with the cursor at 5 and name "ann", "@ann " is 5 characters, so the cursor goes to
        // 10. A topic puts it at 6, between the two marks.
        int cursor = type == MENTION ? start + text.length() : start + 1;
        // Clamped to the text's length so setSelection never gets a position past the end.
        editText.setSelection(Math.min(cursor, editText.getText().length()));
    }
}
