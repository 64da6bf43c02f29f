/*
 * Tests the reward and punishment screens through the RecordScreens helpers. The search screen
 * gets a type extra, with 0 for the teacher lists and 1 for the student lists. Each paged list is
 * awaited, then its rows are compared as joined TextView texts. A row's ll_main view is clicked,
 * the detail screen it starts is built from the recorded intent, and the detail fields are
 * compared as one string. RewardsMyActivity shows the signed-in user's own rewards and punishments
 * with the search bar hidden.
 */
package soltaRex;

import static org.junit.Assert.assertEquals;
import static soltaRex.RecordScreens.clickRow;
import static soltaRex.RecordScreens.follow;
import static soltaRex.RecordScreens.rows;
import static soltaRex.RecordScreens.start;
import static soltaRex.RecordScreens.text;
import static support.TestSupport.screenshot;
import static support.TestSupport.signIn;
import static support.TestSupport.waitUntil;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jg.zjwx.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardScreensTest {

    /**
     * Builds the start intent for the screen with its type extra; this file passes 0 for teacher
     * records and 1 for student records.
     */
    private static Intent intent(Class<?> cls, int type) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("type", type);
    }

    @Test
    public void searchTeachersThenOpenAPunishmentFoundByKeyword() throws Exception {
        signIn("teacher");
        final RewardsSearchActivity search = start(RewardsSearchActivity.class, intent(RewardsSearchActivity.class, 0));
        // pageViews entries are filled after setup, so the null check must come before rows() is
        // called on them.
        waitUntil(() -> search.pageViews[0] != null && rows(search.pageViews[0]).size() > 0);
        screenshot(search, "rewards_search");
        assertEquals(Arrays.asList("李明 奖励信息：年度考核", "赵强 奖励信息：课程建设", "王芳 奖励信息：教学能力比赛",
                "李明 奖励信息：全国职业院校技能大赛"), rows(search.pageViews[0]));

        ((TabLayout) search.findViewById(R.id.tl_index)).getTabAt(1).select();
        // Selecting the second tab loads the punishment page, which is read from pageViews[1].
        waitUntil(() -> rows(search.pageViews[1]).size() > 0);
        assertEquals(Arrays.asList("赵强 惩处信息：违反课堂纪律", "李明 惩处信息：教学事故处理"), rows(search.pageViews[1]));

        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        keyword.setText("李明");
        // A keyword search does not filter in place: it starts a results screen, and follow()
        // fails unless that exact class was started.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RewardsSearchDetailActivity results = follow(search, RewardsSearchDetailActivity.class);
        // Both result pages must be non-null and non-empty, since each loads on its own.
        waitUntil(() -> results.pageViews[0] != null && results.pageViews[1] != null
                && rows(results.pageViews[0]).size() > 0 && rows(results.pageViews[1]).size() > 0);
        screenshot(results, "rewards_results");
        assertEquals("搜索结果", text(results, R.id.tv_title));
        // The results screen opens with the second tab, the punishment one, selected.
        assertEquals(1, ((TabLayout) results.findViewById(R.id.tl_index)).getSelectedTabPosition());
        assertEquals(Arrays.asList("李明 惩处信息：教学事故处理"), rows(results.pageViews[1]));
        // Both pages hold only the keyword's records, in the same order as the unfiltered lists.
        assertEquals(Arrays.asList("李明 奖励信息：年度考核", "李明 奖励信息：全国职业院校技能大赛"), rows(results.pageViews[0]));

        // clickRow lays the list out first so row 0 exists as a view before it is clicked.
        clickRow(results.pageViews[1], 0, R.id.ll_main);
        final PunishDetailActivity detail = follow(results, PunishDetailActivity.class);
        waitUntil(() -> text(detail, R.id.tv_item).length() > 0);
        screenshot(detail, "punish_detail");
        // All detail fields are joined with blanks into one string, so a mismatch shows the whole
        // record at once.
        assertEquals("教学事故处理 通报批评 教务处 期中考试监考迟到二十分钟 全校通报批评 校教〔2022〕31号 2022-11-15 "
                        + "校教〔2023〕40号 2023-11-15 处分期满，表现良好",
                String.join(" ", text(detail, R.id.tv_item), text(detail, R.id.tv_name), text(detail, R.id.tv_company),
                        text(detail, R.id.tv_reason), text(detail, R.id.tv_detail), text(detail, R.id.tv_num),
                        text(detail, R.id.tv_date), text(detail, R.id.tv_cancel_num), text(detail, R.id.tv_cancel_date),
                        text(detail, R.id.tv_cancel_reason)));
    }

    @Test
    public void studentListsNameStudentsAndOpenStudentRecords() throws Exception {
        signIn("teacher");
        // Type 1 makes the same search screen list student records.
        final RewardsSearchActivity search = start(RewardsSearchActivity.class, intent(RewardsSearchActivity.class, 1));
        waitUntil(() -> search.pageViews[0] != null && rows(search.pageViews[0]).size() > 0);
        assertEquals(Arrays.asList("张小雨 奖励信息：三好学生评选", "王浩然 奖励信息：志愿服务", "刘思琪 奖励信息：奖学金评定",
                "张小雨 奖励信息：技能大赛"), rows(search.pageViews[0]));

        // Row 3 is the second record of a student who appears twice, so the record is chosen by
        // position, not by name.
        clickRow(search.pageViews[0], 3, R.id.ll_main);
        final RewardsDetailActivity detail = follow(search, RewardsDetailActivity.class);
        waitUntil(() -> text(detail, R.id.tv_item).length() > 0);
        screenshot(detail, "reward_detail");
        // The expected string lists the ten detail fields in the order they are joined below.
        assertEquals("技能大赛 网络布线赛项一等奖 国家级 一等奖 技能竞赛 证书+奖学金 教育部 2023-06-18 全国职业院校技能大赛获奖 "
                        + "颁发证书并奖励奖学金3000元",
                String.join(" ", text(detail, R.id.tv_item), text(detail, R.id.tv_name), text(detail, R.id.tv_rank),
                        text(detail, R.id.tv_level), text(detail, R.id.tv_sort), text(detail, R.id.tv_way),
                        text(detail, R.id.tv_company), text(detail, R.id.tv_date), text(detail, R.id.tv_reason),
                        text(detail, R.id.tv_detail)));
    }

    @Test
    public void myRewardsAndPunishmentsOfATeacher() throws Exception {
        signIn("teacher");
        // Type 0 shows the teacher's own records.
        final RewardsMyActivity mine = start(RewardsMyActivity.class, intent(RewardsMyActivity.class, 0));
        waitUntil(() -> mine.pageViews[1] != null && rows(mine.pageViews[0]).size() > 0 && rows(mine.pageViews[1]).size() > 0);
        screenshot(mine, "rewards_mine");
        // The search bar is hidden on the own-records screen.
        assertEquals(View.GONE, mine.findViewById(R.id.fl_search).getVisibility());
        assertEquals(Arrays.asList("优秀教师 优秀 职教示范学校 2024-01-12", "优秀指导教师 一等奖 教育部 2023-06-18"),
                rows(mine.pageViews[0]));
        assertEquals(Arrays.asList("教学事故处理 通报批评 教务处 2022-11-15"), rows(mine.pageViews[1]));

        // Row 1 is the second reward, the one whose detail is checked below.
        clickRow(mine.pageViews[0], 1, R.id.ll_main);
        final RewardsDetailActivity detail = follow(mine, RewardsDetailActivity.class);
        waitUntil(() -> text(detail, R.id.tv_item).length() > 0);
        // Only three of the detail fields are compared here.
        assertEquals("全国职业院校技能大赛 优秀指导教师 指导学生获得网络布线赛项一等奖",
                String.join(" ", text(detail, R.id.tv_item), text(detail, R.id.tv_name), text(detail, R.id.tv_reason)));
    }

    @Test
    public void myRecordsOfAStudentComeFromTheStudentService() throws Exception {
        signIn("student");
        // With a student signed in, type 1 shows the student's own records.
        final RewardsMyActivity mine = start(RewardsMyActivity.class, intent(RewardsMyActivity.class, 1));
        waitUntil(() -> mine.pageViews[1] != null && rows(mine.pageViews[0]).size() > 0 && rows(mine.pageViews[1]).size() > 0);
        assertEquals(Arrays.asList("三好学生 优秀 职教示范学校 2023-12-28", "网络布线赛项一等奖 一等奖 教育部 2023-06-18"),
                rows(mine.pageViews[0]));
        assertEquals(Arrays.asList("违反宿舍管理规定 警告 学生处 2023-10-16"), rows(mine.pageViews[1]));

        // Row 0 of the punishment page opens the punishment detail screen rather than the reward
        // one.
        clickRow(mine.pageViews[1], 0, R.id.ll_main);
        final PunishDetailActivity detail = follow(mine, PunishDetailActivity.class);
        waitUntil(() -> text(detail, R.id.tv_item).length() > 0);
        assertEquals("违反宿舍管理规定 宿舍使用违章电器 校学〔2024〕05号",
                String.join(" ", text(detail, R.id.tv_item), text(detail, R.id.tv_reason), text(detail, R.id.tv_cancel_num)));
    }
}
