package courseToolFactory;

import com.jg.ted.sqlModel.Chapter;

/**
 * Makes the tool that opens a chapter of a given kind.
 */
public abstract class CourseChapterToolFactory {

    /** Kinds of chapter content, told apart by the file extension. */
    public enum CourseChapterType {
        VIDEO, TXT, NET, WORD
    }

    /** Opens one chapter. */
    public interface LessonTool {
        void openCourseChapter(Chapter chapter);
    }

    public abstract LessonTool createLessonTool(CourseChapterType type);
}
