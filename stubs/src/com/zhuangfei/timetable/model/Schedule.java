// Stands in for TimetableView (com.zhuangfei.timetable), a library not served here.
// Own code, written from the app's callers.
package com.zhuangfei.timetable.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One course in the timetable: shown on day (1 = Monday .. 7 = Sunday) from period start for step
 * periods, in the weeks of weekList; extras carry the caller's own values.
 */
public class Schedule {
    private String name;
    private int day;
    private int start;
    private int step = 1;
    private List<Integer> weekList;
    private Map<String, Object> extras = new HashMap<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public List<Integer> getWeekList() {
        return weekList;
    }

    public void setWeekList(List<Integer> weekList) {
        this.weekList = weekList;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }
}
