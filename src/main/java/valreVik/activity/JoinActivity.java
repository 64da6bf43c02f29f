/*
 * Lets a user join a class session by scanning a QR code or typing a six-digit room number, and
 * passes the server ip, port and Wi-Fi name it arrives at to PptClientActivity. Both paths save
 * those three values in the "share" preferences. On a later start, if the saved Wi-Fi name matches
 * the current network, a dialog offers to reconnect with them. Two tabs switch between the scanner
 * panel and the room-number form. One second after setup, reflection sets two private fields of
 * the scanner fragment to false.
 */
package valreVik.activity;

import valreVik.ServerSocketManager;
import valreVik.model.ScanCodeJson;
import valreVik.model.SocketAddressModle;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import com.google.gson.Gson;
import com.jg.zjwx.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.lang.reflect.Field;

public class JoinActivity extends BaseActivity {
    /**
     * Scanner shown in the fl_scan container; onCreate creates it, wires its result callback and
     * schedules the reflective field changes.
     */
    CaptureFragment scanFragment;

    /**
     * Holds the restore dialog when one is shown, so onDestroy can dismiss it instead of leaving
     * its window attached to a finished activity.
     */
    Dialog mDialog;

    /**
     * The "share" preferences file that keeps the last ip, port and Wi-Fi name; it is read in
     * onCreate and written by both join paths.
     */
    SharedPreferences sharedPreferences = null;
    TextView inputTextView;
    TextView joinTextView;
    ImageView scanImage;
    EditText ipEditText;
    TabLayout joinTabLayout;
    LinearLayout inputIpLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
        setContentView(R.layout.activity_join);

        joinTabLayout = (TabLayout)findViewById(R.id.tl_join);
        inputIpLayout=(LinearLayout)findViewById(R.id.ll_input_ip);
        scanImage = (ImageView) findViewById(R.id.iv_scan);
        inputTextView = (TextView) findViewById(R.id.tv_input);
        joinTextView = (TextView) findViewById(R.id.tv_join);
        ipEditText = (EditText) findViewById(R.id.et_ip);
        // The tabs are added before their listener, so no selection event fires for the first tab;
        // the panel visibility is therefore set by hand at the end of onCreate.
        initTab();

