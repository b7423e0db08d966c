/*
 * Implemented by data classes so TimetableView.source can take them directly.
 */
package app.welnenix.timetable.model;

/**
 * Anything the timetable can show: it turns itself into a Schedule.
 */
public interface ScheduleEnable {
    Schedule getSchedule();
}
