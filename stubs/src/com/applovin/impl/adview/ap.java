// Stand-in for the AppLovin ad SDK's (obfuscated) ad view class; g() and h() return durations (0 here).
package com.applovin.impl.adview;

public class ap {
    public ap() {
    }

    public long g() {
        return 0;
    }

    public long h() {
        return 0;
    }
}
