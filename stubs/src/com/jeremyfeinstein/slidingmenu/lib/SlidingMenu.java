// Stand-in for the SlidingMenu library: a FrameLayout holding a menu view (behind) and a
// content view (above) that slides right by percentOpen * width to reveal the menu.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    private View mContent;
    private View mMenu;
    private CanvasTransformer mTransformer;
    private int mTouchMode = TOUCHMODE_MARGIN;
    private float mPercentOpen;

    private final int mTouchSlop;
    private final int mMargin;
    private float mDownX;
    private float mDownY;
    private float mPercentAtDown;
    private boolean mDragAllowed;
    private boolean mDragging;

    public SlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMargin = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    /** Sets the view above (the content). */
    public void setContent(View view) {
        if (mContent != null) removeView(mContent);
        mContent = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyPercent();
    }

    /** Sets the view behind (the menu); it is drawn under the content. */
    public void setMenu(View view) {
        if (mMenu != null) removeView(mMenu);
        mMenu = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyPercent();
    }

    public void setTouchModeAbove(int mode) {
        mTouchMode = mode;
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        mTransformer = transformer;
        invalidate();
    }

    public void showContent() {
        // The content closes at once with no animation, unlike the library, which scrolls the
        // content back smoothly.
        setPercentOpen(0f);
    }

    private void setPercentOpen(float p) {
        mPercentOpen = Math.max(0f, Math.min(1f, p));
        applyPercent();
    }

    private void applyPercent() {
        if (mContent != null) mContent.setTranslationX(mPercentOpen * getWidth());
        if (mMenu != null) mMenu.setVisibility(mPercentOpen > 0f ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyPercent();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == mMenu && mTransformer != null) {
            canvas.save();
            mTransformer.transformCanvas(canvas, mPercentOpen);
            boolean r = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
            return r;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    // ---- dragging ----

    private void startGesture(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mPercentAtDown = mPercentOpen;
        mDragging = false;
        mDragAllowed = mTouchMode == TOUCHMODE_FULLSCREEN
                || (mTouchMode == TOUCHMODE_MARGIN && (mPercentOpen > 0f || mDownX <= mMargin));
    }

    /** Returns true once the drag has started (and updates the percent). */
    private boolean trackMove(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        if (!mDragging && mDragAllowed
                && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mDragging && getWidth() > 0) {
            setPercentOpen(mPercentAtDown + dx / getWidth());
        }
        return mDragging;
    }

    private void endGesture() {
        // The stub snaps open or shut at once, judged only by whether the drag ended past halfway;
        // the library also uses the fling velocity to choose the side and animates the move.
        if (mDragging) setPercentOpen(mPercentOpen >= 0.5f ? 1f : 0f);
        mDragging = false;
        mDragAllowed = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mTouchMode == TOUCHMODE_NONE) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return trackMove(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean was = mDragging;
                endGesture();
                return was;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTouchMode == TOUCHMODE_NONE) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return mDragAllowed;
            case MotionEvent.ACTION_MOVE:
                trackMove(ev);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endGesture();
                return true;
        }
        return true;
    }
}
