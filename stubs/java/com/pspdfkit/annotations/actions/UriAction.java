// Stand-in for PSPDFKit's com.pspdfkit.annotations.actions.UriAction: opens a URI.
package com.pspdfkit.annotations.actions;

import androidx.annotation.Nullable;

public class UriAction extends Action {

    @Nullable private final String uri;

    public UriAction(@Nullable String uri) {
        this.uri = uri;
    }

    @Nullable
    public String getUri() {
        return uri;
    }
}
