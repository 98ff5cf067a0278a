/*
 * Checks with Robolectric that CustomSlideAnimation draws its menu shifted down while it opens and
 * flat once it is open. pomaci draws the sliding menu onto a bitmap canvas that records the y
 * offset of each translate. The test drags halfway and expects an offset of 0.125 times the
 * height, then drags fully and expects only zero offsets.
 */
package com.alrelin.anim;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import java.util.ArrayList;
import java.util.List;
import mar.radio.charts.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomSlideAnimationTest {
	List<Float> pomaci(SlidingMenu sm) {
		final List<Float> dy = new ArrayList<>();
		sm.draw(new Canvas(Bitmap.createBitmap(sm.getWidth(), sm.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override public void translate(float x, float y) { dy.add(y); super.translate(x, y); }
		});
		return dy;
	}

	@Test
	public void meniSeCrtaSpustenPoKubnojKrivojDokSeOtvara() {
		SlidingMenu sm = Robolectric.buildActivity(CustomSlideAnimation.class).setup().get().getSlidingMenu();
		int w = sm.getWidth(), h = sm.getHeight();
		long t = SystemClock.uptimeMillis();
		// The down event sits at x = 1 near the left edge, and the first move adds half the width.
		sm.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 10, 0));
		sm.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 1 + w / 2f, 10, 0));
		assertTrue(h > 0 && sm.findViewById(R.id.menu_frame).isShown());
		// 0.125 is 0.5 cubed, so with a height of 800 the recorded offset must be exactly 100.
		assertTrue(pomaci(sm).contains(0.125f * h));
		sm.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 1 + w, 10, 0));
		// Fully opened, every translate must have a y of 0.
		for (float y : pomaci(sm)) assertEquals(0f, y, 0f);
	}
}
