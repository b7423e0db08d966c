/*
 * Timetable lesson adapter that holds an unchangeable lesson description and builds a fresh
 * Schedule from it on each getSchedule call, so the timetable library can lay it out.
 */
package com.welnenix.mine.model.net.response;

import app.welnenix.timetable.model.Schedule;
import app.welnenix.timetable.model.ScheduleEnable;

import java.util.List;

/**
 * A lesson of the user's timetable.
 */
public class Course implements ScheduleEnable {
    private final String name;
    private final int day;
    private final int start;
    private final int step;
    /**
     * Kept by reference, not copied, so later changes to the caller's list reach this Course.
     */
    private final List<Integer> weekList;

    public Course(String name, int day, int start, int step, List<Integer> weekList) {
        this.name = name;
        this.day = day;
        this.start = start;
        this.step = step;
        this.weekList = weekList;
    }

    @Override
    public Schedule getSchedule() {
        // Builds a new Schedule on every call, so two calls return distinct objects.
        return new Schedule(name, day, start, step, weekList);
    }
}
