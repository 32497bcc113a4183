// Stand-in for PSPDFKit's internal com.pspdfkit.framework.AnnotationProviderImpl: a document's annotations, kept in memory per page.
package com.pspdfkit.framework;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.note.AnnotationReviewSummary;
import com.pspdfkit.annotations.note.AnnotationStateChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Single;

/**
 * Annotations may be added from a background thread (the app adds its hotspots on the io
 * scheduler), so access is synchronized and listeners are called on the calling thread.
 */
public class AnnotationProviderImpl implements AnnotationProvider2 {

    private final Map<Integer, List<Annotation>> pages = new HashMap<>();
    /** The committed state of each annotation, to find what changed at the next commit. */
    private final Map<Annotation, String> committedStates = new LinkedHashMap<>();
    private final Map<Annotation, List<AnnotationStateChange>> reviewStates = new HashMap<>();
    private final List<OnAnnotationUpdatedListener> listeners = new CopyOnWriteArrayList<>();

    @NonNull
    @Override
    public synchronized List<Annotation> getAnnotations(int pageIndex) {
        List<Annotation> annotations = pages.get(pageIndex);
        return annotations != null ? new ArrayList<>(annotations) : new ArrayList<>();
    }

    @Override
    public void addAnnotationToPage(@NonNull Annotation annotation) {
        synchronized (this) {
            List<Annotation> annotations = pages.get(annotation.getPageIndex());
            if (annotations == null) {
                annotations = new ArrayList<>();
                pages.put(annotation.getPageIndex(), annotations);
            }
            annotations.add(annotation);
            committedStates.put(annotation, AnnotationUtils2.getEditableState(annotation));
        }
        for (OnAnnotationUpdatedListener listener : listeners) {
            listener.onAnnotationCreated(annotation);
        }
    }

    @Override
    public void removeAnnotationFromPage(@NonNull Annotation annotation) {
        synchronized (this) {
            List<Annotation> annotations = pages.get(annotation.getPageIndex());
            if (annotations == null || !annotations.remove(annotation)) {
                return;
            }
            committedStates.remove(annotation);
            reviewStates.remove(annotation);
        }
        for (OnAnnotationUpdatedListener listener : listeners) {
            listener.onAnnotationRemoved(annotation);
        }
    }

    @Override
    public void addOnAnnotationUpdatedListener(@NonNull OnAnnotationUpdatedListener listener) {
        listeners.add(listener);
    }

    /**
     * @param recursive whether replies to the replies are included (depth first)
     * @return the annotations on annotation's page that reply to it
     */
    @NonNull
    public synchronized List<Annotation> getAnnotationReplies(@NonNull Annotation annotation, boolean recursive) {
        List<Annotation> replies = new ArrayList<>();
        for (Annotation candidate : getAnnotations(annotation.getPageIndex())) {
            if (candidate.getInReplyTo() == annotation) {
                replies.add(candidate);
                if (recursive) {
                    replies.addAll(getAnnotationReplies(candidate, true));
                }
            }
        }
        return replies;
    }

    @NonNull
    @Override
    public Single<List<Annotation>> getFlattenedAnnotationRepliesAsync(@NonNull Annotation annotation) {
        return Single.fromCallable(() -> getAnnotationReplies(annotation, true));
    }

    @Override
    public synchronized void appendAnnotationState(@NonNull Annotation annotation,
                                                   @NonNull AnnotationStateChange stateChange) {
        List<AnnotationStateChange> states = reviewStates.get(annotation);
        if (states == null) {
            states = new ArrayList<>();
            reviewStates.put(annotation, states);
        }
        states.add(stateChange);
    }

    @NonNull
    @Override
    public synchronized AnnotationReviewSummary getReviewSummary(@NonNull Annotation annotation,
                                                                 @Nullable String currentUser) {
        List<AnnotationStateChange> states = reviewStates.get(annotation);
        states = states != null ? new ArrayList<>(states) : new ArrayList<>();
        AnnotationStateChange currentUserState = null;
        for (AnnotationStateChange state : states) {
            if (state.author.equals(currentUser)) {
                currentUserState = state;
            }
        }
        return new AnnotationReviewSummary(states, currentUserState);
    }

    @Override
    public void commitChanges() {
        List<Annotation> changed = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Annotation, String> entry : committedStates.entrySet()) {
                String state = AnnotationUtils2.getEditableState(entry.getKey());
                if (!state.equals(entry.getValue())) {
                    entry.setValue(state);
                    changed.add(entry.getKey());
                }
            }
        }
        for (Annotation annotation : changed) {
            for (OnAnnotationUpdatedListener listener : listeners) {
                listener.onAnnotationUpdated(annotation);
            }
        }
    }
}