        //上次连接的Wifi与当前Wifi相同时，提示恢复上次连接
        sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
        // When nothing has been saved yet, these defaults give an empty ip and name and port 0.
        ip = sharedPreferences.getString("ip", "");
        port = sharedPreferences.getInt("port", 0);
        WiFiName = sharedPreferences.getString("WiFiName", "");
        // GetIpName returns the SSID wrapped in double quotes, so the quotes are stripped before
        // it is compared with the saved plain name.
        if (WiFiName != "" && WiFiName.equals(GetIpName().replace("\"", ""))) {
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_hint_s_c, null);
            final Dialog restoreDialog = mDialog = new Dialog(this, R.style.createDialog);
            restoreDialog.setCancelable(true);
            restoreDialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ((TextView) restoreDialog.findViewById(R.id.tv_content)).setText("检测到您有进行过连接，需要恢复到上次连接吗？");
            restoreDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reconnects with the saved values instead of scanning again, then closes this
                    // screen so Back from the client does not return to it.
                    Intent intent = new Intent(JoinActivity.this, PptClientActivity.class).putExtra("ip", ip)
                            .putExtra("port", port)
                            .putExtra("WiFiName", WiFiName);
                    startActivity(intent);
                    restoreDialog.dismiss();
                    finish();
                }
            });
            restoreDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restoreDialog.dismiss();
                }
            });
            restoreDialog.show();
        }

        // The fragment is built only when none exists yet, and its result callback and the delayed
        // reflection are attached at the same time.
        if (scanFragment == null) {
            scanFragment = new CaptureFragment();
            scanFragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {
                @Override
                public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                    Gson objGson = new Gson();
                    // The scanned text is JSON whose Info member is itself parsed a second time,
                    // via toString(), as the socket address. Any other code (not JSON, another
                    // command, no Info) only shows a toast; the room number can still be entered.
                    ScanCodeJson json=null;
                    // Text that is not valid JSON makes Gson throw; the exception is swallowed and
                    // json stays null, which the check below treats as a wrong code.
                    try {
                        json=objGson.fromJson(result,ScanCodeJson.class);
                    } catch (Exception e) {
                    }
                    if (json == null || json.Command != 11 || json.Info == null) {
                        showToast("请扫描课堂的二维码");
                        return;
                    }
                    SocketAddressModle socketAddressModle=objGson.fromJson(json.Info.toString(),SocketAddressModle.class);
                    Intent intent = new Intent(JoinActivity.this, PptClientActivity.class).putExtra("ip",socketAddressModle.ip)
                            .putExtra("port", socketAddressModle.port)
                            .putExtra("WiFiName", socketAddressModle.getWiFiName());

                    // The address is saved before the Wi-Fi check, so it is kept even when the
                    // phone is on another network and can be offered for restore on a later start.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("ip",socketAddressModle.ip);
                    editor.putString("WiFiName",socketAddressModle.getWiFiName());
                    editor.putInt("port",socketAddressModle.port);
                    editor.commit();
                    // The client starts only when the current SSID, without quotes, equals the
                    // network named in the code; otherwise a long toast names the network to join.
                    if(socketAddressModle.getWiFiName().equals(GetIpName().replace("\"",""))){
                        startActivity(intent);
                        finish();
                    }else{
                        // The application context is used so the toast is not tied to this
                        // activity, which finishes right after.
                        Toast.makeText(getApplicationContext(), "请连接与服务器相同的Wifi,Wifi名为："+socketAddressModle.getWiFiName(), Toast.LENGTH_LONG).show();
                    }
                    finish();
                }

                // A failed decode does nothing here.
                @Override
                public void onAnalyzeFailed() {
                }
            });

            /**
             * 延迟通过反射修改CaptureFragment的字段
             */
            Handler handler=new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    // The private fields named axs and then axr are each set to false. If any
                    // reflection step fails, the error is only printed, and when the first field
                    // fails the second is skipped.
                    try {
                        Field field = CaptureFragment.class.getDeclaredField("axs");
                        field.setAccessible(true);
                        field.set(scanFragment, false);

                        field = CaptureFragment.class.getDeclaredField("axr");
                        field.setAccessible(true);
                        field.set(scanFragment, false);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            };
            // The handler is created on the main thread in onCreate, so the reflection runs there
            // about one second after the fragment transaction below is committed.
            handler.sendEmptyMessageDelayed(0,1000);

        }

        // The QR tab is the first tab and is selected by default, so the form is hidden and the
        // scanner area is shown to match it.
        findViewById(R.id.ll_join).setVisibility(View.GONE);
        findViewById(R.id.fl_scan).setVisibility(View.VISIBLE);
        // replace puts the scanner into fl_scan; commit schedules the transaction rather than
        // running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_scan, scanFragment).commit();
    }

    //获取IP地址前两段，用于补全IP
    public String GetIpAddress_firstsix(){
        //获取wifi服务
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(getApplicationContext().WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + ".";
    }

    //获取wifi名字
    public String GetIpName(){
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(getApplicationContext().WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // For a UTF-8 name the SSID comes wrapped in double quotes, which every caller in this
        // class strips.
        return wifiInfo.getSSID();
    }

    //初始化加入课堂布局
    private void initTab() {
        joinTabLayout.setTabMode(TabLayout.MODE_FIXED);
        joinTabLayout.setSelectedTabIndicatorColor(Color.RED);
        TabLayout.Tab scanTab = joinTabLayout.newTab();
        scanTab.setText("二维码");
        joinTabLayout.addTab(scanTab);

        TabLayout.Tab inputTab = joinTabLayout.newTab();
        inputTab.setText("接入配置");
        joinTabLayout.addTab(inputTab);

        joinTabLayout.setTabTextColors(Color.parseColor("#222222"), Color.RED);

        joinTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The panel is chosen by comparing the tab's label, so changing the QR tab's text
                // without changing this string would show the form for both tabs.
                if(tab.getText().toString().equals("二维码")){
                    findViewById(R.id.ll_join).setVisibility(View.GONE);
                    findViewById(R.id.fl_scan).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.ll_join).setVisibility(View.VISIBLE);
                    findViewById(R.id.fl_scan).setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    /**
     * 连接到服务器
     */
    public void connectToServer(View view) {
        String roomnum = ipEditText.getText().toString();
        // Only the length is checked here; the first six characters are parsed as digits below,
        // and anything after them is ignored.
        if (roomnum.length() <6 ) {
            showToast("房间号是6位数字组成！");
            return;
        }
        /**房间号转IP地址和端口号**/
        /////////////////////////////////////
        String roomnum1 = String.valueOf(roomnum.charAt(0));
        String roomnum2 = String.valueOf(roomnum.charAt(1));
        Integer roomnum2i = Integer.valueOf(roomnum2);
        // The second digit supplies a hundreds digit for each of the last two octets: the third
        // octet gets digit/3 and the fourth gets digit%3. For example, with the digit 5 these are
        // 1 and 2, so "152050" yields 120 and 250.
        Integer thirdHundreds = roomnum2i/3;
        Integer fourthHundreds = roomnum2i%3;

        // The octets are read back as numbers, without the padding zeros. For "312345": d=1, giving
        // 23 and 145. The first digit 3 gives port portstart+3.
        String roomnumip3 = String.valueOf(Integer.parseInt(thirdHundreds+roomnum.substring(2,4)));
        String roomnumip4 = String.valueOf(Integer.parseInt(fourthHundreds+roomnum.substring(4,6)));

        // The first digit, 0 to 9, is added to the server's start port; "152050" gives
        // portstart+1.
        int port = ServerSocketManager.portstart + Integer.parseInt(roomnum1);

        Intent intent = new Intent(this, PptClientActivity.class).putExtra("ip", GetIpAddress_firstsix()+roomnumip3+"."+roomnumip4).putExtra("port", port).putExtra("roomnum",roomnum).putExtra("WiFiName", GetIpName().replace("\"",""));
        sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The ip is read back from the intent, so the saved value is exactly what was sent; these
        // saved values are what the restore dialog offers next time.
        editor.putString("ip",intent.getStringExtra("ip"));
        editor.putString("WiFiName", GetIpName().replace("\"",""));
        editor.putInt("port", port);
        editor.commit();
        /**以上-房间号转IP地址和端口号**/
        /////////////////////////////////////

        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // mDialog (the restore dialog) is created only when it was offered, hence the null check.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The last saved connection, filled in onCreate from preferences and read by the restore
     * dialog's confirm button.
     */
    int port;
    String WiFiName;
    String ip;

}
