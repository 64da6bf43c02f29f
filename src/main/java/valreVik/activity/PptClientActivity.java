/*
 * Joins a shared slide presentation as a client. onCreate reads the host ip, port, Wi-Fi name and
 * room number, opens a ClientSocketManager connection, and builds an invite popup with the room
 * number and a QR code. Public methods reached through the static getPptClientActivity report
 * download progress, move to a page, and replace or clear the drawn strokes. onResume and onPause
 * each send a status message and restart a five-second heartbeat that repeats the current status.
 * onDestroy closes the socket and stops both handlers.
 */
package valreVik.activity;

import valreVik.ClientSocketManager;
import valreVik.ServerSocketManager;
import valreVik.model.FileInfo;
import valreVik.model.MessageInfo;
import valreVik.model.ScanCodeJson;
import valreVik.model.SocketAddressModle;
import valreVik.utils.TimedPoint;
import valreVik.views.MyPPTView;
import valreVik.views.SignaturePadClient;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.BaseActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jg.ted.utils.GetTeacherInfo;
import com.jg.ted.utils.GetUserInfo;
import com.jg.zjwx.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class PptClientActivity extends BaseActivity {

    /**
     * Last status set by onResume (1) or onPause (2); the heartbeat handler reads it on every
     * tick.
     */
    static int state;
    /**
     * Set in onCreate to the most recently created activity and returned by getPptClientActivity.
     */
    private static PptClientActivity instance;


    SignaturePadClient signaturePad;
    LinearLayout loadLayout;
    ProgressBar progressBar;
    TextView progressText;
    ImageView scanButton;
    MyPPTView pptView;
    String WiFiName;
    // 每5秒向服务端发送一次当前状态
    static Handler heartbeatHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reschedules itself before sending, so each tick queues the next one 5000 ms later;
            // the chain runs until onDestroy removes its messages.
            heartbeatHandler.sendEmptyMessageDelayed(0,5000);
            MessageInfo sendMsg=new MessageInfo();
            sendMsg.setType(22);
            // Sends the current status in the same JSON shape as onResume and onPause, for example
            // {"changeStatus":2} after a pause.
            sendMsg.setMessage("{\"changeStatus\":"+state+"}");
            ClientSocketManager.SendMessage(sendMsg);
        }
    };
    @Override
    protected void onDestroy() {
        try {
            if (ClientSocketManager.client!=null)
                ClientSocketManager.client.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both handlers are static and outlive the activity, so their pending messages are removed
        // here to stop further heartbeats and top-bar updates.
        heartbeatHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MessageInfo sendMsg=new MessageInfo();
        // Removing the pending tick first keeps a single heartbeat chain instead of adding another
        // one on each resume or pause. The queued tick runs after this method has set state, so it
        // repeats the new value.
        heartbeatHandler.removeMessages(0);
        heartbeatHandler.sendEmptyMessage(0);
        sendMsg.setType(22);
        state=1;
        sendMsg.setMessage("{\"changeStatus\":1}");
        ClientSocketManager.SendMessage(sendMsg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MessageInfo sendMsg=new MessageInfo();
        heartbeatHandler.removeMessages(0);
        heartbeatHandler.sendEmptyMessage(0);
        sendMsg.setType(22);
        state=2;
        sendMsg.setMessage("{\"changeStatus\":2}");
        ClientSocketManager.SendMessage(sendMsg);
    }

    static FrameLayout topBar;
    TextView pagesText;
    TextView nameText;
    TextView ipText;
    TextView portText;

    ImageView qrImage;
    PopupWindow popupWindow;

    String ip;
    int port;
    SocketAddressModle socketAddress;
    String roomNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_ppt_view_client);

        ip = getIntent().getStringExtra("ip");
        WiFiName = getIntent().getStringExtra("WiFiName");
        // Falls back to port 9901 when the intent carries no port.
        port = getIntent().getIntExtra("port", 9901);
        roomNum = getIntent().getStringExtra("roomnum");
        pptView = (MyPPTView) findViewById(R.id.pptviewer);
        signaturePad = (SignaturePadClient) findViewById(R.id.spc_main);
        loadLayout = (LinearLayout) findViewById(R.id.ll_load);
        progressBar = (ProgressBar) findViewById(R.id.pb_join);
        progressText = (TextView) findViewById(R.id.tv_progress);
        topBar = (FrameLayout) findViewById(R.id.fl_top);
        pagesText = (TextView) findViewById(R.id.tv_pages);
        nameText = (TextView) findViewById(R.id.tv_name);
        // The slide view updates this text itself as pages change.
        pptView.setTv_page(pagesText);
        scanButton = (ImageView) findViewById(R.id.iv_scan);
        // Each tap toggles the top bar and restarts the 2-second timer, after which the handler
        // hides the bar.
        signaturePad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (topBar.getVisibility() == View.VISIBLE) {
                    topBar.setVisibility(View.GONE);
                } else {
                    topBar.setVisibility(View.VISIBLE);
                }
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        });
        // Hides the top bar 2 seconds after opening, even without a tap.
        handler.sendEmptyMessageDelayed(0, 2000);

        // The back icon is hidden, and its listener would only call the empty onBackPressed.
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The manager instance is not kept here; onDestroy reaches the connection through the
        // static ClientSocketManager.client.
        new ClientSocketManager(this, ip, port,
                GetUserInfo.getUserInfo().getUserName(),
                GetTeacherInfo.getUserInfo().getPortraitUri());
        initScanPopup();
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the invite popup at the right edge of the window, shifted 200 pixels on x.
                popupWindow.showAtLocation((View) findViewById(R.id.iv_scan), Gravity.RIGHT, 200, 0);
            }
        });
    }

    /**
     * Left empty so the system back key does not close the shared session.
     */
    @Override
    public void onBackPressed() {
    }

    public static PptClientActivity getPptClientActivity(){
        return instance;
    }

    /**
     * Replaces the whole drawing rather than adding to it. Resetting mLastWidth to mMaxWidth makes
     * the first new segment start at full stroke width, and invalidate redraws the pad once after
     * all points are added.
     */
    public void draw(List<TimedPoint> points){
        signaturePad.mPoints.clear();
        signaturePad.mLastWidth = signaturePad.mMaxWidth;
        for (int i = 0; i < points.size(); i ++) {
            final TimedPoint point = points.get(i);
            signaturePad.addPoint(point);
        }
        signaturePad.invalidate();
    }

    /**
     * Waits on a background thread until documentReady is true, so a page change that arrives
     * while the file is still loading is applied once it is ready; the strokes are cleared and the
     * page changed on the UI thread.
     */
    public void jumpPosition(final int position){
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!pptView.documentReady){
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        signaturePad.clearView();
                        pptView.navigateTo(position);
                    }
                });
            }
        }).start();
    }

    public void clearView(){
        signaturePad.clearView();
    }

    /**
     * Safe to call from any thread because all view work is posted to the UI thread. A progress of
     * 100 hides the loading overlay, opens the file and records it in the FileInfo table, either
     * finding the row by file name or creating it, with the current time in milliseconds stored in
     * its size field. Any other value only updates the progress text and bar.
     */
    public void setLoadProgress(final String fileName, final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progress == 100) {
                    loadLayout.setVisibility(View.GONE);
                    pptView.loadPPT(PptClientActivity.this, fileName);
                    FileInfo fileInfo = DataSupport.where("fileName = ? ", fileName).findFirst(FileInfo.class);
                    if (fileInfo == null){
                        fileInfo = new FileInfo();
                        fileInfo.setFileName(fileName);
                    }
                    fileInfo.setSize(System.currentTimeMillis());
                    fileInfo.save();
                } else {
                    progressText.setText("正在接入共享  进度" + progress + "%");
                    progressBar.setProgress(progress);
                }
                // Sets the name once, from the text after the last slash: "/sdcard/share/a.ppt"
                // gives "a.ppt", and a name with no slash is used whole because lastIndexOf
                // returns -1.
                if (TextUtils.isEmpty(nameText.getText())){
                    nameText.setText(fileName.substring(fileName.lastIndexOf('/')+1));
                }

            }
        });
    }

    static Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // topBar is static and null until an activity has run onCreate, hence the check.
            if (topBar!=null)
                topBar.setVisibility(View.GONE);
        }
    };

    /**
     * The null check builds the popup and its QR code only once per activity.
     */
    protected void initScanPopup() {
        if (popupWindow == null) {
            View contentView = getLayoutInflater().inflate(R.layout.pop_join_scan, null, false);
            ipText = (TextView) contentView.findViewById(R.id.tv_ip);
            portText = (TextView) contentView.findViewById(R.id.tv_port);
            ipText.setText("IP:" + ip);
            if (TextUtils.isEmpty(roomNum)) {
                // 房间号 = 端口偏移 + IP后两段, encoded as the host encodes them: each padded to three
                // digits, their first digits merged into one (3*first+second), then the other two
                // digits of each.
                String[] parts = ip.split("\\.");
                String thirdDigits = String.format("%03d", Integer.parseInt(parts[2]));
                String fourthDigits = String.format("%03d", Integer.parseInt(parts[3]));
                roomNum = (port-ServerSocketManager.portstart) + "" + ((thirdDigits.charAt(0) - '0') * 3 + (fourthDigits.charAt(0) - '0')) + thirdDigits.substring(1) + fourthDigits.substring(1);
            }
            portText.setText("房间号:" + roomNum);
            qrImage = (ImageView) contentView.findViewById(R.id.iv_invite_scan);
            // The popup takes focus, and outside touches together with the transparent background
            // let a tap outside it dismiss it.
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setAnimationStyle(0);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            generate();
        }
    }

    /**
     * The address model is serialized to JSON and stored as a string in Info, and the wrapper is
     * then serialized again, so the QR text holds the address as a nested JSON string. The code is
     * drawn at 150 by 150 pixels.
     */
    public void generate() {
        Gson gson = new GsonBuilder().create();
        ScanCodeJson scanCodeJson = new ScanCodeJson();
        socketAddress = new SocketAddressModle();
        socketAddress.setIp(ip);
        socketAddress.setWiFiName(WiFiName);
        socketAddress.setPort(port);
        scanCodeJson.Command = 11;
        scanCodeJson.Info = gson.toJson(socketAddress);
        String jsonStr = gson.toJson(scanCodeJson);
        Bitmap bitmap = createQrBitmap(jsonStr, 150, 150);
        qrImage.setImageBitmap(bitmap);
    }

    /**
     * Encodes the text with a UTF-8 hint and fills pixels row by row at index y*w+x. RGB_565 keeps
     * no alpha, so set modules (0x00000000) come out black and the rest white. Returns null if
     * encoding fails.
     */
    private Bitmap createQrBitmap(String jsonStr, int w, int h) {

        QRCodeWriter codeWriter = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

        BitMatrix matrix = null;
        try {
            matrix = codeWriter.encode(jsonStr, BarcodeFormat.QR_CODE, w, h, hints);

            int[] pixels = new int[w * h];

            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (matrix.get(x, y))
                        pixels[y * w + x] = 0x00000000;
                    else
                        pixels[y * w + x] = 0xffffffff;
                }
            }

            return Bitmap.createBitmap(pixels, 0, w, w, h,
                    Bitmap.Config.RGB_565);

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;

    }

}
