// Stand-in for the Crashlytics crash-reporting kit: an empty kit object passed to Fabric.with.
package com.crashlytics.android;

public class Crashlytics {
    public Crashlytics() {
    }
}
