/*
 * Runnable that, when run, calls startAdDurationTask on the activity with its M field, false, and
 * the value returned by adView.h().
 */
package com.applovin.adview;

import com.applovin.impl.adview.ap;

class AdDurationFalseTask
    implements Runnable
{

    final AppLovinInterstitialActivity activity;
    final ap adView;

    AdDurationFalseTask(AppLovinInterstitialActivity activity, ap adView)
    {
        this.activity = activity;
        this.adView = adView;
    }

    public void run()
    {
        activity.startAdDurationTask(activity.M, false, adView.h());
    }
}
