// Stands in for TimetableView (com.zhuangfei.timetable), a library not served here.
// Own code, written from the app's callers.
package com.zhuangfei.timetable.model;

/**
 * Anything the timetable can show: it gives its Schedule.
 */
public interface ScheduleEnable {
    Schedule getSchedule();
}
