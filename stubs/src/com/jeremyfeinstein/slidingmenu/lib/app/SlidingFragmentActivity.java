// Stand-in for the SlidingMenu library's SlidingFragmentActivity: a FragmentActivity whose
// window content is a SlidingMenu; setContentView fills the content (above) and
// setBehindContentView fills the menu (behind).
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu mSlidingMenu;
    private boolean mSlidingActionBarEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(getSlidingMenu());
    }

    public SlidingMenu getSlidingMenu() {
        if (mSlidingMenu == null) mSlidingMenu = new SlidingMenu(this);
        return mSlidingMenu;
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(inflate(layoutResID));
    }

    @Override
    public void setContentView(View view) {
        getSlidingMenu().setContent(view);
    }

    public void setBehindContentView(int layoutResID) {
        setBehindContentView(inflate(layoutResID));
    }

    public void setBehindContentView(View view) {
        getSlidingMenu().setMenu(view);
    }

    /** Only stored; the action bar stays where the window puts it. */
    public void setSlidingActionBarEnabled(boolean enabled) {
        mSlidingActionBarEnabled = enabled;
    }

    private View inflate(int layoutResID) {
        SlidingMenu sm = getSlidingMenu();
        return LayoutInflater.from(sm.getContext()).inflate(layoutResID, sm, false);
    }
}
