package com.alrelin.anim;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.rallavo.dancemusic.BaseActivity;

import mar.radio.charts.R;

/**
 * A screen with content_frame above and menu_frame behind, whose menu is drawn through the given
 * canvas transformer as it opens.
 */
public abstract class CustomAnimation extends BaseActivity {
	private SlidingMenu.CanvasTransformer mTransformer;

	public CustomAnimation(int titleRes, SlidingMenu.CanvasTransformer transformer) {
		super(titleRes);
		mTransformer = transformer;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		setBehindContentView(R.layout.menu_frame);
		getSlidingMenu().setBehindCanvasTransformer(mTransformer);
	}
}
