// Stand-in for the DateSlider library: base dialog that reports a chosen date/time, kept
// within minTime..maxTime, to an OnDateSetListener.
package com.googlecode.android.widgets.DateSlider;

import android.app.Dialog;
import android.content.Context;

import java.util.Calendar;

public class DateSlider extends Dialog {

    public interface OnDateSetListener {
        void onDateSet(DateSlider view, Calendar selectedDate);
    }

    protected final OnDateSetListener mListener;
    protected final Calendar mMinTime;
    protected final Calendar mMaxTime;

    public DateSlider(Context context, OnDateSetListener listener, Calendar minTime, Calendar maxTime) {
        super(context);
        mListener = listener;
        mMinTime = minTime;
        mMaxTime = maxTime;
    }

    /** Clamps the date to minTime..maxTime, passes it to the listener and dismisses. */
    protected void deliver(Calendar cal) {
        if (mMinTime != null && cal.before(mMinTime)) cal = (Calendar) mMinTime.clone();
        if (mMaxTime != null && cal.after(mMaxTime)) cal = (Calendar) mMaxTime.clone();
        if (mListener != null) mListener.onDateSet(this, cal);
        dismiss();
    }
}
