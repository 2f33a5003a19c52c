/* Stand-in for the Fabric SDK's Fabric class (the SDK is not served by any registry): with() takes
 * the kits and starts nothing. Crash reporting is a remote service and is not rebuilt here, so
 * nothing is sent anywhere. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
