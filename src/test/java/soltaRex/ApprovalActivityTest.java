/*
 * Robolectric tests that carry a leave request through approval, from the approver's list to the
 * detail screen and back to the requester's view. `AppSteps.studentAsksForLeave` must run first so
 * the teacher has a row to act on. `AppSteps.signInAs` switches the signed-in user between the two
 * roles within one test. Each screen is built fresh with `buildActivity(...).setup()`, so every
 * reopen shows the stored state rather than stale views. The intent a click starts is taken from
 * `shadowOf(...).getNextStartedActivity()` and used to build the next screen.
 */
package soltaRex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.waitUntil;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jg.zjwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import support.TestSupport;
import talroNix.MainActivity;
import valreVik.activity.SameScreenActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApprovalActivityTest {

    @Test
    public void approverPassesALeaveAndBothUsersSeeItPassed() throws Exception {
        AppSteps.studentAsksForLeave();
        AppSteps.signInAs("teacher");
        ApprovalActivity approval = Robolectric.buildActivity(ApprovalActivity.class).setup().get();
        ((TabLayout) approval.findViewById(R.id.tl_index)).getTabAt(1).select();
        View row = AppSteps.row(AppSteps.list(approval.pageViews[1]), 0);
        assertEquals("张小雨", AppSteps.text(row, R.id.tv_name));
        assertEquals("待审批", AppSteps.text(row, R.id.tv_state));
        // Lets pending layout and drawing run so the screenshot shows the finished list.
        TestSupport.settle(300);
        TestSupport.screenshot(approval, "approval_to_approve");

        row.findViewById(R.id.rl_main).performClick();
        // Building the detail from the captured intent passes on whatever extras the row click put
        // in it, which is how the detail knows which leave to show.
        MypostLeaveActivity detail = open(shadowOf(approval).getNextStartedActivity());
        // Row 0 of the detail's step list is the approver's step, so its name and state follow the
        // single approval step.
        View step = AppSteps.row(AppSteps.list(detail.findViewById(R.id.cl_main)), 0);
        assertEquals("李明", AppSteps.text(step, R.id.tv_name));
        assertEquals("待审批", AppSteps.text(step, R.id.tv_state));
        assertEquals("病假", AppSteps.text(detail, R.id.tv_type));
        assertEquals("待审批", AppSteps.text(detail, R.id.tv_state));
        TestSupport.screenshot(detail, "approval_detail");
        detail.findViewById(R.id.btn_sure).performClick();
        // The decision does not finish the screen within `performClick`, so the test polls
        // `isFinishing` before reading the toast.
        waitUntil(detail::isFinishing);
        assertEquals("流程已批准！", ShadowToast.getTextOfLatestToast());

        // A new instance reloads the list, so the "通过" state proves the decision was stored and
        // not just shown on the old screen.
        approval = Robolectric.buildActivity(ApprovalActivity.class).setup().get();
        assertEquals("通过", AppSteps.text(AppSteps.row(AppSteps.list(approval.pageViews[1]), 0), R.id.tv_state));

        AppSteps.signInAs("student");
        // Reaches the approval screen through the student's home tiles rather than building it
        // directly, so the tile routing is checked as well.
        Map<String, Intent> tiles = studentsApplicationTab();
        assertEquals(SameScreenActivity.class.getName(), tiles.get("同屏互动").getComponent().getClassName());
        approval = open(ApprovalActivity.class, tiles.get("审批"));
        row = AppSteps.row(AppSteps.list(approval.pageViews[0]), 0);
        assertEquals("通过", AppSteps.text(row, R.id.tv_state));
        row.findViewById(R.id.rl_main).performClick();
        detail = open(shadowOf(approval).getNextStartedActivity());
        step = AppSteps.row(AppSteps.list(detail.findViewById(R.id.cl_main)), 0);
        assertEquals("已通过", AppSteps.text(step, R.id.tv_state));
        assertEquals("通过", AppSteps.text(detail, R.id.tv_state));
        // With the leave already decided, the student's detail hides the whole button bar.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_btn).getVisibility());
    }

    @Test
    public void refusedLeaveShowsRefusedAndOffersNoSecondDecision() throws Exception {
        AppSteps.studentAsksForLeave();
        AppSteps.signInAs("teacher");
        ApprovalActivity approval = Robolectric.buildActivity(ApprovalActivity.class).setup().get();
        AppSteps.row(AppSteps.list(approval.pageViews[1]), 0).findViewById(R.id.rl_main).performClick();
        Intent opened = shadowOf(approval).getNextStartedActivity();
        // `opened` is kept so that the same intent can reopen the same leave after the refusal.
        MypostLeaveActivity detail = open(opened);
        AppSteps.row(AppSteps.list(detail.findViewById(R.id.cl_main)), 0);
        detail.findViewById(R.id.btn_refuse).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("流程已拒绝！", ShadowToast.getTextOfLatestToast());

        // Reopening with the earlier intent shows the refused state, and neither decision button
        // stays visible.
        detail = open(opened);
        View step = AppSteps.row(AppSteps.list(detail.findViewById(R.id.cl_main)), 0);
        assertEquals("已拒绝", AppSteps.text(step, R.id.tv_state));
        assertEquals("拒绝", AppSteps.text(detail, R.id.tv_state));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_sure).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_refuse).getVisibility());
    }

    /** The student's application tab as MainActivity builds it: each tile's name, with what a tap on it starts. */
    private static Map<String, Intent> studentsApplicationTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The application tab's tiles are laid out only after this radio button is clicked.
        main.findViewById(R.id.rb_application).performClick();
        TestSupport.settle(100);
        final LinearLayout tags = (LinearLayout) main.findViewById(R.id.ll_tags);
        // `ll_tags` fills later than the click, so the loop below would see no groups without this
        // wait.
        waitUntil(() -> tags.getChildCount() > 0);
        Map<String, Intent> tiles = new LinkedHashMap<>();
        // Each child of `ll_tags` is one group whose `fl_maintab` holds that group's tiles, so the
        // nested loop visits each tile once in on-screen order.
        for (int g = 0; g < tags.getChildCount(); g++) {
            ViewGroup group = (ViewGroup) tags.getChildAt(g).findViewById(R.id.fl_maintab);
            for (int i = 0; i < group.getChildCount(); i++) {
                // The click has to come before `getNextStartedActivity`, which then returns the
                // intent this tile started. Reading it first would pair the name with no intent,
                // or with an earlier tile's.
                group.getChildAt(i).performClick();
                tiles.put(AppSteps.text(group.getChildAt(i), R.id.tv_name), shadowOf(main).getNextStartedActivity());
            }
        }
        // The `LinkedHashMap` keeps insertion order, so this also checks the tile order. A
        // repeated tile name would overwrite its earlier entry and fail the check.
        assertEquals(Arrays.asList("请假申请", "审批", "通知公告", "同屏互动", "扫一扫"), new ArrayList<>(tiles.keySet()));
        return tiles;
    }

    /**
     * Asserts the intent targets `screen` before building it, so a tile that routes to the wrong
     * activity fails here instead of opening the wrong screen.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Builds the leave detail from a row's intent without checking its target class.
     */
    private static MypostLeaveActivity open(Intent intent) {
        return Robolectric.buildActivity(MypostLeaveActivity.class, intent).setup().get();
    }
}
