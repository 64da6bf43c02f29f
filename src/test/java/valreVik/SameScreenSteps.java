package valreVik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jg.ted.sqlModel.TeacherUserInfo;
import com.jg.ted.sqlModel.UserInfoData;
import com.jg.ted.sqlModel.UsersInfo;

import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.robolectric.RuntimeEnvironment;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowWifiInfo;

import support.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Steps shared by the same-screen tests: a phone on a Wi-Fi network, a slide file, a screenshot of
 * a landscape screen.
 */
public final class SameScreenSteps {
    public static final String WIFI = "ZJWX-Class-201";

    private SameScreenSteps() {
    }

    /**
     * Puts this phone on the Wi-Fi network WIFI, with the loopback address this run serves on
     * (the one the placeholder hosts resolve to), so that the phones of a test reach each other.
     */
    public static void onWifi() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        info.setInetAddress(InetAddress.getByName("cloud-disk.example"));
        shadowOf(info).setSSID(WIFI);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /**
     * Signs this phone in as account ("teacher" or "student"), in place of whoever was signed in:
     * two phones of one test take turns in this process.
     */
    public static void signInAs(String account) throws Exception {
        DataSupport.deleteAll(UsersInfo.class);
        DataSupport.deleteAll(TeacherUserInfo.class);
        DataSupport.deleteAll(UserInfoData.class);
        TestSupport.signIn(account);
    }

    /**
     * Writes a .ppt with one slide per "title|text" entry.
     */
    public static File makePpt(File file, String... slides) throws Exception {
        file.getParentFile().mkdirs();
        HSLFSlideShow show = new HSLFSlideShow();
        for (String s : slides) {
            String[] parts = s.split("\\|", 2);
            HSLFSlide slide = show.createSlide();
            slide.addTitle().setText(parts[0]);
            if (parts.length > 1) {
                HSLFTextBox body = new HSLFTextBox();
                body.setText(parts[1]);
                body.setAnchor(new java.awt.Rectangle(60, 150, 600, 300));
                slide.addShape(body);
            }
        }
        try (OutputStream out = new FileOutputStream(file)) {
            show.write(out);
        }
        return file;
    }

    /**
     * A QR code of text, as a camera would see it on a screen.
     */
    public static Bitmap qrCode(String text) throws Exception {
        Map<EncodeHintType, String> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, hints);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }
}
