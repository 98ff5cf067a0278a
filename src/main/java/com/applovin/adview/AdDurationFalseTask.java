package com.applovin.adview;

import com.applovin.impl.adview.ap;

/**
 * Same as AdDurationTrueTask but passes false and the value from h().
 */
class AdDurationFalseTask
    implements Runnable
{

    final AppLovinInterstitialActivity activity;
    final ap adView;

    AdDurationFalseTask(AppLovinInterstitialActivity applovininterstitialactivity, ap ap1)
    {
        activity = applovininterstitialactivity;
        adView = ap1;
    }

    public void run()
    {
        long l = adView.h();
        activity.startAdDurationTask(activity.M, false, l);
    }
}
