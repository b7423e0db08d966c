/*
 * Callbacks from TimetableView: a tapped cell with all of its lessons, and the new week number
 * after a switch.
 */
package app.welnenix.timetable.listener;

import android.view.View;

import app.welnenix.timetable.model.Schedule;

import java.util.List;

public interface ISchedule {

    interface OnItemClickListener {
        void onItemClick(View v, List<Schedule> scheduleList);
    }

    interface OnWeekChangedListener {
        void onWeekChanged(int curWeek);
    }
}
