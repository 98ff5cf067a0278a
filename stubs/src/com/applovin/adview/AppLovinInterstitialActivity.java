// Stand-in for the AppLovin ad SDK's interstitial activity; startAdDurationTask does nothing here.
package com.applovin.adview;

import android.app.Activity;

import com.applovin.impl.adview.ap;

public class AppLovinInterstitialActivity extends Activity {
    public ap M;

    public void startAdDurationTask(ap adView, boolean b, long duration) {
    }
}
