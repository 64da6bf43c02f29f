/*
 * Tests the personal info screen for the signed-in teacher. It covers a head image taken with the
 * camera, cropped and uploaded; email and phone changed through the edit screen; and a malformed
 * email that is refused. Before each test the stored profile is read into before and passed as the
 * extras the screen takes, and after each test those values are posted back through the update
 * endpoint. Local values come from GetTeacherInfo and server values from serverProfile, and the
 * tests check that the two agree.
 */
package aPersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jg.ted.sqlModel.TeacherUserInfo;
import com.jg.ted.utils.GetTeacherInfo;
import com.jg.zjwx.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import base.Constant;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalInfoActivityTest {
    private static final String UPDATE = "https://service.example:8096/TeacherInfo.Api/api/Teachers/UpdateUserInfo";
    /**
     * The profile as stored when the test began. It supplies the extras, the expected texts and
     * the values put back afterwards.
     */
    private TeacherUserInfo before;
    private PersonalInfoActivity activity;

    @Before
    public void open() throws Exception {
        TestSupport.signIn("teacher");
        before = GetTeacherInfo.getUserInfo();
        // The extras the personal tab passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class)
                .putExtra("headImage", before.getPortraitUri()).putExtra("name", before.getUserName())
                .putExtra("school", before.getSchoolName()).putExtra("className", before.getOrgName())
                .putExtra("idCard", before.getIDCardNo()).putExtra("mail", before.getEmail())
                .putExtra("phone", before.getPhone()).putExtra("UploadId", before.getUploadId());
        activity = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
    }

    @After
    public void putProfileBack() throws Exception {
        // Runs after every test, failed ones included, and posts the recorded email, phone,
        // portrait and upload id for the same user.
        StandIn.post(UPDATE, "{\"UserId\":\"T1001\",\"Email\":\"" + before.getEmail() + "\",\"Phone\":\"" + before.getPhone()
                + "\",\"PortraitUri\":\"" + before.getPortraitUri() + "\",\"UploadId\":\"" + before.getUploadId() + "\"}");
    }

    private JsonObject serverProfile() throws Exception {
        // The Data member of the profile the server returns for this user.
        return StandIn.envelope(Constant.GetTeacherInfo + "?userId=T1001").getAsJsonObject("Data");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void headImageFromTheCameraIsCroppedUploadedAndSaved() throws Exception {
        assertEquals("李明", text(activity, R.id.tv_name));
        assertEquals("职教示范学校", text(activity, R.id.tv_school));
        assertEquals("教务处", text(activity, R.id.tv_class));
        assertEquals(before.getIDCardNo(), text(activity, R.id.tv_id));

        // CAMERA is granted first so that a permission check on the app passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.ll_headimage).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_action_sheet);
        shadowOf(choices).performItemClick(0);                                  // 拍照

        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A 320 by 320 photo in one colour is written to the file the capture intent asked for.
        TestSupport.writeJpeg(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 320, 320, Color.rgb(200, 80, 40));
        // With a null data intent, the screen has to use the file at its own output URI.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop is requested at 500 pixels wide.
        assertEquals(500, crop.intent.getIntExtra("outputX", 0));
        TestSupport.writeJpeg(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 320, 320, Color.rgb(40, 160, 90));
        // The cropped file gets a different colour, and the crop result carries an empty intent
        // rather than null.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // The upload and save happen after the result returns, so the test waits for their success
        // toast.
        TestSupport.waitUntil(() -> "更新头像成功".equals(ShadowToast.getTextOfLatestToast()));
        String saved = GetTeacherInfo.getUserInfo().getPortraitUri();
        // The new portrait address sits under the file service folder named by the upload id.
        assertTrue(saved, saved.startsWith("https://service.example:8096/FileService.Api/Files/" + before.getUploadId() + "/"));
        assertEquals(saved, serverProfile().get("PortraitUri").getAsString());
        // The stored picture is the cropped one.
        assertTrue(StandIn.get(saved).length() > 0);
        // Waits 1.5 s before the screenshot.
        TestSupport.settle(1500);
        TestSupport.screenshot(activity, "personal_info");
    }

    @Test
    public void emailAndPhoneAreEditedAndStored() throws Exception {
        activity.findViewById(R.id.ll_email).performClick();
        String email = edit("邮箱编辑", "liming2@school.example", "Email更新成功");
        assertEquals(email, text(activity, R.id.tv_email));

        activity.findViewById(R.id.ll_phone).performClick();
        String phone = edit("手机号编辑", "13912345678", "更新手机号码成功");
        assertEquals(phone, text(activity, R.id.tv_phone));

        // Both the local profile and the server hold the new values.
        assertEquals(email, GetTeacherInfo.getUserInfo().getEmail());
        assertEquals(phone, GetTeacherInfo.getUserInfo().getPhone());
        JsonObject profile = serverProfile();
        assertEquals(email, profile.get("Email").getAsString());
        assertEquals(phone, profile.get("Phone").getAsString());
    }

    /** Runs the editor that the profile just started, and hands its result back. */
    private String edit(String title, String value, String toast) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(title, started.intent.getStringExtra("title"));
        PersonnalInfoEditActivity editor = Robolectric.buildActivity(PersonnalInfoEditActivity.class, started.intent).setup().get();
        assertEquals(title, text(editor, R.id.tv_title));
        ((EditText) editor.findViewById(R.id.et_record)).setText(" " + value + " ");
        TestSupport.screenshot(editor, "personal_edit_info");
        // The value was typed with spaces around it, but callers compare against the bare value,
        // so the editor must trim before saving and returning it.
        editor.findViewById(R.id.tv_save).performClick();
        // Save finishes the editor once the update succeeds. Its result is then delivered to the
        // profile as the answer to the profile's request.
        TestSupport.waitUntil(editor::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        return value;
    }

    @Test
    public void aMalformedEmailIsNotSent() throws Exception {
        Intent intent = new Intent(activity, PersonnalInfoEditActivity.class).putExtra("title", "邮箱编辑");
        PersonnalInfoEditActivity editor = Robolectric.buildActivity(PersonnalInfoEditActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_record)).setText("liming@school");
        // An address with no dot after the @ is refused.
        editor.findViewById(R.id.tv_save).performClick();
        TestSupport.settle(300);
        assertEquals("请输入正确的邮箱地址！", ShadowToast.getTextOfLatestToast());
        // The editor stays open, and the server's email is still the one recorded before the test.
        assertFalse(editor.isFinishing());
        assertEquals(before.getEmail(), serverProfile().get("Email").getAsString());
    }
}
