/*
 * Exercises OpenCloudPPTFileActivity on the cloud-disk listing returned for the signed-in teacher.
 * Rows are found in the RecyclerView by title, downloads start from the fl_state_progress area,
 * and progress is followed on the activity's fileList, where status 3 with progress 100 marks a
 * finished file under Constant.DOWNLOAD_PATH. Download state is also kept in CloudDiskFile rows,
 * which the resume test edits so that a new activity instance sees a download stopped half-way.
 */
package valreVik.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jg.zjwx.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import base.Constant;
import valreVik.model.CloudDiskFile;
import org.litepal.crud.DataSupport;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudFilesTest {

    /**
     * Searches only the rows currently laid out as children, not the adapter, so a row off screen
     * ends in the AssertionError.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void teacherEntersFolderDownloadsSlidesAndOpensThem() throws Exception {
        TestSupport.signIn("teacher");
        OpenCloudPPTFileActivity top = Robolectric.buildActivity(OpenCloudPPTFileActivity.class).setup().get();
        RecyclerView list = top.findViewById(R.id.rv_main);
        // The top level holds two folders and one slide file, three rows in all.
        TestSupport.waitUntil(() -> list.getChildCount() == 3);
        // Folders first; the .docx is left out.
        assertEquals("班会资料", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("第一课 春.ppt", ((TextView) list.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());

        row(list, "语文课件").performClick();
        // A folder click starts a new instance of the same activity; that intent drives a second
        // build, which shows the folder name as title.
        Intent folder = shadowOf(top).getNextStartedActivity();
        OpenCloudPPTFileActivity inner = Robolectric.buildActivity(OpenCloudPPTFileActivity.class, folder).setup().get();
        assertEquals("语文课件", ((TextView) inner.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView files = inner.findViewById(R.id.rv_main);
        TestSupport.waitUntil(() -> files.getChildCount() == 1);
        View poems = row(files, "古诗两首.ppt");
        // A file not yet downloaded shows its download control.
        assertEquals(View.VISIBLE, poems.findViewById(R.id.fl_state_progress).getVisibility());

        poems.findViewById(R.id.fl_state_progress).performClick();
        File target = new File(Constant.DOWNLOAD_PATH + "古诗两首.ppt");
        // The model reaching status 3 and the row hiding its control are waited for separately,
        // since the row changes only once it is bound again.
        TestSupport.waitUntil(() -> inner.fileList.get(0).getStatus() == 3);
        assertEquals(100, inner.fileList.get(0).getProgress());
        TestSupport.waitUntil(() -> row(files, "古诗两首.ppt").findViewById(R.id.fl_state_progress).getVisibility() == View.GONE);
        // 11776 is the length the served file must have on disk.
        assertEquals(11776, target.length());
        TestSupport.screenshot(inner, "cloud_downloaded");

        // A downloaded row opens PptViewActivity with the local path and openshare set to true.
        row(files, "古诗两首.ppt").performClick();
        Intent open = shadowOf(inner).getNextStartedActivity();
        assertEquals(PptViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(target.getAbsolutePath(), open.getStringExtra("path"));
        assertTrue(open.getBooleanExtra("openshare", false));
    }

    @Test
    public void aFolderThatWasEmptyShowsItsFilesOnTheNextRefresh() throws Exception {
        TestSupport.signIn("teacher");
        OpenCloudPPTFileActivity folder = Robolectric.buildActivity(OpenCloudPPTFileActivity.class,
                new Intent().putExtra("FatherId", "CD101").putExtra("titleName", "班会资料")).setup().get();
        RecyclerView list = folder.findViewById(R.id.rv_main);
        // The CD101 listing is empty, which hides the list; waiting for GONE shows that the first
        // reply was handled.
        TestSupport.waitUntil(() -> list.getVisibility() == View.GONE);
        // Slides were put into the folder meanwhile: here it is pointed at a folder that has some.
        folder.fatherId = "CD100";
        // Once the refresh brings one row, the list must be visible again.
        folder.onRefresh();
        TestSupport.waitUntil(() -> list.getChildCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void aStoppedDownloadIsResumedAndCanThenBeOpened() throws Exception {
        TestSupport.signIn("teacher");
        OpenCloudPPTFileActivity first = Robolectric.buildActivity(OpenCloudPPTFileActivity.class).setup().get();
        RecyclerView firstList = first.findViewById(R.id.rv_main);
        TestSupport.waitUntil(() -> firstList.getChildCount() == 3);
        row(firstList, "第一课 春.ppt").findViewById(R.id.fl_state_progress).performClick();
        File target = new File(Constant.DOWNLOAD_PATH + "第一课 春.ppt");
        TestSupport.waitUntil(() -> first.fileList.get(2).getStatus() == 3);
        // The complete bytes are kept to compare against after the second download.
        byte[] whole = Files.readAllBytes(target.toPath());
        // The download had stopped half-way.
        Files.write(target.toPath(), java.util.Arrays.copyOf(whole, whole.length / 2));
        // The stored record of the third row is set back to status 1, so the next screen treats
        // the file as unfinished.
        CloudDiskFile record = DataSupport.where("ResourceId = ?", first.fileList.get(2).getResourceId()).findFirst(CloudDiskFile.class);
        record.setStatus(1);
        record.save();

        // A new activity instance reads the list and the stored records afresh.
        OpenCloudPPTFileActivity again = Robolectric.buildActivity(OpenCloudPPTFileActivity.class).setup().get();
        RecyclerView list = again.findViewById(R.id.rv_main);
        TestSupport.waitUntil(() -> list.getChildCount() == 3);
        row(list, "第一课 春.ppt").findViewById(R.id.fl_state_progress).performClick();
        TestSupport.waitUntil(() -> row(list, "第一课 春.ppt").findViewById(R.id.fl_state_progress).getVisibility() == View.GONE);
        // After the second click the file must equal the full download byte for byte; one that
        // grew by appending a whole copy would fail here.
        assertArrayEquals(whole, Files.readAllBytes(target.toPath()));
        row(list, "第一课 春.ppt").performClick();
        assertEquals(PptViewActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
