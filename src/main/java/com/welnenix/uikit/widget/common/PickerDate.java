/*
 * Composes three NumberPicker wheels for year, month and day into one date selector backed by a
 * single Calendar. Wheel changes arrive through onValueChange, which rewrites the Calendar,
 * narrows the day wheel to the real length of the chosen month, and reports the result through
 * notifyDateChanged. The getters read back from the Calendar, so the Calendar rather than the
 * wheels holds the date that callers see. setDefaultDate only moves the wheels and stores fields,
 * and those fields reach the Calendar when setOnDateChangedListener runs, so call it after
 * setDefaultDate. The remaining setters pass styling to all three wheels and return this for
 * chaining.
 */
package com.welnenix.uikit.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.welnenix.framework.R;

import java.util.Calendar;
import java.util.Date;

public class PickerDate extends LinearLayout implements NumberPicker.OnValueChangeListener {
    /**
     * Date applied by setOnDateChangedListener; the month is 1-based like the month wheel, so 1
     * means January.
     */
    private int mYear = 1990;
    private int mMonth = 1;
    private int mDay = 1;

    private NumberPicker mYearPicker;
    private NumberPicker mMonthPicker;
    private NumberPicker mDayOfMonthPicker;

    private LayoutInflater mLayoutInflater;

    private Calendar mCalendar;
    private OnDateChangedListener mOnDateChangedListener;


    public PickerDate(Context context) {
        this(context, null);
    }

    public PickerDate(Context context, AttributeSet attrs) {
        super(context, attrs);

        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init();
    }

    private void init() {
        mLayoutInflater.inflate(R.layout.layout_picker_date, this, true);

        mYearPicker = (NumberPicker) findViewById(R.id.year_picker);
        mMonthPicker = (NumberPicker) findViewById(R.id.month_picker);
        mDayOfMonthPicker = (NumberPicker) findViewById(R.id.day_picker);

        mYearPicker.setOnValueChangeListener(this);
        mMonthPicker.setOnValueChangeListener(this);
        mDayOfMonthPicker.setOnValueChangeListener(this);

        // Outside the CN and TW locales the month wheel shows the entries of the month_name array
        // instead of plain numbers.
        if (!getResources().getConfiguration().locale.getCountry().equals("CN") &&
                !getResources().getConfiguration().locale.getCountry().equals("TW")) {
            String[] monthArray = getResources().getStringArray(R.array.month_name);
            mMonthPicker.setCustomTextArray(monthArray);
        }

        mCalendar = Calendar.getInstance();

        // Starting from the current time caps the year wheel at this year and sizes the day wheel
        // for the current month.
        setDate(mCalendar.getTime());
    }


    public PickerDate setDate(Date date) {
        mCalendar.setTime(date);

        // getActualMaximum gives the length of the month set on the Calendar, e.g. 29 for February
        // 2024, so the day wheel ends there, while the year wheel ends at the given date's year.
        mDayOfMonthPicker.setEndNumber(mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        mYearPicker.setEndNumber(mCalendar.get(Calendar.YEAR));

        return this;
    }

    /**
     * Moves the wheels and stores the date, but mCalendar keeps its old value until
     * setOnDateChangedListener copies these fields into it.
     */
    public void setDefaultDate(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
        mYearPicker.setCurrentNumber(year);
        mMonthPicker.setCurrentNumber(month);
        mDayOfMonthPicker.setCurrentNumber(day);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == mYearPicker) {
            // Remember the day, then pin it to 1 while changing the year, because setting the year
            // on 29 February would let the lenient Calendar roll into March.
            int oldDay = mCalendar.get(Calendar.DAY_OF_MONTH);

            mCalendar.set(newVal, mCalendar.get(Calendar.MONTH), 1);

            int maxOfOtherDay = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Clamp the old day to the new month's length: 2024-02-29 moved to 2023 gives a
            // maximum of 28, so the day becomes 28.
            int currDay = oldDay > maxOfOtherDay ? maxOfOtherDay : oldDay;
            // For a Gregorian calendar the actual maximum of MONTH is 11, so the month wheel ends
            // at 12.
            int monthEnd = mCalendar.getActualMaximum(Calendar.MONTH);
            mMonthPicker.setEndNumber(monthEnd + 1);

            mCalendar.set(Calendar.DAY_OF_MONTH, currDay);
            mDayOfMonthPicker.setEndNumber(maxOfOtherDay);
        } else if (picker == mMonthPicker) {
            int oldDay = mCalendar.get(Calendar.DAY_OF_MONTH);

            // The wheel value is 1-based and Calendar months are 0-based, hence newVal - 1; day 1
            // again avoids rollover, since 31 January moved to February would otherwise land in
            // March.
            mCalendar.set(mCalendar.get(Calendar.YEAR), newVal - 1, 1);

            int maxOfOtherDay = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            int currDay = oldDay > maxOfOtherDay ? maxOfOtherDay : oldDay;
            mCalendar.set(Calendar.DAY_OF_MONTH, currDay);

            mDayOfMonthPicker.setEndNumber(maxOfOtherDay);
        } else if (picker == mDayOfMonthPicker) {
            mCalendar.set(Calendar.DAY_OF_MONTH, newVal);
        }
        // Every wheel change, including the day wheel, ends with one listener call carrying the
        // updated Calendar fields.
        notifyDateChanged();
    }

