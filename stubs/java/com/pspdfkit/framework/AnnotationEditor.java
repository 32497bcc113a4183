// Stand-in for PSPDFKit's internal com.pspdfkit.framework.AnnotationEditor: what the SDK's note editor asks of the controller of the annotation it edits.
package com.pspdfkit.framework;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.note.AnnotationStateChange;

import java.util.List;

import io.reactivex.Single;

public interface AnnotationEditor {

    boolean isReplyLocked();

    boolean isEditable();

    @NonNull
    String getAnnotationCreator();

    /** The edited annotation as an item. */
    @NonNull
    AnnotationItem getItem();

    @NonNull
    Single<List<AnnotationItem>> getFlattenedReplies();

    int getColor();

    @NonNull
    List<Integer> getAvailableColors();

    List<String> getAvailableIconNames();

    boolean isContentSharingEnabled();

    boolean isEditingSupported();

    boolean isReviewSupported();

    boolean supportsColor();

    boolean canEditNoteAppearance();

    boolean supportsNoteIcon();

    void setNoteIcon(@NonNull AnnotationItem item, @NonNull String name);

    @NonNull
    AnnotationItem createReply();

    void setDefaultColor(int color);

    void setDefaultIcon(@NonNull String iconName);

    void appendState(@NonNull AnnotationItem item, @NonNull AnnotationStateChange stateChange);

    void setContents(@NonNull AnnotationItem item, @Nullable String contents);

    void deleteReplies(@NonNull AnnotationItem item);

    void setColor(@NonNull AnnotationItem item, int color);

    /** Writes the items' contents, colours and icons to their annotations and commits them. */
    void applyChanges(@NonNull List<AnnotationItem> items);

    void applyItem(@NonNull AnnotationItem item);

    void deleteItem(@NonNull AnnotationItem item);
}
