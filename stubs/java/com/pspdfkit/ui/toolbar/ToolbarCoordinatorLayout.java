// Stand-in for PSPDFKit's com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout: shows one contextual toolbar at its top.
package com.pspdfkit.ui.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ToolbarCoordinatorLayout extends FrameLayout {

    @Nullable private View contextualToolbar;

    public ToolbarCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the toolbar shown so far. The stand-in does not animate.
     */
    public void displayContextualToolbar(@NonNull View toolbar, boolean animate) {
        removeContextualToolbar(false);
        if (toolbar.getParent() instanceof ViewGroup) {
            ((ViewGroup) toolbar.getParent()).removeView(toolbar);
        }
        addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contextualToolbar = toolbar;
    }

    /**
     * animate is ignored and the toolbar is removed at once, whereas PSPDFKit's
     * ToolbarCoordinatorLayout can animate it out.
     */
    public void removeContextualToolbar(boolean animate) {
        if (contextualToolbar != null) {
            removeView(contextualToolbar);
            contextualToolbar = null;
        }
    }
}
