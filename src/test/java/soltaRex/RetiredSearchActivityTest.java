/*
 * Tests the retired-staff search screen for a signed-in teacher. open() starts the screen and
 * waits for its first page, and search() types a keyword and fires the keyboard's search action.
 * The tests check that a keyword narrows the list and that a blank keyword only shows a toast. The
 * rewards search screen must show the same toast and start nothing, and a keyword that matches
 * nobody must leave no rows.
 */
package soltaRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static soltaRex.RecordScreens.rows;
import static soltaRex.RecordScreens.start;
import static support.TestSupport.screenshot;
import static support.TestSupport.settle;
import static support.TestSupport.signIn;
import static support.TestSupport.waitUntil;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RetiredSearchActivityTest {

    private RetiredSearchActivity open() throws Exception {
        signIn("teacher");
        final RetiredSearchActivity screen = start(RetiredSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RetiredSearchActivity.class));
        // rows() returns nothing while the RecyclerView is hidden, so a non-empty result means the
        // first page has arrived and is shown.
        waitUntil(() -> rows(screen.findViewById(R.id.cl_main)).size() > 0);
        return screen;
    }

    private static void search(RetiredSearchActivity screen, String keyword) {
        EditText edit = (EditText) screen.findViewById(R.id.et_search);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchRetiredStaffByKeyword() throws Exception {
        final RetiredSearchActivity screen = open();
        final View list = screen.findViewById(R.id.cl_main);
        // Each row reads as its visible TextView texts joined by single blanks, labels included.
        assertEquals("张建国 部门：教务处 工号：JS0101 离退休：退休 离退休日期：2019-07-01", rows(list).get(0));

        search(screen, "图书");
        waitUntil(() -> rows(list).size() == 2);
        screenshot(screen, "retired_search");
        assertEquals(Arrays.asList("黄丽娟 部门：图书馆 工号：JS0108 离退休：退休 离退休日期：2019-02-01",
                "孙秀兰 部门：图书馆 工号：JS0112 离退休：退休 离退休日期：2023-06-01"), rows(list));
    }

    @Test
    public void emptyKeywordShowsTheToastAndSearchesNothing() throws Exception {
        final RetiredSearchActivity screen = open();
        search(screen, "   ");
        settle(300);
        assertEquals(screen.getString(R.string.search_not_null), ShadowToast.getTextOfLatestToast());
        // The first page of 10 entries is still there, so the blank keyword started no search.
        assertEquals(10, ((RecyclerView) screen.findViewById(R.id.rvmain)).getAdapter().getItemCount());

        // Resetting makes sure the next toast comes from the rewards screen, not the one above.
        ShadowToast.reset();
        RewardsSearchActivity rewards = start(RewardsSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RewardsSearchActivity.class));
        ((EditText) rewards.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(300);
        assertEquals(screen.getString(R.string.search_not_null), ShadowToast.getTextOfLatestToast());
        // No started intent means the rewards screen did not open its results screen.
        assertNull(shadowOf(rewards).getNextStartedActivity());
    }

    @Test
    public void aKeywordNobodyMatchesEmptiesTheList() throws Exception {
        final RetiredSearchActivity screen = open();
        final View list = screen.findViewById(R.id.cl_main);
        search(screen, "马文华");
        // An empty result also covers a list hidden as empty, since rows() then returns nothing.
        waitUntil(() -> rows(list).isEmpty());
        screenshot(screen, "retired_none");
    }
}
