/*
 * Slides the sliding menu's canvas up from the bottom as it opens, pushing the open fraction
 * through a cubic ease-out curve that moves fast at first and slows near the end.
 */
package com.alrelin.anim;

import android.graphics.Canvas;
import android.view.animation.Interpolator;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import mar.radio.charts.R;

public class CustomSlideAnimation extends CustomAnimation {
	 private static Interpolator interp = new Interpolator() {
	        @Override
	        public float getInterpolation(float t) {
	            // Computes (t-1)^3+1, so t=0 gives 0, t=0.5 gives 0.875 and t=1 gives 1.
	            t -= 1.0f;
	            return (t*t*t + 1);
	        }
	    };

	    public CustomSlideAnimation() {
	        super(R.string.anim_slide, new SlidingMenu.CanvasTransformer() {
	            @Override 
	            public void transformCanvas(Canvas canvas, float percentOpen) {
	                // The offset is the height times one minus the eased value, so the canvas
	                // starts one full height down when closed and rests at 0 when fully open.
	                canvas.translate(0, canvas.getHeight()*(1-interp.getInterpolation(percentOpen)));
	            }
	        });
       }
}
