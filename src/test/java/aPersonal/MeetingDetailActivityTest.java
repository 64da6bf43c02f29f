/*
 * Drives the meeting detail screen under Robolectric for three meetings. For the first, the test
 * checks its details, sign-in QR code, member list and file list. The second is cancelled from the
 * screen, and the viewer of the third sees neither code nor cancel. open builds the screen for a
 * KeyId and returns once its name has loaded, and rows lays out a dialog and maps each list row by
 * a text inside it. decode reads back the QR code drawn into an ImageView. Each dialog is taken
 * from ShadowDialog as the latest one shown, so the click that opens it must come right before the
 * lookup.
 */
package aPersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jg.zjwx.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import braviDex.UrlWebAcitivity;
import support.TestSupport;

/**
 * Native graphics mode makes views paint real pixels, which decode and the screenshots depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeetingDetailActivityTest {

    @Before
    public void signIn() throws Exception {
        TestSupport.signIn("teacher");
    }

    /**
     * setup() takes the activity through create, start and resume, but the meeting loads
     * afterwards. The wait on a non-empty tv_name keeps callers from reading empty fields.
     */
    private static MeetingDetailActivity open(String keyId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingDetailActivity.class).putExtra("KeyId", keyId);
        MeetingDetailActivity activity = Robolectric.buildActivity(MeetingDetailActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> ((TextView) activity.findViewById(R.id.tv_name)).length() > 0);
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows of a list in a dialog: the text of textId in each row, with the row. */
    private static Map<String, View> rows(Dialog dialog, int textId) {
        // A RecyclerView has no child rows until it is laid out, so the window is measured within
        // 480 by 800 and laid out on every call. Only rows that fit are returned, in list order,
        // and a repeated text keeps the later row.
        View window = dialog.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        RecyclerView list = dialog.findViewById(R.id.rvmain);
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(text(row, textId), row);
        }
        return rows;
    }

    /**
     * The drawable must be a BitmapDrawable. Its ARGB pixels are copied row by row with the width
     * as stride, and QRCodeReader throws if it finds no code.
     */
    private static String decode(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void detailsSignInCodeMembersAndFiles() throws Exception {
        MeetingDetailActivity activity = open("M001");
        assertEquals("期末教学工作会议", text(activity, R.id.tv_name));
        // Only the time range is fixed, while the date before it varies, so the full text serves
        // as the failure message.
        assertTrue(text(activity, R.id.tv_time), text(activity, R.id.tv_time).endsWith(" 14:00--15:30"));
        assertEquals("行政楼302会议室", text(activity, R.id.tv_position));
        assertEquals("工作会议", text(activity, R.id.tv_sort));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_cancel).getVisibility());
        TestSupport.screenshot(activity, "personal_meeting_detail");

        // The sign-in code carries the meeting for the scanner (command 12).
        activity.findViewById(R.id.tv_qrcode).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        DialogShot.save(qr, "personal_meeting_qrcode");
        // The decoded text is JSON whose Info field is itself a JSON string, so Info is parsed a
        // second time below.
        JsonObject payload = new JsonParser().parse(decode(qr.findViewById(R.id.iv_qrcode))).getAsJsonObject();
        assertEquals(12, payload.get("Command").getAsInt());
        JsonObject info = new JsonParser().parse(payload.get("Info").getAsString()).getAsJsonObject();
        assertEquals("oa_meeting", info.get("Type").getAsString());
        assertEquals("M001", info.get("KeyId").getAsString());
        qr.findViewById(R.id.iv_close).performClick();
        assertFalse(qr.isShowing());

        // Members, blue when signed in, grey when not.
        activity.findViewById(R.id.ll_person).performClick();
        Dialog signs = ShadowDialog.getLatestDialog();
        // The members arrive after the dialog shows, and waiting for all four rows avoids reading
        // a partly filled list.
        TestSupport.waitUntil(() -> rows(signs, R.id.tv_sign_name).size() == 4);
        Map<String, View> members = rows(signs, R.id.tv_sign_name);
        DialogShot.save(signs, "personal_meeting_signs");
        // The cast needs a ColorDrawable background on the name view.
        assertEquals(Color.parseColor("#3296fa"), ((ColorDrawable) members.get("赵强").findViewById(R.id.tv_sign_name).getBackground()).getColor());
        assertEquals(Color.parseColor("#999999"), ((ColorDrawable) members.get("王芳").findViewById(R.id.tv_sign_name).getBackground()).getColor());
        signs.findViewById(R.id.iv_close).performClick();

        // Files: the list opens once it has arrived; a file opens in the web screen.
        int before = ShadowDialog.getShownDialogs().size();
        // The count taken just before this click lets the wait tell the file dialog apart from the
        // member dialog, which getLatestDialog would keep returning until the new one appears.
        activity.findViewById(R.id.ll_file).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getShownDialogs().size() > before);
        Dialog files = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> rows(files, R.id.tv_title).size() == 2);
        DialogShot.save(files, "personal_meeting_files");
        // The click goes to ll_main inside the row, not to the row itself.
        rows(files, R.id.tv_title).get("考务安排.txt").findViewById(R.id.ll_main).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(UrlWebAcitivity.class.getName(), web.getComponent().getClassName());
        // getStringExtra gives the address the web screen was started with, and the text
        // StandIn.get returns for it must hold the expected words.
        assertTrue(StandIn.get(web.getStringExtra("url")).contains("监考安排"));
    }

    @Test
    public void theCreatorCancelsTheMeeting() throws Exception {
        MeetingDetailActivity activity = open("M003");
        activity.findViewById(R.id.tv_cancel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The prompt is looked up under the dialog's content view.
        assertEquals("确认要取消会议吗？", text(confirm.findViewById(android.R.id.content), R.id.tv_content));
        DialogShot.save(confirm, "personal_meeting_cancel");
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertFalse(confirm.isShowing());
        // The screen finishes itself once the cancel succeeds, and the success toast follows.
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("会议取消成功！", ShadowToast.getTextOfLatestToast());

        // It is gone from the creator's agenda of that day.
        MyDailyActivity daily = Robolectric.buildActivity(MyDailyActivity.class).setup().get();
        // The agenda loads today's items on its own, and its works list is read directly once it
        // holds any.
        TestSupport.waitUntil(() -> !daily.works.isEmpty());
        for (aPersonal.model.DailyWorksModel.WorkItemsBean item : daily.works) assertFalse("M003".equals(item.getKeyId()));
        String all = StandIn.get("https://school.example:8096/SchoolService.Api/api/Out/Works?date="
                + text(activity, R.id.tv_time).split(" ")[0]);
        assertFalse(all, all.contains("M003"));
    }

    @Test
    public void aMemberWhoDidNotCallTheMeetingGetsNoCodeAndNoCancel() throws Exception {
        MeetingDetailActivity activity = open("M002");
        assertEquals("信息工程系教研活动", text(activity, R.id.tv_name));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_qrcode).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_cancel).getVisibility());
    }
}
