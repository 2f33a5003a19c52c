/* Stand-in for the Crashlytics kit (not served by any registry): only the Kit type that
 * Fabric.with(context, new Crashlytics()) needs. Crash reporting is a remote service and is not
 * rebuilt here. */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public Crashlytics() {
    }
}
