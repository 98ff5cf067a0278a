// Stand-in for the android-wheel library: a vertical picker showing three rows (the current
// item in the middle); dragging up/down moves to later/earlier items.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends View {

    /**
     * This stub shows three rows, where the library shows five visible items by default.
     */
    private static final int ROWS = 3;
    private static final int ITEM_HEIGHT_DP = 40;

    private ArrayWheelAdapter<?> mAdapter;
    private boolean mCyclic;
    private int mCurrentItem;
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mStartY;
    private int mStartItem;
    private float mOffset;
    private boolean mScrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(20 * getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        setCurrentItem(mCurrentItem);
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setCurrentItem(int index) {
        // An out-of-range index on a non-cyclic wheel is clamped here, while the library ignores
        // it and keeps the current item.
        mCurrentItem = normalize(index);
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /** Wraps (cyclic) or clamps the index into 0..count-1. */
    private int normalize(int index) {
        int n = count();
        if (n == 0) return 0;
        if (mCyclic) return ((index % n) + n) % n;
        return Math.max(0, Math.min(n - 1, index));
    }

    private float itemHeight() {
        if (getHeight() > 0) return getHeight() / (float) ROWS;
        return ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (ROWS * ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getBackground() == null) canvas.drawColor(Color.WHITE);
        int n = count();
        if (n == 0) return;
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float textOffset = -(mPaint.ascent() + mPaint.descent()) / 2f;
        int shift = Math.round(mOffset / h);
        float residual = mOffset - shift * h;
        for (int i = -ROWS; i <= ROWS; i++) {
            int index = mCurrentItem - shift + i;
            if (mCyclic) index = normalize(index);
            else if (index < 0 || index >= n) continue;
            CharSequence text = mAdapter.getItemText(index);
            if (text == null) continue;
            mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(text.toString(), getWidth() / 2f, centerY + i * h + residual + textOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() == 0) return false;
        float dy = event.getY() - mStartY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = event.getY();
                mStartItem = mCurrentItem;
                mOffset = 0;
                mScrolling = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mScrolling && dy != 0) startScrolling();
                mOffset = dy;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mScrolling && dy == 0) return true;
                if (!mScrolling) startScrolling();
                mScrolling = false;
                mOffset = 0;
                // The item changes only when the finger lifts, with no fling or settle animation,
                // and onScrollingFinished fires at once; in the library the wheel flings and
                // settles first.
                setCurrentItem(mStartItem - Math.round(dy / itemHeight()));
                for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
                    l.onScrollingFinished(this);
                }
                return true;
        }
        return true;
    }

    private void startScrolling() {
        mScrolling = true;
        for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
            l.onScrollingStarted(this);
        }
    }
}
