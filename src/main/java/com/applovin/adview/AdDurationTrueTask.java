/*
 * Runnable that, when run, calls startAdDurationTask on the activity with its M field, true, and
 * the value returned by adView.g().
 */
package com.applovin.adview;

import com.applovin.impl.adview.ap;

class AdDurationTrueTask
    implements Runnable
{

    final AppLovinInterstitialActivity activity;
    final ap adView;

    AdDurationTrueTask(AppLovinInterstitialActivity activity, ap adView)
    {
        this.activity = activity;
        this.adView = adView;
    }

    public void run()
    {
        activity.startAdDurationTask(activity.M, true, adView.g());
    }
}
