/*
 * Checks that each duration task calls startAdDurationTask on its activity with the activity's M,
 * a flag, and a length from the given ap. The true task passes true and 5 (its g()), and the false
 * task passes false and 7 (its h()). The override records each call as text instead of running it.
 */
package com.applovin.adview;

import static org.junit.Assert.*;

import com.applovin.impl.adview.ap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdDurationTaskTest {
	@Test
	public void taskoviProsledjujuMIZastavicuITrajanje() {
		final StringBuilder poziv = new StringBuilder();
		final AppLovinInterstitialActivity a = new AppLovinInterstitialActivity() {
			@Override public void startAdDurationTask(ap v, boolean b, long d) {
				poziv.append(v == M).append(b).append(d).append(';');
			}
		};
		a.M = new ap();
		ap v = new ap() {
			@Override public long g() { return 5; }
			@Override public long h() { return 7; }
		};
		new AdDurationTrueTask(a, v).run();
		new AdDurationFalseTask(a, v).run();
		assertEquals("truetrue5;truefalse7;", poziv.toString());
	}
}
