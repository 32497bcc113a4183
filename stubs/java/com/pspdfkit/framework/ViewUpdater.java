// Stand-in for PSPDFKit's internal com.pspdfkit.framework.ViewUpdater: small helpers the SDK's views share.
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.rendering.PageRenderConfiguration;

public final class ViewUpdater {

    private ViewUpdater() {
    }

    /**
     * The stand-in's configuration has no render settings, so pages get the defaults: white
     * paper, colours not inverted.
     */
    @NonNull
    public static PageRenderConfiguration createRenderConfiguration(@NonNull PdfConfiguration configuration,
                                                                    @NonNull DocumentSource documentSource) {
        return new PageRenderConfiguration();
    }

    /**
     * @return the colour with red, green and blue inverted and alpha kept
     */
    public static int invertColor(int color) {
        return Color.argb(Color.alpha(color), 255 - Color.red(color), 255 - Color.green(color),
                255 - Color.blue(color));
    }

    /**
     * Formats the string with the resources of the view's context, if there is a view.
     */
    @NonNull
    public static String getString(@NonNull Context context, @StringRes int resId, @Nullable View view,
                                   Object... formatArgs) {
        Context resourceContext = view != null ? view.getContext() : context;
        return resourceContext.getString(resId, formatArgs);
    }

    /**
     * Shows status in the status view.
     */
    public static void apply(@NonNull TextView statusView, @Nullable CharSequence status) {
        statusView.setText(status);
    }
}
