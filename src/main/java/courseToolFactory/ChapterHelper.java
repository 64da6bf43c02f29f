package courseToolFactory;

import android.os.Environment;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where course files and pictures live on the device, and how far a chapter's file has come:
 * each chapter keeps its file in its own folder (course id / period id), and a file being
 * downloaded is known with its percent until it is complete.
 */
public class ChapterHelper {
    /** No local file for the chapter. */
    public static final int STATUS_NONE = 1;
    /** The chapter's file is being downloaded. */
    public static final int STATUS_DOWNLOADING = 2;
    /** The chapter's file is on the device. */
    public static final int STATUS_DONE = 3;

    private static ChapterHelper helper;

    /** Folder of a download in progress -> percent. */
    private final Map<String, Integer> downloading = new ConcurrentHashMap<>();

    public static synchronized ChapterHelper getHelper() {
        if (helper == null) {
            helper = new ChapterHelper();
        }
        return helper;
    }

    /**
     * Root of the app's files, under the external "downloads/" folder that the FileProvider shares.
     */
    private File root() {
        return new File(Environment.getExternalStorageDirectory(), "downloads/zjwx");
    }

    private static String dir(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** Folder for pictures taken or cropped, ending with a separator. */
    public String getPicturePath() {
        return dir(new File(root(), "picture"));
    }

    /** Folder for cloud files opened outside a course, ending with a separator. */
    public String getFilePath() {
        return dir(new File(root(), "file"));
    }

    /** Folder that holds the file of one chapter (period) of a course. */
    public File getChapterDir(int courseId, int periodId) {
        File dir = new File(root(), "chapter" + File.separator + courseId + File.separator + periodId);
        dir.mkdirs();
        return dir;
    }

    /** STATUS_DONE, STATUS_DOWNLOADING or STATUS_NONE for the chapter's local file. */
    public int getChapterLocalDownloadStatus(int courseId, int periodId) {
        File dir = getChapterDir(courseId, periodId);
        if (downloading.containsKey(dir.getAbsolutePath())) {
            return STATUS_DOWNLOADING;
        }
        String[] files = dir.list();
        return files != null && files.length > 0 ? STATUS_DONE : STATUS_NONE;
    }

    /** 100 for a file on the device, the percent so far while downloading, else 0. */
    public int getChapterLocalDownloadPercent(int courseId, int periodId) {
        File dir = getChapterDir(courseId, periodId);
        Integer percent = downloading.get(dir.getAbsolutePath());
        if (percent != null) {
            return percent;
        }
        return getChapterLocalDownloadStatus(courseId, periodId) == STATUS_DONE ? 100 : 0;
    }

    /** Called while a file is being written into its folder. */
    public void onDownloadProgress(File file, int percent) {
        downloading.put(file.getParentFile().getAbsolutePath(), percent);
    }

    /** Called when a download into the file's folder has ended (done or failed). */
    public void onDownloadEnd(File file) {
        downloading.remove(file.getParentFile().getAbsolutePath());
    }
}
