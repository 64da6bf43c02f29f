/*
 * Builds a small tree under the external storage root with SameScreenSteps.makePpt and checks that
 * OpenPPTFileActivity lists it. The top screen finds the folder by title, a click opens a nested
 * instance for that folder, and a click on a slide starts PptViewActivity with the file's path and
 * size. The .txt file checks that only folders and slide files are listed.
 */
package valreVik.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jg.zjwx.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import support.TestSupport;
import valreVik.SameScreenSteps;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalFilesTest {

    @Test
    public void teacherBrowsesFoldersAndOpensSlides() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // One folder holds a slide file, a subfolder with another slide file, and a text file.
        File lesson = SameScreenSteps.makePpt(new File(root, "课件/春.ppt"), "第一课 春|");
        SameScreenSteps.makePpt(new File(root, "课件/期中复习/复习.ppt"), "复习|");
        Files.write(new File(root, "课件/教案.txt").toPath(), "教案".getBytes("UTF-8"));

        OpenPPTFileActivity top = Robolectric.buildActivity(OpenPPTFileActivity.class).setup().get();
        assertEquals("本地文档", ((TextView) top.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView topList = top.findViewById(R.id.rv_main);
        // folder stays -1 if no row has that title; getChildAt then returns null and the click
        // throws.
        int folder = -1;
        for (int i = 0; i < topList.getChildCount(); i++) {
            if ("课件".equals(((TextView) topList.getChildAt(i).findViewById(R.id.tv_title)).getText().toString())) folder = i;
        }
        // rl_file_info is the clickable part of a row; on a folder it starts a new instance for
        // that folder.
        topList.getChildAt(folder).findViewById(R.id.rl_file_info).performClick();
        Intent into = shadowOf(top).getNextStartedActivity();

        OpenPPTFileActivity inner = Robolectric.buildActivity(OpenPPTFileActivity.class, into).setup().get();
        assertEquals("课件", ((TextView) inner.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = inner.findViewById(R.id.rv_main);
        // The folder first, then the slides; other files are left out.
        assertEquals(2, list.getChildCount());
        assertEquals("期中复习", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("春.ppt", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        TestSupport.screenshot(inner, "local_files");

        list.getChildAt(1).findViewById(R.id.rl_file_info).performClick();
        Intent open = shadowOf(inner).getNextStartedActivity();
        assertEquals(PptViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(lesson.getAbsolutePath(), open.getStringExtra("path"));
        // The size extra must equal the file's length on disk.
        assertEquals(lesson.length(), open.getLongExtra("size", 0));
    }
}
