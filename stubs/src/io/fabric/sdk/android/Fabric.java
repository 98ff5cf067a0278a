// Stand-in for the Fabric SDK: with(...) would start crash-reporting kits; here it does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
