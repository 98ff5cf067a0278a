package com.rallavo.dancemusic;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * A sliding-menu screen with the given title; subclasses set their content, menu and touch mode.
 */
public class BaseActivity extends SlidingFragmentActivity {
	private int mTitleRes;

	public BaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);
	}
}
