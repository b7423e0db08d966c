/*
 * Shows a full-width date picker anchored to the bottom of the screen. setView() configures the
 * PickerDate. Its change listener keeps mCalendar and the "yyyy-MM-dd" string selectDate in step
 * with the shown date. Tapping the right image passes both values to the DateSelectClickListener
 * and then closes the dialog. Tapping the left image or the root area only closes the dialog.
 */
package com.welnenix.uikit.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welnenix.component.utils.LogUtils;
import com.welnenix.framework.R;
import com.welnenix.uikit.widget.common.PickerDate;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DialogDatePick extends BaseDialog implements View.OnClickListener {
    private PickerDate mDatePicker3;
    private ImageView ivLeftClick;
    private ImageView ivRightClick;
    private RelativeLayout dateViewRoot;
    private Calendar mCalendar;
    private String selectDate;
    private DateSelectClickListener mDateSelectListener;


    public DialogDatePick(Context context) {
        // Full width and wrapped height with bottom gravity make the dialog sit as a strip along
        // the bottom edge.
        super(context,  ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT,   Gravity.BOTTOM);
    }

    @Override
    public int layoutID() {
        return R.layout.dialog_date_pick;
    }

    @Override
    public void setView() {
        // This replaces the default animation set by the base constructor, which has already run
        // by the time setView() is called.
        getWindow().setWindowAnimations(R.style.dilaog_bottom_animation);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mDatePicker3 = findViewById(R.id.date_picker3);
        ivLeftClick = findViewById(R.id.iv_left_click);
        ivRightClick = findViewById(R.id.iv_right_click);
        dateViewRoot = findViewById(R.id.date_view_root);
        // mCalendar must exist before the change listener is set, because the listener writes into
        // it straight away.
        mCalendar = Calendar.getInstance();
        // The month is 1-based like the month picker, so (2000, 1, 1) is 1 January 2000.
        mDatePicker3.setDefaultDate(2000, 1, 1);
        mDatePicker3
                .setTextColor(Color.BLACK)
                .setFlagTextColor(Color.BLACK)
                .setBackground(Color.RED)
                .setTextSize(35)
                .setFlagTextSize(15)
                .setRowNumber(5)
                .setOnDateChangedListener((view, year, monthOfYear, dayOfMonth) -> {
                    mCalendar.set(year, monthOfYear, dayOfMonth);
                    // The pattern zero-pads the month and day, so 5 March 2021 formats as
                    // "2021-03-05".
                    SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
                    // Called once with the default date as soon as the listener is set, and
                    // again on every change, so selectDate holds the shown date.
                    selectDate = formatDate.format(mCalendar.getTime());
                    LogUtils.v("PersonDialogDatePicker", "year=" + year + "--monthOfYear=" + monthOfYear + "---" + dayOfMonth + "--and--foramtTime=" + selectDate);
                });
        ivLeftClick.setOnClickListener(this);
        ivRightClick.setOnClickListener(this);
        dateViewRoot.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // All three targets close the dialog. Only the right image reports the date. With no
        // listener set, it just closes.
        int id = v.getId();
        if (id == R.id.iv_left_click) {
            dismiss();
        } else if (id == R.id.iv_right_click) {
            if (mDateSelectListener != null) {
                // The dialog's own Calendar object is passed, not a copy, so the receiver shares
                // it with the picker listener. selectDate is whatever the picker listener last
                // wrote.
                mDateSelectListener.onSaveAndDismiss(selectDate, mCalendar);
            }
            dismiss();
        } else if (id == R.id.date_view_root) {
            dismiss();
        }
    }

    /**
     * Keeps a single listener and replaces any earlier one. Passing null turns off the confirm
     * callback.
     */
    public void serDateSelectListener(DateSelectClickListener dateSelectListener) {
        this.mDateSelectListener = dateSelectListener;

    }

    public interface DateSelectClickListener {
        void onSaveAndDismiss(String selectDate, Calendar mCalendar);
    }

}
