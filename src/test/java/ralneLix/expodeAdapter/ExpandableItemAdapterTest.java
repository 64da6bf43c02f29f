/*
 * Builds an ExpandableItemAdapter by hand on a plain BaseActivity, with one Level0Item group
 * holding chapters parsed from JSON. It checks that the group expands, the kind label of each
 * chapter, and how each chapter opens on a tap. The chapters differ in AssetType and
 * FileExtension: a video, a document, a web page, an unknown extension, and a live session. The
 * document case waits for a download that ChapterHelper records under course 1, the CourseId given
 * to the adapter.
 */
package ralneLix.expodeAdapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.jg.ted.sqlModel.Chapter;
import com.jg.ted.sqlModel.CourseDetail;
import com.jg.zjwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import braviDex.UrlWebAcitivity;
import courseToolFactory.ChapterHelper;
import ralneLix.model.ClassCourseList;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ExpandableItemAdapterTest {
    /**
     * Models are built from JSON, so only the fields named in each string are set.
     */
    private final Gson gson = new Gson();

    private Chapter chapter(String json) {
        return gson.fromJson(json, Chapter.class);
    }

    private static View row(RecyclerView rows, int position) {
        return rows.getLayoutManager().findViewByPosition(position);
    }

    private static String label(RecyclerView rows, int position) {
        return ((TextView) row(rows, position).findViewById(R.id.course_type_txt)).getText().toString();
    }

    @Test
    public void aGroupExpandsAndItsChaptersOpenThroughTheirTools() throws Exception {
        final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();
        Level0Item group = new Level0Item();
        group.setClassCourseList(gson.fromJson("{\"Title\":\"第一单元\"}", ClassCourseList.class));
        group.addSubItem(chapter("{\"PeriodId\":104,\"Title\":\"导学视频\",\"AssetType\":\"0\",\"FileExtension\":\"mp4\","
                + "\"FilePath\":\"http://courses.example:9800/TrainCourse/files/104/104.mp4\"}"));
        group.addSubItem(chapter("{\"PeriodId\":101,\"Title\":\"课后作业\",\"AssetType\":\"0\",\"FileExtension\":\"docx\","
                + "\"FilePath\":\"http://courses.example:9800/TrainCourse/files/101/101.docx\"}"));
        group.addSubItem(chapter("{\"PeriodId\":900,\"Title\":\"拓展阅读\",\"AssetType\":\"0\",\"FileExtension\":\"html\","
                + "\"FilePath\":\"https://school.example:8096/WebSiteApi/content/safe-01.html\"}"));
        // This chapter has no FilePath and an extension with no opener, which is the refused case.
        group.addSubItem(chapter("{\"PeriodId\":901,\"Title\":\"安装包\",\"AssetType\":\"0\",\"FileExtension\":\"exe\"}"));
        // AssetType 2 with a Time field makes a live row, whose time appears in its live time
        // view.
        group.addSubItem(chapter("{\"PeriodId\":902,\"Title\":\"直播答疑\",\"AssetType\":\"2\",\"Time\":\"2024-07-01 19:00\"}"));
        List<MultiItemEntity> data = new ArrayList<>();
        data.add(group);
        final RecyclerView rows = new RecyclerView(activity);
        rows.setLayoutManager(new LinearLayoutManager(activity));
        rows.setAdapter(new ExpandableItemAdapter(data, activity,
                gson.fromJson("{\"CourseId\":1}", CourseDetail.class)));
        activity.setContentView(rows);
        TestSupport.settle(100);

        // The group starts collapsed; a tap shows its chapters with their kinds.
        assertEquals(1, rows.getAdapter().getItemCount());
        // The collapsed group is the only row. After the tap the count is that row plus five
        // chapters, which makes 6.
        row(rows, 0).performClick();
        TestSupport.settle(100);
        assertEquals(6, rows.getAdapter().getItemCount());
        assertEquals("视频", label(rows, 1));
        assertEquals("文档", label(rows, 2));
        assertEquals("链接", label(rows, 3));
        // Position 4, the unknown extension, is not checked for a label.
        assertEquals("直播", label(rows, 5));
        assertEquals("2024-07-01 19:00", ((TextView) row(rows, 5).findViewById(R.id.course_live_time_txt)).getText().toString());

        // A video streams from its address, a link opens in the app's web page.
        row(rows, 1).performClick();
        // The video is not downloaded. The started intent carries its address and the mp4 type.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://courses.example:9800/TrainCourse/files/104/104.mp4", video.getDataString());
        assertEquals("video/mp4", video.getType());
        row(rows, 3).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // An html chapter opens in UrlWebAcitivity, with the address passed in the url extra.
        assertEquals(UrlWebAcitivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://school.example:8096/WebSiteApi/content/safe-01.html", page.getStringExtra("url"));

        // A document is downloaded into the chapter's folder of course 1, then opened from the device.
        row(rows, 2).performClick();
        // The document download finishes asynchronously, so the test waits until a start is queued
        // before taking it.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent doc = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", doc.getType());
        // A content URI shows that the file opens from device storage, not from its server
        // address.
        assertEquals("content", doc.getData().getScheme());
        // ChapterHelper keys the download by course id and PeriodId, here 1 and 101.
        assertEquals(ChapterHelper.STATUS_DONE, ChapterHelper.getHelper().getChapterLocalDownloadStatus(1, 101));
        assertEquals(100, ChapterHelper.getHelper().getChapterLocalDownloadPercent(1, 101));

        // An extension no tool knows is refused.
        row(rows, 4).performClick();
        assertEquals("无法打开此类型的文件", ShadowToast.getTextOfLatestToast());
    }
}
