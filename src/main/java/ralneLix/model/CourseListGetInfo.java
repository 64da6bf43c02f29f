package ralneLix.model;

import java.util.List;

/**
 * One page of courses: Count is the number of courses on this page, arr the courses.
 */
public class CourseListGetInfo {
    private int Count;
    private List<CourseBessInfo> arr;

    public int getCount() {
        return Count;
    }

    public List<CourseBessInfo> getArr() {
        return arr;
    }
}
