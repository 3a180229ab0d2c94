/*
 * Wraps a dialog holding a date picker and a 24-hour time picker, bounded by the begin and end
 * timestamps given to the constructor. show() parses the given text with DateFormatUtils, clamps
 * it into that range and loads it into both pickers before opening. Confirm dismisses the dialog,
 * reads the pickers back into a timestamp, clamps it again and passes it to the callback.
 * mCanShowPreciseTime ties three things together: the time picker's visibility, which text format
 * show() parses, and whether getPicked() uses hour and minute.
 */
package com.view.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.Calendar;

import cn.com.velbevan.R;

/**
 * Dialog for picking a date, or a date and time with setCanShowPreciseTime(true), between a begin
 * and an end timestamp; the confirm button hands the picked timestamp to the callback.
 */
public class CustomDatePicker {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Callback mCallback;
    private final long mBeginTime, mEndTime;
    private final Dialog mDialog;
    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    private boolean mCanShowPreciseTime;

    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        mCallback = callback;
        mBeginTime = beginTimestamp;
        mEndTime = endTimestamp;
        mDialog = new Dialog(context);
        mDialog.setContentView(R.layout.customdatepicker_dialog);
        mDatePicker = mDialog.findViewById(R.id.customdatepicker_date);
        mTimePicker = mDialog.findViewById(R.id.customdatepicker_time);
        mTimePicker.setIs24HourView(true);
        // Only the date picker gets limits; the time picker has none of its own, which is why
        // getPicked() clamps the result.
        mDatePicker.setMinDate(beginTimestamp);
        mDatePicker.setMaxDate(endTimestamp);
        mDialog.findViewById(R.id.customdatepicker_cancel).setOnClickListener(v -> mDialog.dismiss());
        mDialog.findViewById(R.id.customdatepicker_confirm).setOnClickListener(v -> {
            mDialog.dismiss();
            mCallback.onTimeSelected(getPicked());
        });
        // Starts in date-only mode with the time picker hidden.
        setCanShowPreciseTime(false);
    }

    /** Shows the dialog set to the given text (in DateFormatUtils' form); unreadable text shows the end time. */
    public void show(String dateStr) {
        long time = DateFormatUtils.str2Long(dateStr, mCanShowPreciseTime);
        if (time == 0) time = mEndTime;
        Calendar c = Calendar.getInstance();
        // Clamps into the range, so text for a moment before the begin time opens on the begin
        // time.
        c.setTimeInMillis(Math.max(mBeginTime, Math.min(time, mEndTime)));
        mDatePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Hour and minute are loaded even when the time picker is hidden.
        mTimePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setMinute(c.get(Calendar.MINUTE));
        mDialog.show();
    }

    private long getPicked() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, so in date-only mode the result is midnight of the chosen
        // day in the default time zone. Seconds and milliseconds are always 0.
        c.clear();
        c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        if (mCanShowPreciseTime) {
            c.set(Calendar.HOUR_OF_DAY, mTimePicker.getHour());
            c.set(Calendar.MINUTE, mTimePicker.getMinute());
        }
        // Clamped because a date-only result at midnight can fall before a begin time later that
        // same day, or a chosen hour can pass the end time; in either case the bound itself is
        // returned.
        return Math.max(mBeginTime, Math.min(c.getTimeInMillis(), mEndTime));
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        mCanShowPreciseTime = canShowPreciseTime;
        mTimePicker.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
    }

    public void setScrollLoop(boolean canLoop) {
        // Both pickers are built from NumberPicker children nested inside them, so wrapping is set
        // by walking their view trees.
        setWrap(mDatePicker, canLoop);
        setWrap(mTimePicker, canLoop);
    }

    private static void setWrap(ViewGroup group, boolean wrap) {
        // Recurses into nested groups, so a NumberPicker at any depth gets the flag.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NumberPicker) {
                ((NumberPicker) child).setWrapSelectorWheel(wrap);
            } else if (child instanceof ViewGroup) {
                setWrap((ViewGroup) child, wrap);
            }
        }
    }

    public void setCanShowAnim(boolean canShowAnim) {
        // Passing true changes nothing, so the window keeps the animation it already has.
        if (!canShowAnim) mDialog.getWindow().setWindowAnimations(0);
    }
}
