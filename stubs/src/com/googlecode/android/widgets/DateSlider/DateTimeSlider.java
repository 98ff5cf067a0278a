// Stand-in for the DateSlider library's DateTimeSlider: a dialog with a DatePicker, a 24h
// TimePicker and a "Set" button, built in code.
package com.googlecode.android.widgets.DateSlider;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;

public class DateTimeSlider extends DateSlider {

    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    private final Calendar mInitialTime;

    public DateTimeSlider(Context context, OnDateSetListener listener, Calendar initialTime,
            Calendar minTime, Calendar maxTime) {
        super(context, listener, minTime, maxTime);
        mInitialTime = initialTime != null ? initialTime : Calendar.getInstance();
        Context c = getContext();

        // The library builds its own sliding scroller rows for the date and time; this stub uses
        // the platform DatePicker and a 24-hour TimePicker instead.
        mDatePicker = new DatePicker(c);
        mDatePicker.updateDate(mInitialTime.get(Calendar.YEAR), mInitialTime.get(Calendar.MONTH),
                mInitialTime.get(Calendar.DAY_OF_MONTH));

        mTimePicker = new TimePicker(c);
        mTimePicker.setIs24HourView(true);
        mTimePicker.setCurrentHour(mInitialTime.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(mInitialTime.get(Calendar.MINUTE));

        Button set = new Button(c);
        set.setText("Set");
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = (Calendar) mInitialTime.clone();
                cal.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                        mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(), 0);
                cal.set(Calendar.MILLISECOND, 0);
                deliver(cal);
            }
        });

        LinearLayout layout = new LinearLayout(c);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mDatePicker);
        layout.addView(mTimePicker);
        layout.addView(set);
        ScrollView scroll = new ScrollView(c);
        scroll.addView(layout);
        setContentView(scroll);
    }
}
