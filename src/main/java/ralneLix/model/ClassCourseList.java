package ralneLix.model;

/**
 * A group of chapters (a class of the course) shown as a group header.
 */
public class ClassCourseList {
    private String Title;

    public String getTitle() {
        return Title;
    }
}
