/*
 * Builds a fixed list of five sample courses. Each course gets either every week from 1 to 20 or
 * only the odd weeks from 1 to 19.
 */
package com.welnenix.mine.model;

import com.welnenix.mine.model.net.response.Course;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The sample timetable shown on the schedule screen.
 */
public class SubjectFactory {

    public static List<Course> loadDefaultSubjects() {
        List<Integer> allWeeks = new ArrayList<>();
        for (int week = 1; week <= 20; week++) {
            allWeeks.add(week);
        }
        List<Integer> oddWeeks = new ArrayList<>();
        // Steps by two from 1, which gives ten weeks: 1, 3, 5 and so on up to 19.
        for (int week = 1; week <= 20; week += 2) {
            oddWeeks.add(week);
        }
        // Arrays.asList gives a fixed-size list, so callers may replace entries but add or remove
        // throws UnsupportedOperationException. Four of the five courses are passed the same
        // allWeeks list object.
        return Arrays.asList(
                new Course("英语口语", 1, 1, 2, allWeeks),
                new Course("高等数学", 2, 3, 2, allWeeks),
                new Course("吉他入门", 3, 5, 2, oddWeeks),
                new Course("摄影基础", 5, 7, 3, allWeeks),
                new Course("瑜伽", 6, 1, 2, allWeeks));
    }
}
