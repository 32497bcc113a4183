// Stand-in for PSPDFKit's com.pspdfkit.configuration.activity.ThumbnailBarMode: how the thumbnail bar lays out its pages.
package com.pspdfkit.configuration.activity;

public enum ThumbnailBarMode {
    THUMBNAIL_BAR_MODE_SCROLLABLE
}
