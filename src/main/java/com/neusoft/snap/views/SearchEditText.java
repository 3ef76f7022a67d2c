/*
 * A one-line EditText whose keyboard action key is search, both set in the constructor so layouts
 * need not set them.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search box of a list: one line, the search key on the keyboard.
 */
public class SearchEditText extends EditText {

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    }
}
