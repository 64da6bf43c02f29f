/*
 * Robolectric tests of slide sharing between PptViewActivity on the teacher's side and
 * PptClientActivity on the student's, both in one process. Before each test the teacher opens a
 * three-page file with openshare set, the main looper is advanced past the start delay, and the
 * test waits until a room number is shown. The tests then join by room number or by the teacher's
 * QR code and wait on socket traffic with waitUntil. They read both activities and the static
 * ServerSocketManager.clients list. @After closes the static server, the server's client sockets
 * and the student's socket.
 */
package valreVik.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jg.zjwx.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import base.BaseActivity;
import support.TestSupport;
import valreVik.ClientSocketManager;
import valreVik.SameScreenSteps;
import valreVik.ServerSocketManager;
import valreVik.model.ClientInfo;
import valreVik.model.FileInfo;

/**
 * A teacher's phone shares slides and a student's phone follows them, both in this process and
 * talking over loopback. BaseActivity.frontActivity is set back to the teacher's viewer after
 * each step of the student's phone, since on the teacher's phone that viewer stays in front.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class ShareTest {
    File slides;
    PptViewActivity host;

    @Before
    public void teacherOpensSlides() throws Exception {
        SameScreenSteps.onWifi();
        // Three page strings; the student's page counter later reads 2/3 and 3/3 against them.
        slides = SameScreenSteps.makePpt(new File(Environment.getExternalStorageDirectory(), "课件/春.ppt"),
                "第一课 春|盼望着，盼望着，东风来了", "课文结构|一、盼春\n二、绘春\n三、赞春", "课后练习|背诵第一至第四段");
        SameScreenSteps.signInAs("teacher");
        // path and name are the extras a file row click sends; openshare makes the viewer start
        // sharing by itself.
        host = Robolectric.buildActivity(PptViewActivity.class, new Intent()
                .putExtra("path", slides.getAbsolutePath()).putExtra("name", "春.ppt")
                .putExtra("size", slides.length()).putExtra("openshare", true)).setup().get();
        TestSupport.waitUntil(() -> host.pptViewer.documentReady);
        // Sharing starts by itself half a second after the viewer opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestSupport.waitUntil(() -> host.portText.getText().length() > 0);
    }

    @After
    public void closeSockets() throws Exception {
        // server is null when a test has dropped it, as the port-less test does.
        if (ServerSocketManager.server != null) ServerSocketManager.server.close();
        for (ClientInfo c : ServerSocketManager.clients) c.getSocket().close();
        if (ClientSocketManager.client != null) ClientSocketManager.client.close();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Builds the student's viewer from the join intent. Only create() runs before the wait, which
     * ends when the loading layout is gone and the received document is ready. start, resume and
     * visible follow, and frontActivity is put back on host around each step.
     */
    private ActivityController<PptClientActivity> studentPhone(Intent joined) throws Exception {
        ActivityController<PptClientActivity> phone = Robolectric.buildActivity(PptClientActivity.class, joined);
        BaseActivity.frontActivity = host;
        phone.create();
        PptClientActivity student = phone.get();
        TestSupport.waitUntil(() -> student.loadLayout.getVisibility() == View.GONE && student.pptView.documentReady);
        phone.start().resume().visible();
        BaseActivity.frontActivity = host;
        return phone;
    }

    /** The state shown beside the student in the teacher's list of students. */
    private String studentState() throws Exception {
        // Measures and lays out the list at 600 by 600 itself, so its children reflect the
        // adapter's current rows before the first is read. The result is the name and state
        // joined, such as 张小雨[在线], or empty while no student is listed.
        RecyclerView list = host.findViewById(R.id.rv_main);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 600);
        return list.getChildCount() == 0 ? "" : text(list.getChildAt(0), R.id.tv_name) + text(list.getChildAt(0), R.id.tv_state);
    }

    /**
     * Sends one gesture from coordinate pairs: the first pair is ACTION_DOWN, the last ACTION_UP,
     * and any between ACTION_MOVE. For (100,100, 140,120, 200,160, 260,150), i runs 0, 2, 4 and 6,
     * giving events at t, t+16, t+32 and t+48 ms. A single pair gives only a DOWN, since i == 0 is
     * checked first.
     */
    private void stroke(View pad, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 8, action, xy[i], xy[i + 1], 0));
        }
    }

    @Test
    public void teacherSharesTurnsPagesDrawsAndStops() throws Exception {
        assertEquals("退出共享", text(host.getWindow().getDecorView(), R.id.tv_begin));
        assertEquals(View.VISIBLE, host.findViewById(R.id.iv_scan).getVisibility());
        // The address and room number are read off the labels by dropping their prefixes; the room
        // is six characters long.
        String address = host.ipText.getText().toString().replace("IP：", "");
        String room = host.portText.getText().toString().replace("房间号:", "");
        assertEquals(6, room.length());
        assertTrue(((BitmapDrawable) host.qrImage.getDrawable()).getBitmap().getWidth() > 0);
        // A tap on the slide shows the bar and the arrows.
        host.findViewById(R.id.fl_ppt).performClick();
        assertEquals(View.VISIBLE, host.findViewById(R.id.fl_top).getVisibility());
        assertEquals(255, host.nextButton.getImageAlpha());
        TestSupport.screenshot(host, "share_teacher", 800, 480);

        // The same process now acts as the student's phone.
        SameScreenSteps.signInAs("student");
        JoinActivity join = Robolectric.buildActivity(JoinActivity.class).setup().get();
        ((TabLayout) join.findViewById(R.id.tl_join)).getTabAt(1).select();
        ((EditText) join.findViewById(R.id.et_ip)).setText(room);
        // Tab 1 takes a room number in et_ip; joining resolves it to the teacher's address, which
        // the intent carries as ip.
        join.findViewById(R.id.tv_join).performClick();
        Intent joined = shadowOf(join).getNextStartedActivity();
        assertEquals(address, joined.getStringExtra("ip"));
        ActivityController<PptClientActivity> phone = studentPhone(joined);
        PptClientActivity student = phone.get();
        // The received copy at the root of external storage must match the teacher's file byte for
        // byte.
        assertArrayEquals(Files.readAllBytes(slides.toPath()),
                Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "春.ppt").toPath()));
        host.findViewById(R.id.iv_classManage).performClick();
        // Class management lists the student as 张小雨[在线] once the server has registered the
        // connection; the tv_one notice holds the name in child 0 and the state in child 2.
        TestSupport.waitUntil(() -> studentState().equals("张小雨[在线]"));
        LinearLayout notice = host.findViewById(R.id.tv_one);
        assertEquals("张小雨", ((TextView) notice.getChildAt(0)).getText().toString());
        assertEquals("在线", ((TextView) notice.getChildAt(2)).getText().toString());

        // Each click travels over the socket, so the test waits on the student's counter: from
        // page 1 to 2/3, then to 3/3, then back to 2/3.
        host.findViewById(R.id.iv_next).performClick();
        TestSupport.waitUntil(() -> "2/3".equals(student.pagesText.getText().toString()));
        host.findViewById(R.id.iv_next).performClick();
        TestSupport.waitUntil(() -> "3/3".equals(student.pagesText.getText().toString()));
        host.findViewById(R.id.iv_prev).performClick();
        TestSupport.waitUntil(() -> "2/3".equals(student.pagesText.getText().toString()));

        // In pen mode the four-point stroke reaches the student as four points, the last at x 260
        // within 0.5.
        host.findViewById(R.id.cb_pen).performClick();
        stroke(host.signaturePad, 100, 100, 140, 120, 200, 160, 260, 150);
        TestSupport.waitUntil(() -> student.signaturePad.mPoints.size() == 4);
        assertEquals(260f, student.signaturePad.mPoints.get(3).x, 0.5f);
        TestSupport.screenshot(student, "share_student", 800, 480);
        // Clearing on the teacher's side empties the student's points.
        host.findViewById(R.id.iv_clean).performClick();
        TestSupport.waitUntil(() -> student.signaturePad.mPoints.isEmpty());

        // Stopping turns the label back to 共享播放 and closes the student's viewer. The test then
        // destroys that activity itself and waits for the teacher's list to show 张小雨[离线] and for
        // the server's socket to that student to close.
        host.findViewById(R.id.tv_begin).performClick();
        assertEquals("共享播放", text(host.getWindow().getDecorView(), R.id.tv_begin));
        TestSupport.waitUntil(student::isFinishing);
        phone.pause().stop().destroy();
        BaseActivity.frontActivity = host;
        TestSupport.waitUntil(() -> studentState().equals("张小雨[离线]"));
        TestSupport.waitUntil(() -> ServerSocketManager.clients.get(0).getSocket().isClosed());
    }

    @Test
    public void stoppingAShareThatGotNoPortLeavesTheViewerRunning() throws Exception {
        // As when no port was free to share on: there is no server socket.
        ServerSocketManager.server.close();
        ServerSocketManager.server = null;
        // The test then stops the share and, after three seconds of main-thread tasks, checks only
        // that the button reads 共享播放 again.
        host.findViewById(R.id.tv_begin).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("共享播放", text(host.getWindow().getDecorView(), R.id.tv_begin));
    }

    @Test
    public void studentJoinsByScanningTheCodeAndFollowsUntilTheTeacherLeaves() throws Exception {
        Bitmap code = ((BitmapDrawable) host.qrImage.getDrawable()).getBitmap();
        SameScreenSteps.signInAs("student");
        JoinActivity join = Robolectric.buildActivity(JoinActivity.class).setup().get();
        CaptureFragment camera = (CaptureFragment) join.getSupportFragmentManager().findFragmentById(R.id.fl_scan);
        // JoinActivity's own scanner decodes the teacher's QR bitmap and starts PptClientActivity
        // with the server's actual port, then finishes.
        camera.decodeFrame(code);
        Intent joined = shadowOf(join).getNextStartedActivity();
        assertEquals(PptClientActivity.class.getName(), joined.getComponent().getClassName());
        assertEquals(ServerSocketManager.server.getLocalPort(), joined.getIntExtra("port", 0));
        assertTrue(join.isFinishing());

        ActivityController<PptClientActivity> phone = studentPhone(joined);
        PptClientActivity student = phone.get();
        // Once the file has arrived, the student's viewer shows the file name and a join progress
        // above 0.
        assertEquals("春.ppt", student.nameText.getText().toString());
        assertTrue(student.progressText.getText().toString().startsWith("正在接入共享  进度"));
        assertTrue(student.progressBar.getProgress() > 0);
        // The student can pass the class on: the same room number as the teacher's.
        assertEquals(host.portText.getText().toString(), student.portText.getText().toString());
        String received = new File(Environment.getExternalStorageDirectory(), "春.ppt").getAbsolutePath();
        // The received file is saved as a FileInfo row, the same kind of record the home list
        // reads recent files from.
        assertTrue(DataSupport.where("fileName = ?", received).findFirst(FileInfo.class) != null);
        // The state values this test sees are 1 after joining and after resuming, and 2 after
        // pausing.
        TestSupport.waitUntil(() -> ServerSocketManager.clients.size() == 1
                && ServerSocketManager.clients.get(0).getState() == 1);

        // The student's phone switches to another app, then comes back.
        phone.pause();
        BaseActivity.frontActivity = host;
        TestSupport.waitUntil(() -> ServerSocketManager.clients.get(0).getState() == 2);
        phone.resume();
        BaseActivity.frontActivity = host;
        TestSupport.waitUntil(() -> ServerSocketManager.clients.get(0).getState() == 1);
        // Marked offline (as after a read timeout), the student is back with its next heartbeat.
        ServerSocketManager.clients.get(0).setState(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestSupport.waitUntil(() -> ServerSocketManager.clients.get(0).getState() == 1);

        // Back while sharing asks for confirmation in a dialog. tv_confirm finishes the teacher's
        // viewer, and the student's viewer then finishes too.
        host.onBackPressed();
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals("您正在进行共享播放，确认要退出吗？", question.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(host.isFinishing());
        TestSupport.waitUntil(student::isFinishing);
        // Once the closing message has had time to go out, the student's connection is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ServerSocketManager.clients.get(0).getSocket().isClosed());
    }
}
