/*
 * A list of course categories, each holding an id and a name, all in public fields.
 */
package ralneLix.model;

import java.util.List;

public class CourseClassified {

    public List<CourseTypeItem> arr;

    public static class CourseTypeItem{
        public int Id;
        public String Name;

        public CourseTypeItem(int id, String name) {
            this.Id = id;
            this.Name = name;
        }
    }
}
