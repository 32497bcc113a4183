// Stand-in for PSPDFKit's internal com.pspdfkit.framework.NoteEditorView: the note editor's text field, with a status line, editing an annotation through its AnnotationEditor.
package com.pspdfkit.framework;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Shows the editor's item. Each change of the text (seen by ContentTextWatcher) updates the
 * status line and hands the text to the editor; the editor's applyItem writes it to the
 * annotation. The field is read-only when the editor says the annotation is not editable.
 */
public class NoteEditorView extends LinearLayout {

    final EditText contentView;
    final TextView statusView;
    final String validStatus = "";
    final String invalidStatus = "The note is empty";
    @NonNull private final AnnotationEditor editor;
    @NonNull private final AnnotationItem item;

    public NoteEditorView(@NonNull Context context, @NonNull AnnotationEditor editor) {
        super(context);
        this.editor = editor;
        this.item = editor.getItem();
        setOrientation(VERTICAL);
        contentView = new EditText(context);
        contentView.setText(item.getContents());
        contentView.setEnabled(editor.isEditable());
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        statusView = new TextView(context);
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ViewUpdater.apply(statusView, isInputValid() ? validStatus : invalidStatus);
        contentView.addTextChangedListener(new ContentTextWatcher(this));
    }

    /**
     * @return whether the note has any text besides white space
     */
    boolean isInputValid() {
        return contentView.getText().toString().trim().length() > 0;
    }

    void onContentChanged() {
        editor.setContents(item, contentView.getText().toString());
    }
}
