/* Stand-in for the Fabric SDK's Fabric class (the SDK is not served by any registry): with() just
 * records the kits it is given and returns the instance. Crash reporting is a remote service and
 * is not rebuilt here, so nothing is sent anywhere. */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(Arrays.asList(kits));
        }
        return singleton;
    }
}
