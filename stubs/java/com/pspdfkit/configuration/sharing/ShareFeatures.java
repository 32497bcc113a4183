// Stand-in for PSPDFKit's com.pspdfkit.configuration.sharing.ShareFeatures: the sharing features the framework files ask about.
package com.pspdfkit.configuration.sharing;

public enum ShareFeatures {
    NOTE_EDITOR_CONTENT_SHARING
}
