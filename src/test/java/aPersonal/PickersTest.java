/*
 * Builds the department picker, the member picker and the meeting member list directly with their
 * extras, then checks what they list and return. rows lays out a screen's rvmain at 480 by 2000
 * and keys each row by its tv_name text, in list order. The first test gives the member picker the
 * very intent the department picker started, so the two screens are checked as one flow.
 */
package aPersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jg.zjwx.R;

import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import aPersonal.model.MemoModel;
import support.TestSupport;

/**
 * The department and member pickers and the meeting's member list, started with the extras their
 * screens take (no screen of the app opens them yet).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickersTest {

    @Before
    public void signIn() throws Exception {
        TestSupport.signIn("teacher");
    }

    /** The rows of the screen's list by the text of tv_name. */
    private static Map<String, View> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rvmain);
        // Rows exist only after a layout pass, and a repeated name keeps the later row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.tv_name)).getText().toString(), row);
        }
        return rows;
    }

    @Test
    public void aDepartmentIsChosenThenItsMembersArePickedAndReturned() throws Exception {
        GroupChooseActivity groups = Robolectric.buildActivity(GroupChooseActivity.class).setup().get();
        // Departments load after setup, so the test waits for all four.
        TestSupport.waitUntil(() -> rows(groups).size() == 4);
        // tv_num shows two for this department, matching the two members listed next.
        assertEquals("2", ((TextView) rows(groups).get("信息工程系").findViewById(R.id.tv_num)).getText().toString());
        TestSupport.screenshot(groups, "personal_group_choose");
        rows(groups).get("信息工程系").performClick();
        // Clicking a department starts the member picker with the department's id as deptId.
        Intent chosen = shadowOf(groups).getNextStartedActivity();
        assertEquals(MemberChooseActivity.class.getName(), chosen.getComponent().getClassName());
        assertEquals("D12", chosen.getStringExtra("deptId"));

        MemberChooseActivity members = Robolectric.buildActivity(MemberChooseActivity.class, chosen).setup().get();
        TestSupport.waitUntil(() -> rows(members).size() == 2);
        // Each click toggles a member: one click selects and a second click clears, leaving a
        // single member selected.
        rows(members).get("陈静").performClick();
        rows(members).get("赵强").performClick();
        rows(members).get("赵强").performClick();
        assertEquals(View.VISIBLE, rows(members).get("陈静").findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.GONE, rows(members).get("赵强").findViewById(R.id.iv_select).getVisibility());
        // Waits a second before the screenshot.
        TestSupport.settle(1000);
        TestSupport.screenshot(members, "personal_member_choose");

        // tv_add finishes the picker with RESULT_OK and puts the picks in the serializable extra
        // selectedList.
        members.findViewById(R.id.tv_add).performClick();
        assertTrue(members.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(members).getResultCode());
        // The extra is cast unchecked to a list of Assistor, so a wrong element type would fail
        // only when an element is read.
        @SuppressWarnings("unchecked")
        List<MemoModel.Assistor> picked = (List<MemoModel.Assistor>) shadowOf(members).getResultIntent().getSerializableExtra("selectedList");
        List<String> names = new ArrayList<>();
        for (MemoModel.Assistor a : picked) names.add(a.getAssistorName());
        assertEquals("[陈静]", names.toString());
        // Each Assistor carries an id as well as a name, and the id is checked too.
        assertEquals("T1004", picked.get(0).getAssistor());
    }

    @Test
    public void theMeetingMembersAreListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingMemberActivity.class).putExtra("KeyId", "M001");
        MeetingMemberActivity activity = Robolectric.buildActivity(MeetingMemberActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> rows(activity).size() == 4);
        // keySet follows list order, so the members must appear in exactly this order.
        assertEquals("[李明, 王芳, 赵强, 陈静]", rows(activity).keySet().toString());
        TestSupport.settle(1000);
        TestSupport.screenshot(activity, "personal_meeting_members");
    }
}
