package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.gson.Gson;
import com.jg.ted.sqlModel.TeacherUserInfo;
import com.jg.ted.sqlModel.UserInfoData;
import com.jg.ted.sqlModel.UsersInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import base.Constant;
import okHttp.OkHttpModel;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared steps of the tests, which run against the stand-in server (stubs/server).
 */
public final class TestSupport {
    private static final OkHttpClient client = new OkHttpClient();

    private TestSupport() {
    }

    /**
     * Stores the rows that a sign-in as "teacher" or "student" (password 123456) stores, fetched
     * from the stand-in server the way LoginActivity fetches them.
     */
    public static void signIn(String account) throws Exception {
        String token = envelope(client.newCall(new Request.Builder().url(Constant.GetToken)
                .post(RequestBody.create(MediaType.parse("application/json"),
                        "{\"UserName\":\"" + account + "\",\"Password\":\"123456\"}")).build()).execute(), OkHttpModel.Str, false);
        UsersInfo user = new Gson().fromJson(envelope(client.newCall(new Request.Builder()
                .url(Constant.GetInfo + "?token=" + token).build()).execute(), OkHttpModel.JsonType, true), UsersInfo.class);
        String profileUrl = "S".equals(user.getUserType()) ? Constant.GetStudentInfo : Constant.GetTeacherInfo;
        TeacherUserInfo profile = new Gson().fromJson(envelope(client.newCall(new Request.Builder()
                .url(profileUrl + "?userId=" + user.getUserId()).build()).execute(), OkHttpModel.JsonType, false), TeacherUserInfo.class);
        UserInfoData data = new UserInfoData();
        data.setToken(token);
        data.save();
        user.save();
        profile.save();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("main", true).apply();
    }

    private static String envelope(Response response, int type, boolean base64) {
        OkHttpModel model = new OkHttpModel();
        model.dealResult(base64, response, type);
        assertTrue("refused: " + model.getError(), model.getSuccess());
        return model.getData();
    }

    /**
     * Runs the main looper until the condition holds (a reply from the server has been handled),
     * failing after 15 seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached in 15 s");
    }

    /**
     * Lets the main looper run for the given time, for replies that are expected to change nothing.
     */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Saves what the activity shows as target/screenshots/NAME.png (tests that take one use
     * GraphicsMode NATIVE).
     */
    public static void screenshot(Activity activity, String name) throws Exception {
        screenshot(activity, name, 480, 800);
    }

    public static void screenshot(Activity activity, String name, int width, int height) throws Exception {
        View v = activity.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Writes a picture of one colour as a JPEG file, as a camera or gallery would leave it. */
    public static void writeJpeg(File file, int width, int height, int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
