/*
 * An immutable value holder: the constructor stores its five arguments unchecked, and
 * TimetableView reads them through the getters to decide which cells a lesson covers.
 */
package app.welnenix.timetable.model;

import java.util.List;

/**
 * One lesson on the timetable: shown on weekday day (1 = Monday), from section start for step
 * sections, in the weeks listed in weekList.
 */
public class Schedule {
    private final String name;
    private final int day;
    private final int start;
    private final int step;
    /**
     * Kept as the very list passed in, not a copy, so changing that list later changes which weeks
     * show the lesson; a null list means it shows in none.
     */
    private final List<Integer> weekList;

    public Schedule(String name, int day, int start, int step, List<Integer> weekList) {
        this.name = name;
        this.day = day;
        this.start = start;
        this.step = step;
        this.weekList = weekList;
    }

    public String getName() {
        return name;
    }

    public int getDay() {
        return day;
    }

    public int getStart() {
        return start;
    }

    public int getStep() {
        return step;
    }

    public List<Integer> getWeekList() {
        return weekList;
    }
}
