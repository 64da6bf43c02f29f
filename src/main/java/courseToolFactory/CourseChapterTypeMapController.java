/*
 * Holds one shared, lazily built table from lowercase, dot-less extensions to CourseChapterType.
 * Raw extensions are looked up after trimming, lowercasing and dropping one leading dot.
 */
package courseToolFactory;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps a chapter's file extension to its kind of content.
 */
public class CourseChapterTypeMapController {
    private static CourseChapterTypeMapController controller;
    private final Map<String, CourseChapterToolFactory.CourseChapterType> types = new HashMap<>();

    private CourseChapterTypeMapController() {
        // Audio extensions are given VIDEO along with the video ones, so both get the same
        // LessonTool from the factory.
        put(CourseChapterToolFactory.CourseChapterType.VIDEO, "mp4", "avi", "mov", "mkv", "flv", "wmv", "3gp", "m3u8",
                "mp3", "wav", "aac", "m4a");
        put(CourseChapterToolFactory.CourseChapterType.TXT, "txt");
        put(CourseChapterToolFactory.CourseChapterType.NET, "html", "htm", "url");
        put(CourseChapterToolFactory.CourseChapterType.WORD, "doc", "docx", "pdf", "ppt", "pptx", "xls", "xlsx");
    }

    /**
     * A later call overwrites an extension that is already present, so an extension listed under
     * two kinds keeps the last one.
     */
    private void put(CourseChapterToolFactory.CourseChapterType type, String... extensions) {
        for (String extension : extensions) {
            types.put(extension, type);
        }
    }

    public static synchronized CourseChapterTypeMapController getMapController() {
        if (controller == null) {
            controller = new CourseChapterTypeMapController();
        }
        return controller;
    }

    /** The kind of an extension ("mp4" or ".MP4"), or null when it is not known. */
    public CourseChapterToolFactory.CourseChapterType getTypeEnum(String extension) {
        if (extension == null) {
            return null;
        }
        // Locale.ROOT keeps the lowercasing independent of the device language. " .MP4 " becomes
        // "mp4" and maps to VIDEO, while "zip" or an empty extension finds no entry and gives
        // null.
        String key = extension.trim().toLowerCase(Locale.ROOT);
        if (key.startsWith(".")) {
            key = key.substring(1);
        }
        return types.get(key);
    }
}
