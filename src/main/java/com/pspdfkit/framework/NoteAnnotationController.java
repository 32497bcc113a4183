/*
 * Backs a note editor for one annotation and its replies. It decides what the UI may show or
 * change from the PDF configuration, the NOTE tool configuration and lock flags, and it applies
 * the user's edits to annotations. Annotations are wrapped as AnnotationItem objects that carry a
 * review summary and an editable flag, and each mutator changes both the annotation and its item.
 * Each mutator that edits an annotation, and createReply, first calls attachSession, so edits to
 * one annotation are grouped in a single edit session tied to the undo history, and switching to
 * another annotation closes the previous session. applyChanges writes items back, ends the open
 * session and then commits the provider's changes.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationFlags;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.NoteAnnotation;
import com.pspdfkit.annotations.configuration.AnnotationColorConfiguration;
import com.pspdfkit.annotations.configuration.AnnotationConfiguration;
import com.pspdfkit.annotations.configuration.AnnotationConfigurationRegistry;
import com.pspdfkit.annotations.configuration.AnnotationNoteIconConfiguration;
import com.pspdfkit.annotations.configuration.AnnotationProperty;
import com.pspdfkit.annotations.defaults.AnnotationPreferencesManager;
import com.pspdfkit.annotations.note.AnnotationStateChange;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.annotations.AnnotationReplyFeatures;
import com.pspdfkit.configuration.sharing.ShareFeatures;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Controller for a {@link NoteAnnotation}.
 */
public class NoteAnnotationController implements AnnotationEditor {

    /** PSPDFKit configuration for UI. */
    @NonNull private final PdfConfiguration pdfConfiguration;

    /** Annotation provider. */
    @NonNull private final AnnotationProvider2 annotationProvider;

    /** Annotation being edited. */
    @NonNull private final Annotation editedAnnotation;

    /** Manager for annotation defaults from preferences. */
    @NonNull private final AnnotationPreferencesManager annotationPreferences;

    /** Receives annotation edit events. **/
    @NonNull private final UndoableHistory undoableHistory;

    /** Variant of annotation to create. */
    @NonNull private final AnnotationToolVariant annotationVariant;

    /** List of colors user can choose for annotation. */
    @NonNull @ColorInt private final List<Integer> availableColors;

    /** Color to use when there is no color attribute. */
    @ColorInt private final int defaultColor;

    /** @nullable Annotation color configuration. */
    @Nullable private final AnnotationColorConfiguration colorConfiguration;

    /** @nullable Annotation note icon configuration. */
    @Nullable private final AnnotationNoteIconConfiguration iconConfiguration;

    /** List of icon names to offer for note editing. */
    @NonNull private List<String> availableIconNames;

    /** Annotation edit session. */
    @Nullable private AnnotationEditSession currentSession;

    /** @nullable Annotation that has current edit session. */
    @Nullable private Annotation currentAnnotation;

    /** Cached item for the edited annotation. */
    @Nullable private AnnotationItem cachedItem;

    /** Initialized controller. */
    public NoteAnnotationController(@NonNull Context context, @NonNull Annotation editedAnnotation, @NonNull AnnotationToolVariant annotationVariant,
            @NonNull PdfConfiguration pdfConfiguration, @NonNull AnnotationPreferencesManager annotationPreferences, @NonNull AnnotationProvider2 annotationProvider,
            @NonNull UndoableHistory undoableHistory, @NonNull AnnotationConfigurationRegistry annotationConfiguration) {
        // Only these six are checked; undoableHistory and annotationVariant are stored as given.
        Preconditions.checkNotNull(context, "context");
        Preconditions.checkNotNull(editedAnnotation, "editedAnnotation");
        Preconditions.checkNotNull(pdfConfiguration, "pdfConfiguration");
        Preconditions.checkNotNull(annotationPreferences, "annotationPreferences");
        Preconditions.checkNotNull(annotationProvider, "annotationProvider");
        Preconditions.checkNotNull(annotationConfiguration, "annotationConfiguration");

        this.editedAnnotation = editedAnnotation;
        this.pdfConfiguration = pdfConfiguration;
        this.annotationPreferences = annotationPreferences;
        this.annotationProvider = annotationProvider;
        this.undoableHistory = undoableHistory;
        this.annotationVariant = annotationVariant;
        // Both lookups use the NOTE tool and the given variant; either result may be null, which
        // later turns off color or icon support in supportsColor and supportsNoteIcon.
        this.colorConfiguration = annotationConfiguration.get(AnnotationTool.NOTE, annotationVariant, AnnotationColorConfiguration.class);
        this.iconConfiguration = annotationConfiguration.get(AnnotationTool.NOTE, annotationVariant, AnnotationNoteIconConfiguration.class);

        availableColors = new ArrayList<>();

        // Without a color configuration the color list stays empty and the default color comes
        // from the tool defaults for this variant instead.
        if (colorConfiguration != null) {
            availableColors.addAll(colorConfiguration.getAvailableColors());
            defaultColor = colorConfiguration.getDefaultColor();
        } else {
            defaultColor = AnnotationUtils2.getDefaultColor(context, AnnotationTool.NOTE, annotationVariant);
        }

        // Icon names likewise stay empty when no icon configuration was found.
        availableIconNames = new ArrayList<>();

        if (iconConfiguration != null) {
            availableIconNames.addAll(iconConfiguration.getAvailableIconNames());
        }
    }

