// Stand-in for PSPDFKit's com.pspdfkit.analytics.AnalyticsClient: receives the SDK's analytics events.
package com.pspdfkit.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface AnalyticsClient {

    void onEvent(@NonNull String event, @Nullable Bundle data);
}
