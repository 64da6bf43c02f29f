/*
 * Checks, for a signed-in student, the notice search screen. The first page holds 10 notices with
 * the expected date on top, and scrolling to the end loads a second page for 12 in all. A blank
 * keyword is refused with a toast, and a keyword search narrows the list to two matching notices
 * in a fixed order.
 */
package soltaRex;

import static org.junit.Assert.assertEquals;
import static support.TestSupport.waitUntil;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jg.zjwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeSearchActivityTest {

    @Test
    public void pagesThroughNoticesAndSearchesByKeyword() throws Exception {
        TestSupport.signIn("student");
        NoticeSearchActivity notices = Robolectric.buildActivity(NoticeSearchActivity.class).setup().get();
        // The rows are read from the RecyclerView inside the list container, not from the
        // container itself.
        final RecyclerView rv = AppSteps.list(notices.findViewById(R.id.cl_main));
        assertEquals("2024-03-08 09:00", AppSteps.text(AppSteps.row(rv, 0), R.id.tv_date));
        assertEquals(10, rv.getAdapter().getItemCount());
        TestSupport.screenshot(notices, "notices");

        // Scrolling to the end loads page 2: the student gets 12 notices in all.
        rv.scrollBy(0, 10000);
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);

        EditText search = notices.findViewById(R.id.et_search);
        // A keyword made only of blanks counts as empty.
        search.setText("  ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.settle(50);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        search.setText("放假");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search reply arrives asynchronously, so the item count is polled rather than read at
        // once.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("根据国家规定，清明节放假3天，4月4日至6日，4月7日正常上课。", AppSteps.text(AppSteps.row(rv, 0), R.id.tv_detail));
        assertEquals("寒假自1月20日开始，2月18日结束，请同学们注意假期安全。", AppSteps.text(AppSteps.row(rv, 1), R.id.tv_detail));
    }
}