    public PickerDate setOnDateChangedListener(OnDateChangedListener listener) {
        mOnDateChangedListener = listener;
        // the month picker is 1-based, Calendar months are 0-based
        mCalendar.set(mYear, mMonth - 1, mDay);

        notifyDateChanged();
        return this;
    }

    /**
     * Does nothing until a listener is set; the month passed on is the Calendar's 0-based value
     * from getMonth.
     */
    private void notifyDateChanged() {
        if (mOnDateChangedListener != null) {
            mOnDateChangedListener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
        }
    }

    public int getYear() {
        return mCalendar.get(Calendar.YEAR);
    }

    /**
     * Returns 0 for January through 11 for December, unlike the 1-based month wheel.
     */
    public int getMonth() {
        return mCalendar.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return mCalendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void setSoundEffectsEnabled(boolean soundEffectsEnabled) {
        super.setSoundEffectsEnabled(soundEffectsEnabled);
        mYearPicker.setSoundEffectsEnabled(soundEffectsEnabled);
        mMonthPicker.setSoundEffectsEnabled(soundEffectsEnabled);
        mDayOfMonthPicker.setSoundEffectsEnabled(soundEffectsEnabled);

    }

    public PickerDate setRowNumber(int value) {
        mYearPicker.setRowNumber(value);
        mMonthPicker.setRowNumber(value);
        mDayOfMonthPicker.setRowNumber(value);

        return this;
    }

    public PickerDate setTextSize(float textSize) {
        mYearPicker.setTextSize(textSize);
        mMonthPicker.setTextSize(textSize);
        mDayOfMonthPicker.setTextSize(textSize);

        return this;
    }

    public PickerDate setFlagTextSize(float textSize) {
        mYearPicker.setFlagTextSize(textSize);
        mMonthPicker.setFlagTextSize(textSize);
        mDayOfMonthPicker.setFlagTextSize(textSize);

        return this;
    }


    public PickerDate setTextColor(int color) {
        mYearPicker.setTextColor(color);
        mMonthPicker.setTextColor(color);
        mDayOfMonthPicker.setTextColor(color);
        return this;
    }

    public PickerDate setFlagTextColor(int textFlagColor) {
        mYearPicker.setFlagTextColor(textFlagColor);
        mMonthPicker.setFlagTextColor(textFlagColor);
        mDayOfMonthPicker.setFlagTextColor(textFlagColor);

        return this;
    }

    /**
     * Colours this container and all three wheels, so the whole picker shares one background
     * colour.
     */
    public PickerDate setBackground(int color) {
        super.setBackgroundColor(color);

        mYearPicker.setBackground(color);
        mMonthPicker.setBackground(color);
        mDayOfMonthPicker.setBackground(color);

        return this;
    }


    /**
     * Receives the year, the 0-based month and the day of month after each change.
     */
    public interface OnDateChangedListener {
        void onDateChanged(PickerDate picker, int year, int month, int day);
    }
}
