// Stand-in for PSPDFKit's com.pspdfkit.LicenseFeature: the licensed features the app asks about.
package com.pspdfkit;

public enum LicenseFeature {
    ANNOTATION_EDITING
}