    /**
     * Maps annotations to items in the same order, one wrapItem call each; getFlattenedReplies
     * uses it to turn the provider's reply list into items.
     */
    private Function<List<Annotation>, List<AnnotationItem>> toItems = new Function<List<Annotation>, List<AnnotationItem>>() {
        @Override
        public List<AnnotationItem> apply(List<Annotation> annotations) throws Exception {
            final List<AnnotationItem> items = new ArrayList<>(annotations.size());

            for (Annotation annotation : annotations) {
                items.add(wrapItem(annotation));
            }

            return items;
        }
    };

    @Override
    public boolean isReplyLocked() {
        // Replies are locked if any one of these holds: reply features not ENABLED, locked
        // contents, review not supported, or editing not supported.
        return pdfConfiguration.getAnnotationReplyFeatures() != AnnotationReplyFeatures.ENABLED ||
               editedAnnotation.hasLockedContents() ||
               !isReviewSupported() ||
               !isEditingSupported();
    }

    @Override
    public boolean isEditable() {
        // FREETEXT annotations and locked annotations are not editable here, even when editing is
        // supported.
        return isEditingSupported() &&
                editedAnnotation.getType() != AnnotationType.FREETEXT &&
                !editedAnnotation.isLocked();
    }

    @Override
    @NonNull
    public String getAnnotationCreator() {
        @Nullable final String creator = annotationPreferences.getAnnotationCreator();
        // A missing creator becomes an empty string, so callers such as createReply never get
        // null.
        return creator == null ? "" : creator;
    }

    @Override
    @NonNull
    public AnnotationItem getItem() {
        // The item is built once on the first call, so its review summary and editable flag
        // reflect the state at that moment.
        if (cachedItem == null) {
            cachedItem = wrapItem(editedAnnotation);
        }
        return cachedItem;
    }

    @Override
    @NonNull
    public Single<List<AnnotationItem>> getFlattenedReplies() {
        // Each reply is wrapped when the Single emits, so review summaries are computed then
        // rather than when this method is called.
        return annotationProvider.getFlattenedAnnotationRepliesAsync(editedAnnotation).map(toItems);
    }

    @Override
    @ColorInt
    public int getColor() {
        final int currentColor = AnnotationUtils2.getAnnotationColor(editedAnnotation);
        // Transparent counts as no color: an annotation whose color equals Color.TRANSPARENT
        // reports defaultColor, and any other value is returned as is.
        return currentColor == Color.TRANSPARENT ? defaultColor : currentColor;
    }

    @Override
    @NonNull
    @ColorInt
    public List<Integer> getAvailableColors() {
        // Returns the controller's own list instance, so the caller and the controller share it.
        return availableColors;
    }

    @Override
    public List<String> getAvailableIconNames() {
        return availableIconNames;
    }

    @Override
    public boolean isContentSharingEnabled() {
        return pdfConfiguration.getEnabledShareFeatures().contains(ShareFeatures.NOTE_EDITOR_CONTENT_SHARING);
    }

