/*
 * Robolectric tests for the three asset screens: the asset list, borrow records and repair
 * records. Each test starts a list screen with `RecordScreens.start` and waits until `cl_main`
 * shows rows. It opens the filter panel dialog through `tv_sort`, fills in fields and confirms
 * with `tv_sure`. It then compares the rows rendered as text by `RecordScreens.rows`. Clicking a
 * row and calling `RecordScreens.follow` builds the detail screen the row started. `pickDate`
 * drives the date picker dialog that each date label of the panel opens.
 */
package soltaRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static soltaRex.RecordScreens.clickRow;
import static soltaRex.RecordScreens.rows;
import static soltaRex.RecordScreens.start;
import static soltaRex.RecordScreens.text;
import static support.TestSupport.screenshot;
import static support.TestSupport.settle;
import static support.TestSupport.waitUntil;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.jg.zjwx.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssetScreensTest {

    @Test
    public void searchAssetsByNameAndOpenOne() throws Exception {
        final PropertySearchActivity list = start(PropertySearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PropertySearchActivity.class));
        final View cl = list.findViewById(R.id.cl_main);
        // The list fills only after its data arrives, so the row checks must wait for at least one
        // row.
        waitUntil(() -> rows(cl).size() > 0);
        screenshot(list, "asset_list");

        list.findViewById(R.id.tv_sort).performClick();
        // The panel is the dialog that the `tv_sort` click just showed, fetched as the latest
        // dialog.
        Dialog panel = ShadowDialog.getLatestDialog();
        ((EditText) panel.findViewById(R.id.et_name)).setText("投影");
        panel.findViewById(R.id.tv_sure).performClick();
        // The panel closes only once the filter is accepted, so its closing is the point at which
        // the list may be rechecked.
        waitUntil(() -> !panel.isShowing());
        // A name fragment matches a single asset here, so exactly one row remains.
        assertEquals(Arrays.asList("投影仪 资产编号：ZC-2021-001 登记日期：2021-03-02 可用"), rows(cl));

        clickRow(cl, 0, R.id.ll_main);
        final PropertyDetailActivity detail = RecordScreens.follow(list, PropertyDetailActivity.class);
        // The detail's fields are empty until its data loads, so a non-empty name marks the load
        // as complete.
        waitUntil(() -> text(detail, R.id.tv_name).length() > 0);
        screenshot(detail, "asset_detail");
        assertEquals("可用", text(detail, R.id.tv_state));
        // The four fields are joined with spaces so that one assertion covers them in a fixed
        // order.
        assertEquals("教学设备 ZC-2021-001 2021-03-02 教务处", text(detail, R.id.tv_sort) + " " + text(detail, R.id.tv_num)
                + " " + text(detail, R.id.tv_date) + " " + text(detail, R.id.tv_depart));
        // The detail's own list holds the asset's usage records in the order the screen shows
        // them.
        assertEquals(Arrays.asList("相关人员：李明 操作类型：借用 起始时间：2024-03-04 08:30 结束时间：2024-03-06 17:00",
                "相关人员：王芳 操作类型：报修 起始时间：2023-11-20 10:00 结束时间：2023-11-24 16:00"),
                rows(detail.findViewById(R.id.cl_main)));
    }

    @Test
    public void borrowRecordsFilteredByPersonAndDate() throws Exception {
        final PropertyBorrowActivity list = start(PropertyBorrowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PropertyBorrowActivity.class));
        final View cl = list.findViewById(R.id.cl_main);
        waitUntil(() -> rows(cl).size() > 0);
        // Before any filter is applied, the list has at least five rows; the fifth row is checked
        // here.
        assertEquals("笔记本电脑 编号：ZC-2021-015 借用日期：2024-02-19 08:00 借用人员：赵强", rows(cl).get(4));

        list.findViewById(R.id.tv_sort).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        ((EditText) panel.findViewById(R.id.et_person)).setText("王芳");
        // The month is passed one-based, as people write it. `pickDate` subtracts one for
        // `DatePicker`, and the label shows the month one-based and zero-padded again.
        pickDate(panel, R.id.tv_begin_time, 2024, 3, 1);
        assertEquals("2024-03-01", ((TextView) panel.findViewById(R.id.tv_begin_time)).getText().toString());
        panel.findViewById(R.id.tv_sure).performClick();
        waitUntil(() -> !panel.isShowing());
        screenshot(list, "borrow_list");
        // The person filter and the begin date together leave a single record.
        assertEquals(Arrays.asList("投影仪 编号：ZC-2021-002 借用日期：2024-03-18 09:00 借用人员：王芳"), rows(cl));

        clickRow(cl, 0, R.id.ll_main);
        PropertyBorrowDetailActivity detail = RecordScreens.follow(list, PropertyBorrowDetailActivity.class);
        screenshot(detail, "borrow_detail");
        assertEquals("王芳 投影仪 ZC-2021-002 EP-CB-X49-0013 2024-03-18 09:00 暂未归还",
                String.join(" ", text(detail, R.id.tv_person), text(detail, R.id.tv_name), text(detail, R.id.tv_num),
                        text(detail, R.id.tv_ser), text(detail, R.id.tv_borrow_time), text(detail, R.id.tv_return_time)));
    }

    @Test
    public void repairRecordsFilteredByNumberAndDate() throws Exception {
        final PropertyRepairActivity list = start(PropertyRepairActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PropertyRepairActivity.class));
        final View cl = list.findViewById(R.id.cl_main);
        waitUntil(() -> rows(cl).size() > 0);
        assertEquals(5, rows(cl).size());

        list.findViewById(R.id.tv_sort).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        ((EditText) panel.findViewById(R.id.et_num)).setText("ZC-2022");
        // The number prefix and the end date can be combined; only the end label is set here and
        // the begin label stays empty.
        pickDate(panel, R.id.tv_end_time, 2024, 1, 31);
        panel.findViewById(R.id.tv_sure).performClick();
        waitUntil(() -> !panel.isShowing());
        screenshot(list, "repair_list");
        assertEquals(Arrays.asList("激光打印机 编号：ZC-2022-020 报修日期：2024-01-16 11:05 报修人员：李明"), rows(cl));

        clickRow(cl, 0, R.id.ll_main);
        PropertyRepairDetailActivity detail = RecordScreens.follow(list, PropertyRepairDetailActivity.class);
        screenshot(detail, "repair_detail");
        // The detail's six fields are compared in one string, in the order they are joined.
        assertEquals("李明 激光打印机 2024-01-16 11:05 2024-01-18 17:00 2024-01-17 15:30 卡纸，进纸轮磨损",
                String.join(" ", text(detail, R.id.tv_person), text(detail, R.id.tv_name), text(detail, R.id.tv_begin_time),
                        text(detail, R.id.tv_plan_time), text(detail, R.id.tv_fact_time), text(detail, R.id.tv_reason)));
    }

    @Test
    public void filterPanelNeedsAConditionAndStartsAfreshEachTime() throws Exception {
        final PropertyBorrowActivity list = start(PropertyBorrowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PropertyBorrowActivity.class));
        final View cl = list.findViewById(R.id.cl_main);
        waitUntil(() -> rows(cl).size() > 0);

        list.findViewById(R.id.tv_sort).performClick();
        final Dialog first = ShadowDialog.getLatestDialog();
        // Confirming with no field filled is rejected with a toast.
        first.findViewById(R.id.tv_sure).performClick();
        settle(300);
        assertEquals("请输入筛选条件后重试！", ShadowToast.getTextOfLatestToast());
        // The rejected panel stays open, so the user can add a condition and confirm again.
        assertTrue(first.isShowing());
        pickDate(first, R.id.tv_begin_time, 2024, 3, 1);
        first.findViewById(R.id.tv_sure).performClick();
        waitUntil(() -> !first.isShowing());
        // A begin date alone counts as a condition and leaves three rows.
        assertEquals(3, rows(cl).size());

        // A new panel shows no dates, so none may be sent: 周敏's records are all before March.
        list.findViewById(R.id.tv_sort).performClick();
        final Dialog second = ShadowDialog.getLatestDialog();
        // The second panel's date label starts blank, so the earlier begin date is not shown
        // again.
        assertEquals("", ((TextView) second.findViewById(R.id.tv_begin_time)).getText().toString());
        ((EditText) second.findViewById(R.id.et_person)).setText("周敏");
        second.findViewById(R.id.tv_sure).performClick();
        waitUntil(() -> !second.isShowing());
        assertEquals(Arrays.asList("摄像机 编号：ZC-2023-008 借用日期：2024-02-28 08:45 借用人员：周敏",
                "单反相机 编号：ZC-2022-003 借用日期：2024-01-09 10:15 借用人员：周敏"), rows(cl));
    }

    @Test
    public void assetListLoadsTheNextPageAtTheBottom() throws Exception {
        final PropertySearchActivity list = start(PropertySearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PropertySearchActivity.class));
        final View cl = list.findViewById(R.id.cl_main);
        waitUntil(() -> rows(cl).size() > 0);
        final RecyclerView rv = (RecyclerView) cl.findViewById(R.id.rvmain);
        // The first page holds ten items.
        assertEquals(10, rv.getAdapter().getItemCount());

        // Scrolling far past the end reaches the bottom, which loads the next page. The count
        // reaching 12 means that page added two items.
        rv.scrollBy(0, 5000);
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);
        rv.scrollBy(0, 5000);
        rows(cl);
        // After the second scroll, the last attached child is the last item, which came from the
        // second page.
        assertEquals("电子白板 资产编号：ZC-2024-004 登记日期：2024-01-08 可用", text(rv.getChildAt(rv.getChildCount() - 1)));
    }

    /** Opens the date picker behind label `id` of the panel, picks the day and confirms. */
    private static void pickDate(Dialog panel, int id, int year, int month, int day) {
        panel.findViewById(id).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.dp_date)).updateDate(year, month - 1, day);
        // Confirming the picker is what writes the chosen date into the panel's label.
        picker.findViewById(R.id.btn_confirm).performClick();
    }
}
