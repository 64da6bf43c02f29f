/*
 * Hosts a QR capture fragment and acts on the decoded text. The text is parsed as a ScanCodeJson
 * whose Command picks the action. 12 posts a meeting sign-in and opens the meeting details. 11
 * stores a socket address and opens the PPT client when the phone is on the named Wi-Fi. 13 asks
 * for confirmation, then approves a scanned login with a GET. Any other text, including text that
 * is not JSON, is opened as a URI or shown as a toast. Two seconds after creation, a private field
 * of the fragment is set by reflection.
 */
package valreVik.activity;

import aPersonal.MeetingDetailActivity;
import aPersonal.model.QrcodeSignModel;

import valreVik.model.ScanCallbackRes;
import valreVik.model.ScanCodeJson;
import valreVik.model.ScanLoginModel;
import valreVik.model.SocketAddressModle;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import base.BaseActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jg.ted.utils.GetUserInfo;
import com.jg.zjwx.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.lang.reflect.Field;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;
import okHttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import other.LoadingDialog;

public class ScanActivity extends BaseActivity {
    /**
     * The preferences file "share". The Command 11 branch writes the scanned ip, port and WiFiName
     * into it.
     */
    SharedPreferences sharedPreferences;
    /**
     * The result of parsing the scanned text. While it is null, the scan goes to the URI branch.
     */
    ScanCodeJson scanCodeJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);

        CaptureFragment captureFragment = new CaptureFragment();
        captureFragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {

            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                final Gson gson = new Gson();
                // Parse errors are ignored, so non-JSON codes such as plain links reach the last
                // branch with a null value.
                try {
                    scanCodeJson = gson.fromJson(result, ScanCodeJson.class);
                } catch (Exception e) {

                }
                if (scanCodeJson != null && scanCodeJson.Command == 12) {
                    ScanCodeJson scancodejson = gson.fromJson(result, ScanCodeJson.class);
                    // Info holds a nested object. It is turned back into a string and parsed again
                    // as QrcodeSignModel to get the meeting KeyId, which is posted together with
                    // the current user id.
                    final String keyId = gson.fromJson(scancodejson.Info.toString(), QrcodeSignModel.class).getKeyId();
                    OkHttpUtils
                            .postBody()
                            .tag(this)
                            .requestBodyJson(OkHttpModel.getPostMap("KeyId", keyId, "User", GetUserInfo.getUserInfo().getUserId()))
                            .url("https://school-service.example:8096/SchoolService.Api/api/Out/Meeting/Sign")
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Object model) {
                                    handleSignResponse((String) model);
                                }

                                @Override
                                public void onFailure(int code, Call call, Exception e) {
                                    LoadingDialog.cancel();
                                    showToast("网络连接失败");
                                }

                                // The response is checked as raw text. A body containing the
                                // network-error phrase counts as a connection failure, and a body
                                // without the exact "StatusCode":200 pair counts as a refused
                                // sign-in. Only a success opens MeetingDetailActivity with the
                                // same KeyId and closes the scanner.
                                public void handleSignResponse(String responseStr) {
                                    if (responseStr.contains("网络错误")) {
                                        LoadingDialog.cancel();
                                        showToast("网络连接失败");
                                        return;
                                    }
                                    LoadingDialog.cancel();
                                    // A refusal (not a member, no such meeting...) has another StatusCode.
                                    if (!responseStr.contains("\"StatusCode\":200")) {
                                        showToast("签到失败");
                                        return;
                                    }
                                    Intent intent = new Intent(ScanActivity.this, MeetingDetailActivity.class)
                                            .putExtra("KeyId", keyId);
                                    startActivity(intent);
                                    showToast("签到成功");
                                    finish();
                                }
                            });
                } else if (scanCodeJson != null && scanCodeJson.Command == 11) {
                    // Info is parsed again into the host ip, port and Wi-Fi name. These go both
                    // into the PptClientActivity intent and into preferences, which are committed
                    // synchronously before the Wi-Fi check.
                    SocketAddressModle socketModel = gson.fromJson(scanCodeJson.Info.toString(), SocketAddressModle.class);
                    final Intent socketIntent = new Intent(ScanActivity.this, PptClientActivity.class)
                            .putExtra("ip", socketModel.ip)
                            .putExtra("port", socketModel.port)
                            .putExtra("WiFiName", socketModel.getWiFiName());
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("ip", socketModel.ip);
                    edit.putString("WiFiName", socketModel.getWiFiName());
                    edit.putInt("port", socketModel.port);
                    edit.commit();
                    WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    String currentWifiName = wifiInfo.getSSID();
                    // WifiInfo.getSSID wraps a UTF-8 name in double quotes, so the quotes are
                    // stripped before comparing; a quoted Class1 becomes Class1. Only a match
                    // opens the client, and otherwise a long toast names the required network. The
                    // scanner closes in both cases.
                    if (socketModel.getWiFiName().equals(currentWifiName.replace("\"", ""))) {
                        startActivity(socketIntent);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "请连接与服务器相同的Wifi,Wifi名为：" + socketModel.getWiFiName(), Toast.LENGTH_LONG).show();
                    }
                    finish();
                } else if (scanCodeJson != null && scanCodeJson.Command == 13) {

                    ScanCodeJson scancodejson = gson.fromJson(result, ScanCodeJson.class);

                    // connstr identifies the scanned login. It is sent with the user id as uuid
                    // only after the user confirms.
                    final String connstr = gson.fromJson(scancodejson.Info.toString(), ScanLoginModel.class).getConnstr();

                    AlertDialog.Builder builder = new AlertDialog.Builder(ScanActivity.this,
                            R.style.Theme_AppCompat_Light_Dialog_Alert);
                    builder.setMessage("确认登录?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            OkHttpUtils.get()
                                    .tag(this)
                                    .addParams("connstr", connstr)
                                    .addParams("uuid", GetUserInfo.getUserInfo().getUserId())
                                    .url("https://school-service.example:8096/JGSSO/Account/ScanQrLogin")
                                    .build()
                                    .execute(new okHttp.callback.Callback() {
                                        @Override
                                        public void onSuccess(Object model) {
                                            // parseNetworkResponse turns the body into a
                                            // ScanCallbackRes before onSuccess runs, so this cast
                                            // matches what parseScanResult returns.
                                            handleLoginResult((ScanCallbackRes) model);
                                        }

                                        @Override
                                        public Object parseNetworkResponse(Response response) throws Exception {
                                            return parseScanResult(response);
                                        }

                                        public ScanCallbackRes parseScanResult(Response response) throws Exception {
                                            return OkHttpModel.getInstance()
                                                    .getModelfromResponse(false, response, new TypeToken<ScanCallbackRes>() {
                                                    }.getType(), false);
                                        }

                                        @Override
                                        public void onFailure(int code, Call call, Exception e) {
                                            showToast("网络连接失败");
                                        }

                                        public void handleLoginResult(ScanCallbackRes res) {
                                            // Success is judged by the res text containing the
                                            // character 1. Both outcomes show a toast and close
                                            // the scanner, so a failed login needs a new scan.
                                            if (res.getRes().contains("1")) {
                                                showToast("登录成功!");
                                                finish();
                                            } else {
                                                showToast("登录失败,请重试");
                                                finish();
                                            }
                                        }
                                    });
                        }
                    });
                    // Closing the dialog does nothing more, and the activity stays open.
                    builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                } else {
                    // Any other text, whether JSON with another Command or not JSON at all, is
                    // handed to the system as a view intent.
                    Uri uri = Uri.parse(result);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Plain text, or a link no app opens: its text is shown instead.
                        showToast(result);
                    }
                    finish();
                }
            }

            // Failed decodes are ignored.
            @Override
            public void onAnalyzeFailed() {
            }
        });
        // The capture fragment fills fl_my_container. Its callback above is set before it is
        // attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

        // The handler is created on the main thread in onCreate, so the field write runs there
        // after 2000 ms. The field is looked up by name and set to false; if that fails, the
        // exception is only printed.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    Field field = CaptureFragment.class.getDeclaredField("axs");
                    field.setAccessible(true);
                    field.set(captureFragment, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * Hides the soft keyboard first, using the focused view's window token when there is one, then
     * does the normal back handling.
     */
    @Override
    public void TitleBackClick(View v) {
        //强制隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        onBackPressed();
    }
}
