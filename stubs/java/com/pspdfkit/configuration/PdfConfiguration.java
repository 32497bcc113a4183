// Stand-in for PSPDFKit's com.pspdfkit.configuration.PdfConfiguration: the viewer settings a PdfFragment is created with.
package com.pspdfkit.configuration;

import androidx.annotation.NonNull;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.annotations.AnnotationReplyFeatures;
import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.configuration.sharing.ShareFeatures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * The stand-in's page view shows one page at a time, so the layout settings are kept but do not
 * change what is shown.
 */
public class PdfConfiguration {

    private final boolean firstPageAlwaysSingle;
    private final boolean multithreadedRenderingEnabled;
    @NonNull private final PageLayoutMode layoutMode;
    private final List<AnnotationType> excludedAnnotationTypes = new ArrayList<>();

    private PdfConfiguration(Builder builder) {
        this.firstPageAlwaysSingle = builder.firstPageAlwaysSingle;
        this.multithreadedRenderingEnabled = builder.multithreadedRenderingEnabled;
        this.layoutMode = builder.layoutMode;
    }

    @NonNull
    public PageLayoutMode getLayoutMode() {
        return layoutMode;
    }

    @NonNull
    public List<AnnotationType> getExcludedAnnotationTypes() {
        // Never filled, so always empty here; PSPDFKit returns the types set on its builder.
        return Collections.unmodifiableList(excludedAnnotationTypes);
    }

    @NonNull
    public AnnotationReplyFeatures getAnnotationReplyFeatures() {
        // Fixed to ENABLED here; PSPDFKit returns the value set on its builder.
        return AnnotationReplyFeatures.ENABLED;
    }

    @NonNull
    public EnumSet<ShareFeatures> getEnabledShareFeatures() {
        // All enabled regardless; PSPDFKit returns those set on its builder.
        return EnumSet.allOf(ShareFeatures.class);
    }

    public static class Builder {

        private boolean firstPageAlwaysSingle;
        private boolean multithreadedRenderingEnabled = true;
        @NonNull private PageLayoutMode layoutMode = PageLayoutMode.AUTO;

        @NonNull
        public Builder firstPageAlwaysSingle(boolean firstPageAlwaysSingle) {
            this.firstPageAlwaysSingle = firstPageAlwaysSingle;
            return this;
        }

        @NonNull
        public Builder setMultithreadedRenderingEnabled(boolean enabled) {
            this.multithreadedRenderingEnabled = enabled;
            return this;
        }

        @NonNull
        public Builder layoutMode(@NonNull PageLayoutMode layoutMode) {
            this.layoutMode = layoutMode;
            return this;
        }

        @NonNull
        public PdfConfiguration build() {
            return new PdfConfiguration(this);
        }
    }
}