    @Override
    public boolean isEditingSupported() {
        // All three must hold: editing enabled for this annotation type, editing enabled overall,
        // and the annotation itself editable.
        return AnnotationSupport.getInstance().isTypeEditingEnabled(pdfConfiguration, editedAnnotation.getType()) &&
                AnnotationSupport.getInstance().isEditingEnabled(pdfConfiguration) &&
                AnnotationUtils2.isEditableAnnotation(editedAnnotation);
    }

    @Override
    public boolean isReviewSupported() {
        return AnnotationSupport.getInstance().isReviewEnabled(pdfConfiguration);
    }

    @Override
    public boolean supportsColor() {
        // False whenever no color configuration was found, even if a color list could otherwise be
        // offered.
        return colorConfiguration != null && colorConfiguration.getSupportedProperties().contains(AnnotationProperty.COLOR);
    }

    @Override
    public boolean canEditNoteAppearance() {
        // Appearance editing is limited to NOTE annotations with unlocked contents and needs at
        // least one of color or icon support.
        return isEditingSupported() && editedAnnotation.getType() == AnnotationType.NOTE &&
                !editedAnnotation.hasLockedContents() && (supportsColor() || supportsNoteIcon());
    }

    @Override
    public boolean supportsNoteIcon() {
        return iconConfiguration != null && iconConfiguration.getSupportedProperties().contains(AnnotationProperty.NOTE_ICON);
    }

    @Override
    public void setNoteIcon(@NonNull AnnotationItem item, @NonNull String name) {
        final Annotation annotation = item.getAnnotation();
        // Attaching first puts the change inside this annotation's edit session.
        attachSession(annotation);

        // Only note annotations store an icon name; the item gets the name in every case, so a
        // non-note item can show a name that never reaches its annotation.
        if (annotation instanceof NoteAnnotation) {
            ((NoteAnnotation) annotation).setIconName(name);
        }
        item.setIconName(name);
    }

    @NonNull
    @Override
    public AnnotationItem createReply() {
        // The reply reuses the parent's page and bounding box and starts with empty contents.
        final NoteAnnotation reply = new NoteAnnotation(editedAnnotation.getPageIndex(), editedAnnotation.getBoundingBox(), "", null);
        reply.setInReplyTo(editedAnnotation);

        // Set creator and date.
        reply.setCreator(getAnnotationCreator());
        reply.setCreatedDate(Calendar.getInstance().getTime());

        // The flag set is read, extended with HIDDEN and written back, so the reply keeps its
        // other flags while not being drawn on the page.
        final EnumSet<AnnotationFlags> flags = reply.getFlags();
        flags.add(AnnotationFlags.HIDDEN);
        reply.setFlags(flags);
        reply.getInternal().setVariant(annotationVariant);

        annotationProvider.addAnnotationToPage(reply);
        attachSession(reply);
        // The addition goes into the undo history after the reply is on the page; the session
        // opened just before stays open for the first edits to the reply.
        undoableHistory.record(AnnotationChangeEvent.forAddition(reply));
        return wrapItem(reply);
    }

    @Override
    public void setDefaultColor(@ColorInt int color) {
        // Only updates the stored preference for notes of this variant; the edited annotation's
        // color is changed by setColor, not here.
        annotationPreferences.setColor(AnnotationTool.NOTE, annotationVariant, color);
    }

    @Override
    public void setDefaultIcon(@NonNull String iconName) {
        // Like setDefaultColor, this stores a preference and leaves the current annotation's icon
        // as it is.
        annotationPreferences.setNoteAnnotationIcon(AnnotationTool.NOTE, annotationVariant, iconName);
    }

    @Override
    public void appendState(@NonNull AnnotationItem item, @NonNull AnnotationStateChange stateChange) {
        final Annotation annotation = item.getAnnotation();
        attachSession(annotation);
        annotationProvider.appendAnnotationState(annotation, stateChange);
        // The summary is recomputed after the state is appended, so the item shows the new state
        // for the creator currently in preferences.
        item.setReviewSummary(annotationProvider.getReviewSummary(annotation, annotationPreferences.getAnnotationCreator()));
    }

    @Override
    public void setContents(@NonNull AnnotationItem item, @Nullable String contents) {
        final Annotation annotation = item.getAnnotation();
        attachSession(annotation);
        // Annotation and item receive the same value, null included, keeping both in step.
        annotation.setContents(contents);
        item.setContents(contents);
    }

