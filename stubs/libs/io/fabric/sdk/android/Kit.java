/* Stand-in for the Fabric SDK's Kit type (the SDK is not served by any registry): a module that
 * Fabric.with starts. Crash reporting is a remote service and is not rebuilt here. */
package io.fabric.sdk.android;

public abstract class Kit {
}
