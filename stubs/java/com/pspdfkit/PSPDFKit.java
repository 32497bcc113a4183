// Stand-in for PSPDFKit's com.pspdfkit.PSPDFKit: licence state and analytics clients of the SDK.
package com.pspdfkit;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.analytics.AnalyticsClient;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * No licence key is ever given to the stand-in, so it holds no licensed features.
 */
public final class PSPDFKit {

    private static final Set<LicenseFeature> licenseFeatures = EnumSet.noneOf(LicenseFeature.class);
    private static final List<AnalyticsClient> analyticsClients = new CopyOnWriteArrayList<>();

    private PSPDFKit() {
    }

    /**
     * @return the features of the licence the SDK was initialised with; empty without a licence.
     */
    @NonNull
    public static Set<LicenseFeature> getLicenseFeatures() {
        return Collections.unmodifiableSet(licenseFeatures);
    }

    public static void addAnalyticsClient(@NonNull AnalyticsClient client) {
        if (!analyticsClients.contains(client)) {
            analyticsClients.add(client);
        }
    }

    public static void removeAnalyticsClient(@NonNull AnalyticsClient client) {
        analyticsClients.remove(client);
    }

    /**
     * Hands an event of the stand-in's views to every registered client.
     */
    public static void sendAnalyticsEvent(@NonNull String event, @Nullable Bundle data) {
        for (AnalyticsClient client : analyticsClients) {
            client.onEvent(event, data);
        }
    }
}
