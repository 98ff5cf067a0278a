package com.applovin.adview;

import com.applovin.impl.adview.ap;

/**
 * Calls startAdDurationTask with true; AdDurationFalseTask does the same with false.
 */
class AdDurationTrueTask
    implements Runnable
{

    final AppLovinInterstitialActivity activity;
    final ap adView;

    AdDurationTrueTask(AppLovinInterstitialActivity applovininterstitialactivity, ap ap1)
    {
        activity = applovininterstitialactivity;
        adView = ap1;
    }

    public void run()
    {
        long l = adView.g();
        activity.startAdDurationTask(activity.M, true, l);
    }
}
