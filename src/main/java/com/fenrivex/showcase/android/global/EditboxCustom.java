/*
 * An EditText that clears IME_FLAG_NO_ENTER_ACTION after the superclass fills the editor info. As
 * a result the soft keyboard's Enter key shows the field's IME action, such as Done or Search,
 * even when the field allows multiple lines.
 */
package com.fenrivex.showcase.android.global;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class EditboxCustom extends EditText {


    public EditboxCustom(Context context) {
        super(context);
    }

    public EditboxCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditboxCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {

        InputConnection conn =  super.onCreateInputConnection(outAttrs);
        // Must run after the super call, which sets the flags being cleared here.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return conn;
    }
}
