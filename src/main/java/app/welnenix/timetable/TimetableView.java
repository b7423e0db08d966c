/*
 * Builds the whole grid from plain LinearLayouts and TextViews. source and callback only store
 * lessons and listeners. showView throws away every child and rebuilds the grid for mCurWeek, and
 * the week buttons go through changeWeek, which redraws and then notifies. Nothing redraws on its
 * own, so call showView after source.
 */
package app.welnenix.timetable;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.welnenix.timetable.listener.ISchedule;
import app.welnenix.timetable.model.Schedule;
import app.welnenix.timetable.model.ScheduleEnable;

import java.util.ArrayList;
import java.util.List;

/**
 * Week timetable: a row per section and a column per weekday. A header switches the week; a cell
 * shows the lessons that cover it in the current week and reports them when tapped.
 */
public class TimetableView extends LinearLayout {
    private static final int DAYS = 7;
    private static final int SECTIONS = 10;
    private static final String[] DAY_NAMES = {"一", "二", "三", "四", "五", "六", "日"};

    private final List<Schedule> mSchedules = new ArrayList<>();
    private ISchedule.OnItemClickListener mItemClickListener;
    private ISchedule.OnWeekChangedListener mWeekChangedListener;
    /**
     * Weeks count from 1; changeWeek refuses anything lower.
     */
    private int mCurWeek = 1;

    public TimetableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the stored lessons, calling getSchedule once per item now; an empty list leaves an
     * empty grid on the next showView.
     */
    public TimetableView source(List<? extends ScheduleEnable> list) {
        mSchedules.clear();
        for (ScheduleEnable item : list) {
            mSchedules.add(item.getSchedule());
        }
        return this;
    }

    public TimetableView callback(ISchedule.OnItemClickListener listener) {
        mItemClickListener = listener;
        return this;
    }

    public TimetableView callback(ISchedule.OnWeekChangedListener listener) {
        mWeekChangedListener = listener;
        return this;
    }

    public void showView() {
        removeAllViews();
        LinearLayout weekBar = row();
        weekBar.addView(cell("<", v -> changeWeek(mCurWeek - 1)));
        // Weights 1, 6 and 1 give the week label six eighths of the bar's width.
        weekBar.addView(cell("第" + mCurWeek + "周", null), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 6));
        weekBar.addView(cell(">", v -> changeWeek(mCurWeek + 1)));
        addView(weekBar);
        LinearLayout header = row();
        // Empty corner cell, so the day names sit above the lesson columns and not above the
        // section-number column.
        header.addView(cell("", null));
        for (String day : DAY_NAMES) {
            header.addView(cell(day, null));
        }
        addView(header);
        for (int section = 1; section <= SECTIONS; section++) {
            LinearLayout line = row();
            line.addView(cell(String.valueOf(section), null));
            for (int day = 1; day <= DAYS; day++) {
                List<Schedule> here = schedulesAt(day, section);
                StringBuilder names = new StringBuilder();
                for (Schedule schedule : here) {
                    names.append(schedule.getName()).append('\n');
                }
                // Names are joined by newlines and trimmed, e.g. lessons A and B give "A\nB". The
                // handler keeps this cell's list and reads the listener only at tap time, so a
                // callback set after showView still fires; empty cells get no handler.
                TextView cell = cell(names.toString().trim(), here.isEmpty() ? null : v -> {
                    if (mItemClickListener != null) mItemClickListener.onItemClick(v, here);
                });
                if (!here.isEmpty()) cell.setBackgroundColor(Color.parseColor("#B3ECEE"));
                line.addView(cell);
            }
            // Height 0 with weight 1 splits the height left after the two header rows equally
            // among the ten section rows.
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    private void changeWeek(int week) {
        // Going back from week 1 gives 0, which is dropped with no redraw and no callback; the
        // redraw comes before the listener, so the listener sees the new week already on screen.
        if (week < 1) return;
        mCurWeek = week;
        showView();
        if (mWeekChangedListener != null) mWeekChangedListener.onWeekChanged(week);
    }

    private List<Schedule> schedulesAt(int day, int section) {
        List<Schedule> list = new ArrayList<>();
        for (Schedule s : mSchedules) {
            // A lesson covers sections start through start + step - 1: start 3, step 2 fills
            // sections 3 and 4 only. A null weekList or a step of 0 never matches.
            if (s.getDay() == day && section >= s.getStart() && section < s.getStart() + s.getStep()
                    && s.getWeekList() != null && s.getWeekList().contains(mCurWeek)) {
                list.add(s);
            }
        }
        return list;
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView cell(String text, View.OnClickListener listener) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setTextSize(11);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(2, 6, 2, 6);
        // Width 0 with weight 1 gives every cell in a row the same width; text size is in sp and
        // padding in pixels.
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        cell.setOnClickListener(listener);
        return cell;
    }
}
