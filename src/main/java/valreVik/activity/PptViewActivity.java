/*
 * Shows a slide file full screen and lets a user of type "T" share it live with other devices
 * through a ServerSocketManager. onCreate reads the path, name and share flag from the intent,
 * loads the viewer, stores the open time in the FileInfo table and wires every control to onClick
 * or a listener. Starting a share creates the socket manager with the handler built in onCreate;
 * that handler then fills the join popup with the Wi-Fi address, a room code and a QR code. Page
 * turns, pad clears and the end of sharing go out through the static
 * ServerSocketManager.SendMessage. The student list reads the static ServerSocketManager.clients,
 * and strings passed to addMessage pass through a timed queue into three animated banner slots.
 */
package valreVik.activity;

import valreVik.ServerSocketManager;
import valreVik.model.ClientInfo;
import valreVik.model.FileInfo;
import valreVik.model.MessageInfo;
import valreVik.model.ScanCodeJson;
import valreVik.model.SocketAddressModle;
import valreVik.views.MyPPTView;
import valreVik.views.SignaturePad;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jg.ted.utils.GetUserInfo;
import com.jg.zjwx.R;

import customView.TextDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class PptViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null until the begin button first starts sharing. Each start creates a new manager,
     * and it is destroyed on stop, on a confirmed back press and in onDestroy.
     */
    private ServerSocketManager socketManager;
    /**
     * The handler fills in IP, port and SSID, and generate serializes the result into the QR code.
     */
    SocketAddressModle socketAddress;
    StudentAdapter adapter;
    private Handler handler;
    MyPPTView pptViewer;
    /**
     * Comes from the "openshare" extra. When it is true, the begin button is clicked automatically
     * 500 ms after onCreate.
     */
    boolean shareOpened = false;
    ImageView scanIcon;
    TextView beginButton;
    RecyclerView recyclerView;
    TextView ipText;
    TextView portText;
    RelativeLayout classManagerLayout;
    ImageView qrImage;
    PopupWindow scanPopup;
    TextView titleText;
    String name;
    ImageView backButton;
    TextView pageText;
    ImageView cleanButton;
    ImageView prevButton;
    ImageView nextButton;
    CheckBox penCheckBox;
    SignaturePad signaturePad;
    FrameLayout topLayout;
    /**
     * The file path is passed to the viewer and the socket manager, and it is also the key of the
     * FileInfo row.
     */
    String path;
    String sizeText;
    DrawerLayout drawer;
    ImageView classManageButton;
    FrameLayout pptLayout;
    FrameLayout stateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppt_view);
        setSwipeBackEnable(false);
        path = getIntent().getStringExtra("path");
        sizeText = getIntent().getStringExtra("size");
        name = getIntent().getStringExtra("name");
        shareOpened = getIntent().getBooleanExtra("openshare", false);
        pptViewer = (MyPPTView) findViewById(R.id.pptviewer);
        pptLayout = (FrameLayout) findViewById(R.id.fl_ppt);

        // The setters return the viewer, so the two image calls can be chained.
        pptViewer.setNext_img(R.drawable.next).setPrev_img(R.drawable.prev);
        drawer = (DrawerLayout) findViewById(R.id.dl_main);
        // The class drawer stays shut and cannot be swiped open until the class-manage button
        // unlocks it during a share.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawer.setScrimColor(Color.parseColor("#66000000"));
        pptViewer.loadPPT(this, path);
        topLayout = (FrameLayout) findViewById(R.id.fl_top);
        topLayout.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.tv_name);
        stateLayout = (FrameLayout) findViewById(R.id.fl_state_show);

        // split takes a regex, so the dot is escaped. Only the text before the first dot is shown,
        // e.g. "lesson.v2.ppt" gives "lesson"; a name with no dot is shown whole.
        String[] nameParts = name.split("\\.");
        titleText.setText(nameParts[0]);
        scanIcon = (ImageView) findViewById(R.id.iv_scan);
        beginButton = (TextView) findViewById(R.id.tv_begin);
        classManagerLayout = (RelativeLayout) findViewById(R.id.rl_class_manager);
        backButton = (ImageView) findViewById(R.id.iv_back);
        prevButton = (ImageView) findViewById(R.id.iv_prev);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        cleanButton = (ImageView) findViewById(R.id.iv_clean);
        penCheckBox = (CheckBox) findViewById(R.id.cb_pen);
        pageText = (TextView) findViewById(R.id.tv_pages);
        pptViewer.setTv_page(pageText);
        penCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While the pen is on, the arrows go fully transparent but keep their visibility,
                // so they still take clicks. Turning the pen off leaves their alpha as it is.
                if (penCheckBox.isChecked()) {
                    cleanButton.setVisibility(View.VISIBLE);
                    nextButton.setAlpha(0f);
                    prevButton.setAlpha(0f);
                    signaturePad.setEnabled(true);
                } else {
                    cleanButton.setVisibility(View.GONE);
                    signaturePad.setEnabled(false);
                }
            }
        });

        // One row per path. If the query finds none, a new row keyed by path is made, and each
        // open stores the current time in milliseconds through setSize before saving.
        FileInfo fileInfo = DataSupport.where("fileName = ? ", path).findFirst(FileInfo.class);
        if (fileInfo == null) {
            fileInfo = new FileInfo();
            fileInfo.setFileName(path);
        }
        fileInfo.setSize(System.currentTimeMillis());
        fileInfo.save();

        // The pad starts disabled and only takes strokes while the pen checkbox is checked.
        signaturePad = (SignaturePad) findViewById(R.id.signaturePad);
        signaturePad.setEnabled(false);
        classManageButton = (ImageView) findViewById(R.id.iv_classManage);

        adapter = new StudentAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.rv_main);
        socketAddress = new SocketAddressModle();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        classManageButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        beginButton.setOnClickListener(this);
        scanIcon.setOnClickListener(this);
        pptLayout.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        // On touch down the top bar is shown and the arrows made opaque, but only if the bar was
        // hidden. Lifting always hides the bar and makes the arrows transparent again.
        signaturePad.setDownListener(new SignaturePad.OnDownListener() {
            @Override
            public void onShow() {
                if (topLayout.getVisibility() == View.GONE) {
                    topLayout.setVisibility(View.VISIBLE);
                    nextButton.setAlpha(1f);
                    prevButton.setAlpha(1f);
                }
            }
        });
        signaturePad.setUpListener(new SignaturePad.OnUpListener() {
            @Override
            public void onHide() {
                topLayout.setVisibility(View.GONE);
                nextButton.setAlpha(0f);
                prevButton.setAlpha(0f);
            }
        });
        // Built with no Looper argument in onCreate, so it runs on the main thread and may touch
        // views. It uses ipText, portText and qrImage, which initScanPopup sets up, so the popup
        // must exist before the socket manager posts a message.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                ipText.setText("IP：" + GetIpAddress());
                // msg.obj is taken as the port. The int offset from ServerSocketManager.portstart
                // is joined to the five-character IP code as text, e.g. offset 3 and code "11205"
                // give room "311205".
                String textPort = (Integer.valueOf(msg.obj.toString()) - ServerSocketManager.portstart) + GetIpAddressEncrypt();
                portText.setText("房间号:" + textPort);
                socketAddress.setIp(GetIpAddress());
                // The raw port, not the offset, goes into the QR payload.
                socketAddress.setPort((int) msg.obj);
                socketAddress.setWiFiName(GetIpName());
                generate();
            }
        };
        initScanPopup();
        // Only users of type "T" get the begin button. In this class only that branch calls
        // initAnimatorSet, so for other users the banner lists stay empty and showMessage shows
        // nothing.
        if (GetUserInfo.getUserInfo().getUserType().equals("T")) {
            beginButton.setVisibility(View.VISIBLE);
            // initAnimatorSet reads view heights, which are zero before layout. Running it from
            // this delayed callback keeps it out of onCreate itself.
            beginButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (shareOpened) beginButton.performClick();
                    initAnimatorSet();
                }
            }, 500);
        } else {
            beginButton.setVisibility(View.GONE);
        }
    }

    /**
     * 获取当前ip地址
     */
    public String GetIpAddress() {
        WifiManager wifi_service = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiinfo = wifi_service.getConnectionInfo();
        int ipAddress = wifiinfo.getIpAddress();
        return (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }

    /**
     * 由当前ip地址的后两段生成编码
     */
    public String GetIpAddressEncrypt() {
        WifiManager wifi_service = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiinfo = wifi_service.getConnectionInfo();
        int ipAddress = wifiinfo.getIpAddress();
        int thirdOctet = ((ipAddress >> 16) & 0xFF);
        int fourthOctet = (ipAddress >> 24 & 0xFF);
        // Both octets are padded to three digits. The hundreds digits, each 0 to 2, merge into one
        // digit a*3+b between 0 and 8, so the result is always five characters. For x.x.12.105:
        // "012" and "105" give 0*3+1 = 1, then "12" and "05", so "11205".
        String thirdDigits = String.format("%03d", thirdOctet);
        String fourthDigits = String.format("%03d", fourthOctet);
        String mergedDigit = (Integer.valueOf("" + thirdDigits.charAt(0)) * 3 + Integer.valueOf("" + fourthDigits.charAt(0))) + "";
        thirdDigits = thirdDigits.substring(1);
        fourthDigits = fourthDigits.substring(1);
        return mergedDigit + thirdDigits + fourthDigits;
    }

    public String GetIpName() {
        WifiManager wifi_service = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiinfo = wifi_service.getConnectionInfo();
        // getSSID can return the name wrapped in double quotes, and those are stripped here.
        return wifiinfo.getSSID().replace("\"", "");
    }

    @Override
    public void onBackPressed() {
        // The button text doubles as the sharing state: it holds the stop label only while a share
        // is running, and then a confirm dialog takes the place of a normal back.
        if (beginButton.getText().toString().equals("退出共享")) {
            View view = getLayoutInflater().inflate(R.layout.dialog_hint_s_c, null);
            final Dialog dialog = new Dialog(this, R.style.createDialog);
            dialog.setCancelable(true);
            dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView contentText = (TextView) dialog.findViewById(R.id.tv_content);
            contentText.setText("您正在进行共享播放，确认要退出吗？");
            View confirmText = dialog.findViewById(R.id.tv_confirm);
            confirmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A type 5 message is broadcast before the socket is torn down, so it can
                    // still reach connected clients.
                    MessageInfo messageInfo = new MessageInfo();
                    messageInfo.setType(5);
                    ServerSocketManager.SendMessage(messageInfo);
                    socketManager.destorySocket();
                    finish();
                }
            });
            View cancelText = dialog.findViewById(R.id.tv_cancel);
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A share this screen started is released with it, however the screen goes.
        if (socketManager != null) {
            socketManager.destorySocket();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.fl_ppt:
                // Tapping the slide area toggles the top bar and the arrows' opacity together.
                // Showing also forces the arrows visible.
                if (topLayout.getVisibility() == View.GONE) {
                    topLayout.setVisibility(View.VISIBLE);
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setAlpha(1f);
                    prevButton.setAlpha(1f);
                } else {
                    topLayout.setVisibility(View.GONE);
                    nextButton.setAlpha(0f);
                    prevButton.setAlpha(0f);
                }
                break;
            case R.id.tv_begin:
                // The two labels switch in both directions: the start branch sets the stop label,
                // and the stop branch sets the start label back.
                if (beginButton.getText().equals("共享播放")) {
                    scanIcon.setVisibility(View.VISIBLE);
                    classManageButton.setVisibility(View.VISIBLE);
                    beginButton.setText("退出共享");
                    stateLayout.setVisibility(View.VISIBLE);
                    // The handler is passed in, and the popup's address, room and QR fields are
                    // filled later through it.
                    socketManager = new ServerSocketManager(name, path, handler);
                    scanPopup.showAtLocation((View) findViewById(R.id.iv_scan), Gravity.RIGHT, 200, 0);
                } else {
                    scanIcon.setVisibility(View.GONE);
                    classManageButton.setVisibility(View.GONE);
                    stateLayout.setVisibility(View.GONE);
                    // Stopping re-locks the drawer that the class-manage button may have unlocked.
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    beginButton.setText("共享播放");
                    MessageInfo messageInfo = new MessageInfo();
                    messageInfo.setType(5);
                    ServerSocketManager.SendMessage(messageInfo);
                    socketManager.destorySocket();
                }
                break;
            case R.id.iv_scan:
                scanPopup.showAtLocation((View) findViewById(R.id.iv_scan), Gravity.RIGHT, 200, 0);
                break;
            case R.id.iv_clean:
                // Clears the local strokes and sends a type 4 message after the clear.
                signaturePad.clearView();
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setType(4);
                ServerSocketManager.SendMessage(messageInfo);
                break;
            case R.id.iv_prev:
                // prev and next return whether the page changed. Only then are the strokes cleared
                // and the new page sent, e.g. {"pageNum":4}.
                if (pptViewer.prev()) {
                    signaturePad.clearView();
                    messageInfo = new MessageInfo();
                    messageInfo.setType(2);
                    messageInfo.setMessage("{\"pageNum\":" + pptViewer.currentSlideNumber + "}");
                    ServerSocketManager.SendMessage(messageInfo);
                }
                break;
            case R.id.iv_next:
                if (pptViewer.next()) {
                    signaturePad.clearView();
                    messageInfo = new MessageInfo();
                    messageInfo.setType(2);
                    messageInfo.setMessage("{\"pageNum\":" + pptViewer.currentSlideNumber + "}");
                    ServerSocketManager.SendMessage(messageInfo);
                }
                break;
            case R.id.iv_classManage:
                drawer.openDrawer(Gravity.RIGHT);
                // Unlocking after opening lets the user swipe the drawer closed. It stays unlocked
                // until sharing stops.
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                break;
        }
    }

    public void generate() {
        Gson gson = new GsonBuilder().create();
        ScanCodeJson scanCodeJson = new ScanCodeJson();
        scanCodeJson.Command = 11;
        // Info holds the address as a JSON string, so the outer JSON carries it escaped inside the
        // Command 11 wrapper.
        scanCodeJson.Info = gson.toJson(socketAddress);
        String json = gson.toJson(scanCodeJson);
        // The QR image is rendered at the view's current pixel size.
        Bitmap qr = createQrCode(json, qrImage.getWidth(), qrImage.getHeight());
        qrImage.setImageBitmap(qr);
    }

    private Bitmap createQrCode(String text, int width, int height) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        // The text is encoded as UTF-8 so that non-ASCII SSIDs and names fit in the code.
        Map<EncodeHintType, String> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix bitMatrix = qrCodeWriter.encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules become black and unset ones white. In RGB_565 the alpha byte is
                    // dropped, so 0x00000000 is opaque black.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0x00000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // The stride is width because pixels is filled row by row at index y*width+x.
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps no list of its own. Every call reads the static ServerSocketManager.clients, so the
     * list must be refreshed through notifiClients after that list changes.
     */
    public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.StudentViewHolder> {

        @Override
        public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StudentViewHolder(LayoutInflater.from(PptViewActivity.this).inflate(R.layout.item_student, parent, false));
        }

        @Override
        public void onBindViewHolder(final StudentViewHolder holder, int position) {
            ClientInfo clientInfo = ServerSocketManager.clients.get(position);
            holder.nameText.setText(clientInfo.getName());
            // Until the image loads, a TextDrawable built from the client's name stands in. The
            // loaded bitmap is center-cropped, and setResource then swaps in a circular drawable.
            Glide.with(PptViewActivity.this).load(clientInfo.getHeadImage()).asBitmap().centerCrop().placeholder(new TextDrawable(PptViewActivity.this, clientInfo.getName()))
                    .into(new BitmapImageViewTarget(holder.headImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(PptViewActivity.this.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.headImage.setImageDrawable(circularBitmapDrawable);
                        }
                    });
            // States 0, 1 and 2 map to grey, green and yellow labels. Any other value leaves
            // whatever text the recycled holder showed before.
            switch (clientInfo.getState()) {
                case 0:
                    holder.stateText.setText("[离线]");
                    holder.stateText.setTextColor(Color.parseColor("#888888"));
                    break;
                case 1:
                    holder.stateText.setText("[在线]");
                    holder.stateText.setTextColor(Color.parseColor("#2b8f4f"));
                    break;
                case 2:
                    holder.stateText.setText("[切出]");
                    holder.stateText.setTextColor(Color.parseColor("#edbf20"));
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return ServerSocketManager.clients.size();
        }

        class StudentViewHolder extends RecyclerView.ViewHolder {

            ImageView headImage;
            TextView nameText;
            TextView stateText;

            public StudentViewHolder(View itemView) {
                super(itemView);
                headImage = (ImageView) itemView.findViewById(R.id.iv_head);
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                stateText = (TextView) itemView.findViewById(R.id.tv_state);
            }
        }
    }

    public void notifiClients() {
        // notifyDataSetChanged must run on the main thread. Posting it lets this method be called
        // from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Gives the slide the viewer is showing, the same number sent in page messages.
     */
    public int getNowPage() {
        return pptViewer.currentSlideNumber;
    }


    protected void initScanPopup() {
        // The popup is built only once, and its ip, port and QR views are kept in fields for the
        // handler.
        if (scanPopup == null) {
            View popView = getLayoutInflater().inflate(R.layout.pop_join_scan, null, false);
            ipText = (TextView) popView.findViewById(R.id.tv_ip);
            portText = (TextView) popView.findViewById(R.id.tv_port);
            qrImage = (ImageView) popView.findViewById(R.id.iv_invite_scan);
            // The last argument makes the popup focusable. With a transparent background drawable
            // set, touches outside it dismiss it.
            scanPopup = new PopupWindow(popView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
            scanPopup.setAnimationStyle(0);
            scanPopup.setOutsideTouchable(true);
            scanPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * True while the handler is idle. addMessage only wakes the handler when it is idle.
     * The handler then drains the queue one item every 430 ms and marks itself idle again once the
     * queue is empty.
     */
    boolean messageIdle = true;
    LinkedList<String> messageQueue = new LinkedList<>();
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For example, adding A while idle shows A at once and schedules a recheck in 430 ms.
            // A B added meanwhile is only queued and shown at 430 ms, and at 860 ms the empty
            // queue marks the handler idle, so nothing more is scheduled.
            messageIdle = false;
            if (messageQueue.size() > 0) {
                showMessage(messageQueue.removeFirst());
            } else {
                messageIdle = true;
            }
            if (!messageIdle) {
                messageHandler.sendEmptyMessageDelayed(0, 430);
            }
        }
    };

    public void addMessage(String msg) {
        messageQueue.addLast(msg);
        // A message is sent only while idle, so the handler never has two pending chains draining
        // the queue twice as fast.
        if (messageIdle)
            messageHandler.sendEmptyMessage(0);
    }

    List<LinearLayout> animLayouts = new ArrayList<>();
    List<AnimatorSet> animSets = new ArrayList<>();

    /**
     * Each of the three banner layouts gets one reusable 1200 ms set that runs the move and the
     * fade together.
     */
    public void initAnimatorSet() {
        animLayouts.add((LinearLayout) findViewById(R.id.tv_one));
        animLayouts.add((LinearLayout) findViewById(R.id.tv_two));
        animLayouts.add((LinearLayout) findViewById(R.id.tv_three));
        for (int i = 0; i < 3; i++) {
            AnimatorSet animatorY = new AnimatorSet();
            animSets.add(animatorY);
            // This call's result is unused; the next line reads the height again.
            animLayouts.get(0).getHeight();
            // Every banner uses the first layout's height h and moves from h down to -2h, e.g. h =
            // 40 gives 40 to -80.
            ObjectAnimator animY = ObjectAnimator.ofFloat(animLayouts.get(i),
                    "translationY", new float[]{animLayouts.get(0).getHeight(), animLayouts.get(0).getHeight() * -2}).setDuration(1200);
            ObjectAnimator animA = ObjectAnimator.ofFloat(animLayouts.get(i),
                    "alpha", new float[]{0f, 1f, 1f, 0f}).setDuration(1200);
            animatorY.setInterpolator(new LinearInterpolator());
            animatorY.play(animY).with(animA);
            // ix is a final copy of i so that each listener frees its own slot.
            final int ix = i;
            animatorY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A tag of "0" marks the slot free again for showMessage.
                    animLayouts.get(ix).setTag("0");
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    public void showMessage(String msg) {
        // The message must have the form "name#state". Without a '#', nameAndState[1] throws. The
        // state words match the labels used by the student list.
        String[] nameAndState = msg.split("#");
        // Takes the first slot tagged "0", marks it "1" and starts that slot's animation. If all
        // three are running, the message is dropped, not queued.
        for (LinearLayout linear : animLayouts) {
            if (linear.getTag().toString().equals("0")) {
                linear.setTag("1");
                ((TextView) linear.getChildAt(0)).setText(nameAndState[0]);
                ((TextView) linear.getChildAt(2)).setText(nameAndState[1]);
                switch (nameAndState[1]){
                    case "离线":
                        ((TextView) linear.getChildAt(2)).setTextColor(Color.RED);
                        break;
                    case "在线":
                        ((TextView) linear.getChildAt(2)).setTextColor(Color.GREEN);
                        break;
                    case "切出":
                        ((TextView) linear.getChildAt(2)).setTextColor(Color.YELLOW);
                        break;
                }
                // animSets is filled in the same order as animLayouts, so the index of the layout
                // finds its own animation.
                animSets.get(animLayouts.indexOf(linear)).start();
                break;
            }
        }
    }
}
