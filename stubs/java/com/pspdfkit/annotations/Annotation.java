// Stand-in for PSPDFKit's com.pspdfkit.annotations.Annotation: an annotation kept in memory by the document's annotation provider.
package com.pspdfkit.annotations;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import org.json.JSONObject;

import java.util.Date;
import java.util.EnumSet;

/**
 * The bounding box is in PDF coordinates (y grows upwards), so top is usually above bottom.
 */
public abstract class Annotation {

    private final int pageIndex;
    private final RectF boundingBox = new RectF();
    @Nullable private String name;
    @Nullable private String contents;
    @Nullable private String creator;
    @Nullable private Date createdDate;
    @Nullable private Annotation inReplyTo;
    @Nullable private JSONObject customData;
    private int color;
    private EnumSet<AnnotationFlags> flags = EnumSet.noneOf(AnnotationFlags.class);
    private final Internal internal = new Internal();

    protected Annotation(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @NonNull
    public abstract AnnotationType getType();

    public int getPageIndex() {
        return pageIndex;
    }

    @NonNull
    public RectF getBoundingBox() {
        return new RectF(boundingBox);
    }

    public void setBoundingBox(@NonNull RectF boundingBox) {
        this.boundingBox.set(boundingBox);
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public String getContents() {
        return contents;
    }

    public void setContents(@Nullable String contents) {
        this.contents = contents;
    }

    public void setCreator(@Nullable String creator) {
        this.creator = creator;
    }

    public void setCreatedDate(@Nullable Date createdDate) {
        this.createdDate = createdDate;
    }

    @Nullable
    public Annotation getInReplyTo() {
        return inReplyTo;
    }

    public void setInReplyTo(@Nullable Annotation inReplyTo) {
        this.inReplyTo = inReplyTo;
    }

    @Nullable
    public JSONObject getCustomData() {
        return customData;
    }

    public void setCustomData(@Nullable JSONObject customData) {
        this.customData = customData;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @NonNull
    public EnumSet<AnnotationFlags> getFlags() {
        return EnumSet.copyOf(flags);
    }

    public void setFlags(@NonNull EnumSet<AnnotationFlags> flags) {
        this.flags = EnumSet.copyOf(flags);
    }

    public boolean isLocked() {
        return flags.contains(AnnotationFlags.LOCKED);
    }

    public boolean hasLockedContents() {
        return flags.contains(AnnotationFlags.LOCKEDCONTENTS);
    }

    /**
     * SDK-internal properties of the annotation.
     */
    @NonNull
    public Internal getInternal() {
        return internal;
    }

    public static final class Internal {

        @Nullable private AnnotationToolVariant variant;

        public void setVariant(@Nullable AnnotationToolVariant variant) {
            this.variant = variant;
        }
    }
}