    @Override
    public void deleteReplies(@NonNull AnnotationItem item) {
        final Annotation annotation = item.getAnnotation();

        // No scheduler is given, so the callable and the removals run on the calling thread during
        // subscribe.
        Single.fromCallable(new Callable<List<Annotation>>() {
            @Override
            public List<Annotation> call() throws Exception {
                return ((AnnotationProviderImpl) annotationProvider).getAnnotationReplies(annotation, true);
            }
        }).subscribe(new Consumer<List<Annotation>>() {
            @Override
            public void accept(List<Annotation> replies) throws Exception {
                for (Annotation reply : replies) {
                    annotationProvider.removeAnnotationFromPage(reply);
                }
            }
        });
    }

    @Override
    public void setColor(@NonNull AnnotationItem item, @ColorInt int color) {
        final Annotation annotation = item.getAnnotation();
        attachSession(annotation);
        annotation.setColor(color);
        item.setColor(color);
    }

    @Override
    public void applyChanges(@NonNull List<AnnotationItem> items) {
        for (AnnotationItem item : items) {
            final Annotation annotation = item.getAnnotation();

            // Attaching per item ends the previous item's session, so each annotation's writes
            // fall in its own session.
            attachSession(annotation);

            annotation.setContents(item.getContents());
            // The variant is set on every written annotation, so each one carries this
            // controller's variant.
            annotation.getInternal().setVariant(annotationVariant);

            // Color is only written when it differs from the item's color, while contents and icon
            // are written each time.
            if (annotation.getColor() != item.getColor()) {
                annotation.setColor(item.getColor());
            }

            if (annotation instanceof NoteAnnotation) {
                ((NoteAnnotation) annotation).setIconName(item.getIconName());
            }
        }

        // The last session is ended before committing so its edits are closed out first, and a
        // later edit of the same annotation opens a new one.
        if (currentSession != null) {
            currentSession.end();
            currentSession = null;
            currentAnnotation = null;
        }

        // This also runs for an empty list, so a call with no items still ends any open session
        // and commits pending provider changes.
        annotationProvider.commitChanges();
    }

    @Override
    public void applyItem(@NonNull AnnotationItem item) {
        // Goes through applyChanges with a one-element list, so it also ends the session and
        // commits.
        applyChanges(Collections.singletonList(item));
    }

    @Override
    public void deleteItem(@NonNull AnnotationItem item) {
        final Annotation annotation = item.getAnnotation();

        annotationProvider.removeAnnotationFromPage(annotation);

        // Passing null ends the open session, if any, without opening a new one; the removal is
        // then recorded in the undo history.
        attachSession(null);
        undoableHistory.record(AnnotationChangeEvent.forRemoval(annotation));
    }

    private void attachSession(@Nullable Annotation annotation) {
        // The same annotation, or null when nothing is attached, returns at once, so consecutive
        // edits to one annotation share one session.
        if (currentAnnotation == annotation) {
            return;
        }

        if (currentSession != null) {
            // currentAnnotation is non-null whenever a session exists, because a session is only
            // created for a non-null annotation; its variant is set before the session ends.
            currentAnnotation.getInternal().setVariant(annotationVariant);
            currentSession.end();
            currentSession = null;
        }

        currentAnnotation = annotation;

        if (currentAnnotation != null) {
            // The new session is tied to the undo history and begun at once; it stays open until
            // another annotation is attached, attachSession(null) is called, or applyChanges ends
            // it.
            currentSession = AnnotationEditSession.create(currentAnnotation, undoableHistory);
            currentSession.begin();
        }
    }

    @NonNull
    private AnnotationItem wrapItem(@NonNull Annotation annotation) {
        // The review summary is added only when review is supported, else null; the item is
        // editable only when editing is supported, it is not FREETEXT and its contents are
        // unlocked, so a note with locked contents gives a read-only item even with editing on.
        return new AnnotationItem(annotation, isReviewSupported() ? annotationProvider.getReviewSummary(annotation, annotationPreferences.getAnnotationCreator()) : null,
                isEditingSupported() && annotation.getType() != AnnotationType.FREETEXT && !annotation.hasLockedContents());
    }
}
