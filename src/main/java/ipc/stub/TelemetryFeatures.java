/*
 * Declares one Play services Feature named CLIENT_TELEMETRY at version 1, also wrapped in a
 * one-element array.
 */
package ipc.stub;

import com.google.android.gms.common.Feature;

public abstract class TelemetryFeatures {

    public static final Feature telemetryFeature = new Feature("CLIENT_TELEMETRY", 1L);
    public static final Feature[] telemetryFeatures = new Feature[]{ TelemetryFeatures.telemetryFeature };

}
