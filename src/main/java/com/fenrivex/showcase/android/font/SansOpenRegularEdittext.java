/*
 * An EditText that uses the regular Open Sans asset font and keeps the keyboard's editor action
 * key even when the field is multi-line.
 */
package com.fenrivex.showcase.android.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class SansOpenRegularEdittext extends EditText {
    public SansOpenRegularEdittext(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SansOpenRegularEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public SansOpenRegularEdittext(Context context) {
        super(context);
        init();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection connection = super.onCreateInputConnection(editorInfo);
        // TextView sets IME_FLAG_NO_ENTER_ACTION for multi-line fields. Clearing it lets the
        // keyboard show the imeOptions action, such as Done, instead of only a newline key.
        editorInfo.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }

    private void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "open-sans.regular.ttf");
        setTypeface(tf);
    }
}
