/*
 * Turns a chapter kind into a LessonTool that opens Chapter records through the Context given to
 * the constructor. VIDEO and NET each get their own tool, and TXT, WORD and any other kind share a
 * tool that places the file in the chapter's folder from ChapterHelper. The video tool and the
 * file tool both name the file with fileName.
 */
package courseToolFactory;

import android.content.Context;
import android.content.Intent;

import com.jg.ted.sqlModel.Chapter;

import java.io.File;

import braviDex.UrlWebAcitivity;
import utils.CloudFileHelper;

/**
 * Opens chapters: a video or audio file streams from its address, a link opens in the app's web
 * page, and a text or office file is downloaded into the chapter's folder once and then opened.
 */
public class CourseChapterTool extends CourseChapterToolFactory {
    private final Context context;

    public CourseChapterTool(Context context) {
        this.context = context;
    }

    @Override
    public LessonTool createLessonTool(CourseChapterType type) {
        switch (type) {
            case VIDEO:
                return new LessonTool() {
                    @Override
                    public void openCourseChapter(Chapter chapter) {
                        CloudFileHelper.openCloudFile(context, chapter.getFilePath(), fileName(chapter));
                    }
                };
            case NET:
                return new LessonTool() {
                    @Override
                    public void openCourseChapter(Chapter chapter) {
                        Intent intent = new Intent(context, UrlWebAcitivity.class).putExtra("url", chapter.getFilePath());
                        // On Android, starting an activity from a Context that is not an Activity
                        // needs FLAG_ACTIVITY_NEW_TASK; an Activity context keeps the web page in
                        // its own task.
                        if (!(context instanceof android.app.Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                };
            default:
                return new LessonTool() {
                    @Override
                    public void openCourseChapter(Chapter chapter) {
                        // getChapterDir creates the course/period folder if it is missing, so the
                        // target file always has an existing parent folder. That folder's path is
                        // the key ChapterHelper uses for download progress.
                        File dir = ChapterHelper.getHelper().getChapterDir(chapter.getCourseId(), chapter.getPeriodId());
                        CloudFileHelper.openFile(context, chapter.getFilePath(), new File(dir, fileName(chapter)));
                    }
                };
        }
    }

    /**
     * Builds the file name from the title: each separator becomes '_' so a title cannot create
     * subfolders, and a dot is added unless the trimmed extension already starts with one. For
     * example, title "Unit 1/Intro" with " pdf" or ".pdf" gives "Unit 1_Intro.pdf".
     */
    private static String fileName(Chapter chapter) {
        String extension = chapter.getFileExtension().trim();
        return chapter.getTitle().replace(File.separatorChar, '_') + (extension.startsWith(".") ? extension : "." + extension);
    }
}
