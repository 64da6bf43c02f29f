package com.jg.ted.sqlModel;

/**
 * The course whose chapters a chapter list shows.
 */
public class CourseDetail {
    private int CourseId;

    public int getCourseId() {
        return CourseId;
    }
}
