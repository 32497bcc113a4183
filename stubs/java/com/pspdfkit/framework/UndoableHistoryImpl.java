// Stand-in for PSPDFKit's internal com.pspdfkit.framework.UndoableHistoryImpl: keeps the recorded annotation changes in order; the stand-in offers no undo.
package com.pspdfkit.framework;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class UndoableHistoryImpl implements UndoableHistory {

    private final List<AnnotationChangeEvent> events = new ArrayList<>();

    @Override
    public synchronized void record(@NonNull AnnotationChangeEvent event) {
        events.add(event);
    }

    /**
     * @return a copy of the recorded changes, oldest first
     */
    @NonNull
    public synchronized List<AnnotationChangeEvent> getEvents() {
        return new ArrayList<>(events);
    }
}
