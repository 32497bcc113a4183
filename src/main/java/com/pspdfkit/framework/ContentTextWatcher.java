/*
 * Keeps a note editor's status view in step with its input: on every text change it shows the
 * valid or invalid status, then tells the editor the content changed.
 */
package com.pspdfkit.framework;

class ContentTextWatcher extends SimpleTextWatcher {

    private final NoteEditorView editorView;

    ContentTextWatcher(NoteEditorView editorView) {
        this.editorView = editorView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reflect the current input state, then notify the editor.
        ViewUpdater.apply(editorView.statusView, editorView.isInputValid() ? editorView.validStatus : editorView.invalidStatus);
        editorView.onContentChanged();
    }
}
